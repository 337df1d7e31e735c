/* Stand-in (not the real Parties): the Parties plug-in's entry point, holding the parties formed with form. */
package com.alessiodp.parties.api;

import com.alessiodp.parties.api.interfaces.PartiesAPI;
import com.alessiodp.parties.api.interfaces.Party;
import com.alessiodp.parties.api.interfaces.PartyPlayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Parties {

    /** Whether a player is online, which decides who a party's online members are. */
    public static Predicate<UUID> online = uuid -> org.bukkit.Bukkit.getPlayer(uuid) != null;

    /** Each party's members, leader first, by party id. */
    private static final Map<UUID, List<UUID>> PARTIES = new ConcurrentHashMap<>();
    /** Each player's party id. */
    private static final Map<UUID, UUID> PARTY_OF = new ConcurrentHashMap<>();

    private static final PartiesAPI API = new PartiesAPI() {
        @Override
        public PartyPlayer getPartyPlayer(UUID uuid) {
            return member(uuid);
        }

        @Override
        public Party getParty(UUID id) {
            List<UUID> members = id == null ? null : PARTIES.get(id);
            if (members == null) {
                return null;
            }
            return bypassVanish -> {
                Set<PartyPlayer> onlineMembers = new LinkedHashSet<>();
                for (UUID uuid : members) {
                    if (online.test(uuid)) {
                        onlineMembers.add(member(uuid));
                    }
                }
                return onlineMembers;
            };
        }
    };

    public static PartiesAPI getApi() {
        return API;
    }

    /** Forms a party of the leader and the members, taking each of them out of any party he was in; returns its id. */
    public static UUID form(UUID leader, List<UUID> members) {
        List<UUID> party = new ArrayList<>();
        party.add(leader);
        party.addAll(members);
        UUID id = UUID.randomUUID();
        for (UUID uuid : party) {
            UUID old = PARTY_OF.put(uuid, id);
            if (old != null) {
                PARTIES.get(old).remove(uuid);
            }
        }
        PARTIES.put(id, party);
        return id;
    }

    private static PartyPlayer member(UUID uuid) {
        return new PartyPlayer() {
            @Override
            public boolean isInParty() {
                return PARTY_OF.containsKey(uuid);
            }

            @Override
            public UUID getPartyId() {
                return PARTY_OF.get(uuid);
            }

            @Override
            public UUID getPlayerUUID() {
                return uuid;
            }
        };
    }
}
