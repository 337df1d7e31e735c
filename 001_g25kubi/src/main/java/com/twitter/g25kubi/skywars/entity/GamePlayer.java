/*
 * Holds one online player's state for SkyWars: the Bukkit player handle, stats and cosmetics
 * loaded from the configured data storage, the current game, team and spawn, a combat log, and a
 * saved inventory. Messages, titles, action bars and sounds go through helpers here, and each one
 * except plain chat checks its own "player-settings" toggle first. The score is read from and
 * written to the economy account rather than stored in a field. saveCurrentState and restoreState
 * are meant to be called as a pair around a game.
 */
package com.twitter.g25kubi.skywars.entity;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.game.GameSpawn;
import com.twitter.g25kubi.skywars.game.GameTeam;
import com.twitter.g25kubi.skywars.utilities.CombatLog;
import com.twitter.g25kubi.skywars.utilities.xseries.XSound;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GamePlayer {

    private UUID uuid;
    private Player player;
    private String name;

    private PlayerStats playerStats;
    private PlayerCosmetics playerCosmetics;

    /**
     * These two arrays stay null unless saveCurrentState captured them, and null means there is
     * nothing to restore.
     */
    private ItemStack[] savedInventoryContents;
    private ItemStack[] savedArmorContents;

    private Game game;
    private GameTeam gameTeam;
    private GameSpawn gameSpawn;
    private CombatLog combatLog;

    private boolean dead;

    /**
     * The player must be online: Bukkit.getPlayer returns null otherwise, and getName would then
     * throw. Default stats and cosmetics are created before loadPlayer runs, so storage can fill
     * them in or replace them through the setters.
     */
    public GamePlayer(UUID uniqueId) {
        uuid = uniqueId;
        player = Bukkit.getPlayer(uniqueId);
        name = player.getName();

        playerStats = new PlayerStats();
        playerCosmetics = new PlayerCosmetics();

        combatLog = new CombatLog(this);

        SkyWars.getSkyConfig().getDataStorage().loadPlayer(this);
    }

    public void save() {
        SkyWars.getSkyConfig().getDataStorage().savePlayer(this);
    }

    public Player getPlayer() {
        return player;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return player.getLocation();
    }

    /**
     * Each line containing "json:" anywhere has every "json:" removed and is sent as JSON. For
     * example, "Hi\njson:{...}" sends "Hi" as plain chat and "{...}" as JSON.
     */
    public void sendMessage(String sendMessage) {
        List<String> messages = Arrays.asList(sendMessage.split("\\n"));
        for (int i = 0; i < messages.size(); i++) {

            // lines marked with "json:" are sent as raw JSON chat components
            if(messages.get(i).contains("json:")) {
                SkyWars.getNMS().sendJsonMessage(player, messages.get(i).replace("json:", ""));
                continue;
            }
            player.sendMessage(messages.get(i));
        }
    }

    public void sendTitle(String title, String subTitle) {
        if(SkyWars.getGameSettings().getBoolean("player-settings.titles")) {
            SkyWars.getNMS().sendTitle(player, title, subTitle);
        }
    }

    public void sendActionBar(String message) {
        if(SkyWars.getGameSettings().getBoolean("player-settings.actionbar")) {
            SkyWars.getNMS().sendActionbar(player, message);
        }
    }

    /**
     * The name is upper-cased and passed to XSound.valueOf, so an unknown name throws
     * IllegalArgumentException. Only "none", in any case, is skipped. Volume and pitch are both 1.
     */
    public void sendSound(String sound) {
        if(SkyWars.getGameSettings().getBoolean("player-settings.sounds")) {

            if(sound.equalsIgnoreCase("none")) {
                return;
            }

            player.playSound(player.getLocation(), XSound.valueOf(sound.toUpperCase()).parseSound(), 1, 1);
        }
    }

    /**
     * The economy balance is a double, and this cast truncates it: 12.9 becomes 12.
     */
    public int getScore() {
        return (int) SkyWars.getEconomy().getBalance(player);
    }

    /**
     * This changes the balance by the given amount rather than setting it. For example, -5
     * withdraws 5 and 5 deposits 5.
     */
    public void setScore(int score) {
        if(score < 0) {
            SkyWars.getEconomy().withdrawPlayer(player, -score);
        } else {
            SkyWars.getEconomy().depositPlayer(player, score);
        }
    }

    public PlayerStats getStats() {
        return playerStats;
    }

    public void setStats(PlayerStats playerStats) {
        this.playerStats = playerStats;
    }

    public PlayerCosmetics getCosmetics() {
        return playerCosmetics;
    }

    public void setCosmetics(PlayerCosmetics cosmetics) {
        playerCosmetics = cosmetics;
    }

    public void saveCurrentState() {
        if(SkyWars.getGameSettings().getBoolean("player-settings.save-inventory")) {
            // The arrays are cloned so that later edits to the live inventory do not change the
            // saved copy.
            savedArmorContents = player.getInventory().getArmorContents().clone();
            savedInventoryContents = player.getInventory().getContents().clone();
        }
    }

    /**
     * Each saved array is restored once and then cleared, so a second call does nothing.
     * updateInventory runs only when something was restored.
     */
    public void restoreState() {
        boolean updated = false;

        if(savedArmorContents != null) {
            player.getInventory().setArmorContents(savedArmorContents);
            savedArmorContents = null;
            updated = true;
        }

        if(savedInventoryContents != null) {
            player.getInventory().setContents(savedInventoryContents);
            savedInventoryContents = null;
            updated = true;
        }

        if(updated) {
            player.updateInventory();
        }
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * A player counts as playing exactly when a game is assigned, whatever the dead flag says.
     */
    public boolean isPlaying() {
        boolean playing = false;
        if (game != null) {
            playing = true;
        }
        return playing;
    }

    public GameSpawn getGameSpawn() {
        return gameSpawn;
    }

    public void setGameSpawn(GameSpawn gameSpawn) {
        this.gameSpawn = gameSpawn;
    }

    public GameTeam getGameTeam() {
        return gameTeam;
    }

    public void setGameTeam(GameTeam gameTeam) {
        this.gameTeam = gameTeam;
    }

    public CombatLog getCombatLog() {
        return combatLog;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
