/* Stand-in (not the real Parties): the Parties plug-in's API. */
package com.alessiodp.parties.api.interfaces;

import java.util.UUID;

public interface PartiesAPI {

    PartyPlayer getPartyPlayer(UUID uuid);

    /** The party with that id, or null when there is none. */
    Party getParty(UUID id);
}
