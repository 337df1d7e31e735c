/*
 * Refreshes a game's join sign from the game-signs config. Each configured line has its
 * placeholders replaced with the game's live name, player count, maximum, mode, type and state.
 * The block the sign is attached to is then switched to a material chosen by the game's current
 * state. The sign is found through its stored location, and getRelative locates the mounting
 * block.
 */
package com.twitter.g25kubi.skywars.game;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.enums.GameStates;
import com.twitter.g25kubi.skywars.utilities.xseries.XBlock;
import com.twitter.g25kubi.skywars.utilities.xseries.XMaterial;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class GameSign {
    
    private String id;
    private Location location;
    private Game game;
    
    public GameSign(final String id, final Location location, final Game game) {
        this.id = id;
        this.location = location;
        this.game = game;
    }
    
    public String getId() {
        return this.id;
    }
    
    public Location getLocation() {
        return this.location;
    }
    
    public Game getGame() {
        return this.game;
    }
    
    public void update() {
        final ConfigCreator config = SkyWars.getGameSigns();
        final Sign sign = (Sign)this.location.getBlock().getState();
        if (!sign.getChunk().isLoaded()) {
            sign.getChunk().load(true);
        }
        // For a line "<count>/<max>" with 3 players and a maximum of 8, the sign shows "3/8";
        // replaceAll reads each token as a regex, and these tokens match literally.
        final List<String> lines = config.getStringListColor("lines");
        final GameStates state = this.game.getGameStates();
        for (int i = 0; i < lines.size(); ++i) {
            sign.setLine(i, lines.get(i).replaceAll("<mapname>", this.game.getName()).replaceAll("<count>", String.valueOf(this.game.getPlayersCount())).replaceAll("<max>", String.valueOf(this.game.getMaximum())).replaceAll("<mode>", this.game.getGameModes().getName()).replaceAll("<type>", this.game.getGameTypes().getName()).replaceAll("<state>", state.getName()));
        }
        sign.update();
        // The block behind the sign shows the game state
        final XMaterial material = XMaterial.valueOf(config.getString("blocks." + state.name().toLowerCase()).toUpperCase());
        XBlock.setType(this.getRelative(), material);
    }
    
    /**
     * Uses the legacy material-data Sign to get the face the sign is attached on, then steps one
     * block that way to reach the block it is mounted on.
     */
    public Block getRelative() {
        final org.bukkit.material.Sign sign = (org.bukkit.material.Sign)this.location.getBlock().getState().getData();
        return this.location.getBlock().getRelative(sign.getAttachedFace());
    }
}
