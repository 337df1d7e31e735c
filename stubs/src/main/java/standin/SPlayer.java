/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/** A player on the stand-in server: what he receives is printed on the console after his name. */
public class SPlayer extends SLiving implements Player {
    private final String name;
    private final SPlayerInventory inventory = new SPlayerInventory(this);
    private boolean op, online = true, flying, allowFlight, healthScaled, collides = true;
    /** Nodes given with the perm verb: true, or false for a denied one. */
    final Map<String, Boolean> permissions = new HashMap<>();
    private final Set<UUID> hidden = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private int food = 20, level, totalExp;
    private float saturation = 5, exp;
    private double healthScale = 20;
    private Scoreboard scoreboard;
    private String displayName, listName;
    private View view;
    private ItemStack cursor;
    /** Teleports done so far (the move verb tells by it whether a listener teleported him). */
    int teleports;
    private final Inventory crafting = new SInventory(this, 5, "Crafting") {
        @Override
        public org.bukkit.event.inventory.InventoryType getType() { return org.bukkit.event.inventory.InventoryType.CRAFTING; }
    };

    public SPlayer(StandInServer server, String name, Location location) {
        super(server, EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), location);
        this.name = name;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    /** Prints what the player receives. */
    public void receive(String what) {
        Out.to(name, what);
    }

    @Override
    public String getName() { return name; }
    public void sendMessage(String message) { receive(message); }

    public void sendMessage(String[] messages) {
        for (String m : messages) sendMessage(m);
    }

    /**
     * As a server: the plugin.yml defaults that fit him (true, or op / not op) give their nodes, then what perm gave or
     * denied; a node so given also gives its children. A node none of that sets is his if he is op and no plugin.yml has it.
     */
    public boolean hasPermission(String permission) {
        Map<String, Boolean> set = new HashMap<>();
        server.permissions.forEach((node, p) -> {
            String value = p.getString("default", "op").replace(" ", "");
            if (value.equals("true") || value.equals(op ? "op" : "notop")) give(set, node, true);
        });
        permissions.forEach((node, value) -> give(set, node, value));
        return set.getOrDefault(permission, op && !server.permissions.containsKey(permission));
    }

    /** The node, and its plugin.yml children: a child set false is denied by a node given, and given by a node denied. */
    private void give(Map<String, Boolean> set, String node, boolean value) {
        set.put(node, value);
        ConfigurationSection children = server.permissions.containsKey(node) ? server.permissions.get(node).getConfigurationSection("children") : null;
        if (children == null) return;
        for (String child : children.getKeys(true)) {
            if (children.get(child) instanceof Boolean b) give(set, child, b == value);
        }
    }

    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    void setOnline(boolean online) { this.online = online; }
    public Player getPlayer() { return online ? this : null; }
    public String getDisplayName() { return displayName == null ? name : displayName; }
    public void setDisplayName(String name) { this.displayName = name; }

    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    public void chat(String message) { server.chat(this, message); }

    /**
     * No PlayerKickEvent is fired, so a listener cannot cancel the kick or change its message as
     * it can on the server.
     */
    public void kickPlayer(String message) {
        receive("kicked: " + message);
        server.quit(this);
    }

    @Override
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        World from = getWorld();
        super.teleport(event.getTo());
        teleports++;
        if (from != getWorld()) server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    /** Moves without the teleport events (the move verb fires PlayerMoveEvent itself). */
    void moveTo(Location to) {
        super.teleport(to);
    }

    /**
     * The player dies: the death event, then its drops lie where he died and his inventory is emptied; he is back at
     * once there, with full health.
     */
    @Override
    protected void die() {
        ArrayList<ItemStack> drops = new ArrayList<>();
        for (ItemStack i : inventory.getContents()) if (i != null) drops.add(i);
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, level * 7, name + " died");
        server.getPluginManager().callEvent(event);
        if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) server.broadcastMessage(event.getDeathMessage());
        for (ItemStack i : event.getDrops()) ((SWorld) getWorld()).drop(getLocation(), i);
        // The event's keep-inventory flag and its dropped experience are not read, so the
        // inventory is always emptied, unlike the server, which keeps it when a listener sets that
        // flag; no PlayerRespawnEvent is fired either.
        inventory.clear();
        health = maxHealth;
        food = 20;
        effects.clear();
        setFireTicks(0);
        setFallDistance(0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) { receive("sound " + sound); }
    public void playSound(Location location, String sound, float volume, float pitch) { receive("sound " + sound); }
    /**
     * Empty body: nothing is stopped or printed.
     */
    public void stopSound(Sound sound) { }
    public void sendTitle(String title, String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { receive("title " + title + " | " + subtitle); }
    public void hidePlayer(Player player) { hidden.add(player.getUniqueId()); }
    public void hidePlayer(Plugin plugin, Player player) { hidePlayer(player); }
    public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }
    public void showPlayer(Plugin plugin, Player player) { showPlayer(player); }
    public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean flight) { allowFlight = flight; if (!flight) flying = false; }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int value) { food = value; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float value) { saturation = value; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public double getHealthScale() { return healthScale; }
    public void setHealthScale(double scale) { healthScale = scale; healthScaled = true; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    /**
     * Empty body: nothing is sent or printed.
     */
    public void updateInventory() { }
    public GameMode getGameMode() { return gameMode; }
    /**
     * No PlayerGameModeChangeEvent is fired, so listeners cannot see or cancel the change as they
     * can on the server.
     */
    public void setGameMode(GameMode mode) { gameMode = mode; allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR; if (!allowFlight) flying = false; }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
    public ItemStack getItemOnCursor() { return cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item; }
    public boolean collides() { return collides; }

    public InventoryView openInventory(Inventory inv) {
        // Opening and closing here fire no InventoryOpenEvent or InventoryCloseEvent, unlike the
        // server.
        closeInventory();
        view = new View(inv);
        ((SInventory) inv).viewers.add(this);
        receive("opens inventory \"" + inv.getTitle() + "\"" + inv);
        return view;
    }

    public void closeInventory() {
        if (view == null) return;
        ((SInventory) view.top).viewers.remove(this);
        view = null;
    }

    /** The open inventory, or the player's own view (his crafting grid above his inventory). */
    public InventoryView getOpenInventory() { return view != null ? view : new View(crafting); }

    boolean hasOpenInventory() { return view != null; }

    class View extends InventoryView {
        final Inventory top;

        View(Inventory top) {
            this.top = top;
        }

        public Inventory getTopInventory() { return top; }
        public Inventory getBottomInventory() { return inventory; }
        public HumanEntity getPlayer() { return SPlayer.this; }
    }

    private final Spigot spigot = new Spigot() {
        @Override
        public void setCollidesWithEntities(boolean value) { collides = value; }
        @Override
        public boolean getCollidesWithEntities() { return collides; }
        @Override
        public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            receive((position == ChatMessageType.ACTION_BAR ? "actionbar " : "json ") + ComponentSerializer.toString(components));
        }
    };

    public Spigot spigot() { return spigot; }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }
}
