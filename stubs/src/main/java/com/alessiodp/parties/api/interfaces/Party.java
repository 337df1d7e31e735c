/* Stand-in (not the real Parties): a party of players. */
package com.alessiodp.parties.api.interfaces;

import java.util.Set;

public interface Party {

    Set<PartyPlayer> getOnlineMembers(boolean bypassVanish);
}
