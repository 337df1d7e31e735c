/* Stand-in (not the real Parties): a player as the Parties plug-in sees him. */
package com.alessiodp.parties.api.interfaces;

import java.util.UUID;

public interface PartyPlayer {

    boolean isInParty();

    /** The id of his party, or null when he is in none. */
    UUID getPartyId();

    UUID getPlayerUUID();
}
