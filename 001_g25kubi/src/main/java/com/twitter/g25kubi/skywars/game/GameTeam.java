/*
 * Represents one team in a match: its members, a set of spawn points laid out around a base
 * location, and a balloon cosmetic placed at a separate location. The constructor builds the spawn
 * points once from the configured spacing. addPlayer and removePlayer keep the player's own team
 * reference in step with the member list. randomBalloon draws from the members' chosen balloons
 * and spawns the result.
 */
package com.twitter.g25kubi.skywars.game;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.BalloonsController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.cosmetics.Balloons;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;

public class GameTeam {

    private String file_id;

    private List<GamePlayer> teammates;
    private Balloons balloon_select;

    private List<GameSpawn> bed_spawns;

    private Location balloon_spawn;

    /**
     * Team sizes 2 to 5 add one spawn per extra member around the base point. Any other size
     * leaves only the base spawn. For example, size 3 with a spacing of 4 gives the base, base
     * plus 4 on x, and base minus 4 on x.
     */
    public GameTeam(String file_id, int teamSize, Location bed_spawn, Location balloon_spawn) {
        this.file_id = file_id;
        this.bed_spawns = new ArrayList<>();

        // Spacing, in blocks, between the base spawn and each extra spawn, read from the game
        // settings.
        int between_distance = SkyWars.getGameSettings().getInt("game-options.distance-between-cages");

        bed_spawns.add(new GameSpawn(bed_spawn, false));
        switch(teamSize) {
            case 5:
                // Clone is needed because Location.add changes the location it is called on, which
                // would otherwise shift the shared base point.
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(between_distance, 0, 0), false));
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(-between_distance, 0, 0), false));
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(0, 0, between_distance), false));
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(0, 0, -between_distance), false));
                break;
            case 4:
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(between_distance, 0, 0), false));
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(-between_distance, 0, 0), false));
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(0, 0, between_distance), false));
                break;
            case 3:
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(between_distance, 0, 0), false));
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(-between_distance, 0, 0), false));
                break;
            case 2:
                bed_spawns.add(new GameSpawn(bed_spawn.clone().add(between_distance, 0, 0),false));
                break;
        }

        this.balloon_spawn = balloon_spawn;

        this.teammates = new ArrayList<>();
    }


    public String getId() {
        return file_id;
    }

    public Location getBalloon() {
        return balloon_spawn;
    }

    public List<GamePlayer> getPlayers() {
        return teammates;
    }

    /**
     * Builds a new list on each call, so changing the result does not touch the member list.
     */
    public List<GamePlayer> getAlivePlayers() {
        List<GamePlayer> playerNew = new ArrayList<>();
        teammates.forEach(gamePlayer -> {
            if(!gamePlayer.isDead()) {
                playerNew.add(gamePlayer);
            }
        });
        return playerNew;
    }

    /**
     * Members flagged dead, the opposite filter of getAlivePlayers.
     */
    public List<GamePlayer> getSpectatorPlayers() {
        List<GamePlayer> playerNew = new ArrayList<>();
        teammates.forEach(gamePlayer -> {
            if(gamePlayer.isDead()) {
                playerNew.add(gamePlayer);
            }
        });
        return playerNew;
    }

    public int getSize() {
        return teammates.size();
    }

    public boolean hasPlayer(GamePlayer gamePlayer) {
        return teammates.contains(gamePlayer);
    }

    public void addPlayer(GamePlayer gamePlayer) {
        // Adding an existing member does nothing, so the list holds no duplicates.
        if(hasPlayer(gamePlayer)) return;
        teammates.add(gamePlayer);
        gamePlayer.setGameTeam(this);
    }

    public void removePlayer(GamePlayer gamePlayer) {
        if(!hasPlayer(gamePlayer)) return;
        teammates.remove(gamePlayer);
        // Clears the back-reference so the player no longer points at this team.
        gamePlayer.setGameTeam(null);
    }

    public void randomBalloon() {
        List<Balloons> balloons = new ArrayList<>();
        teammates.forEach(gamePlayer -> {
            // Members whose selected id matches no balloon are skipped.
            Balloons balloon = BalloonsController.getController().getById(gamePlayer.getCosmetics().getBalloonSelect());
            if(balloon != null) {
                balloons.add(balloon);
            }
        });
        // With no usable choices, the earlier selection is kept and still spawned below. If there
        // was never one, nothing spawns.
        if(!balloons.isEmpty()) {
            setBalloonSelect(balloons.get(new Random().nextInt(balloons.size())));
        }
        if(balloon_select != null) {
            balloon_select.spawn(balloon_spawn);
        }

    }

    public Balloons getBalloonSelect() {
        return balloon_select;
    }

    public void setBalloonSelect(Balloons balloon_select) {
        this.balloon_select = balloon_select;
    }

    /**
     * Returns the first unused spawn in build order, so the base spawn comes first. Returns null
     * once every slot is used.
     */
    public GameSpawn getSpawnSlot() {
        for(GameSpawn gameSpawn : bed_spawns) {
            if(!gameSpawn.isUsed()) {
                return gameSpawn;
            }
        }
        return null;
    }
}
