/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alessiodp.parties.api.Parties;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/** The console verbs of a game: clicks, signs, moves, fights, drops, the sidebar, money and parties. */
final class Actions {
    private static final Map<String, Class<? extends Projectile>> SHOTS = Map.of("arrow", org.bukkit.entity.Arrow.class,
            "snowball", org.bukkit.entity.Snowball.class, "egg", org.bukkit.entity.Egg.class);
    private final StandInServer server;
    private final Console console;

    Actions(StandInServer server, Console console) {
        this.server = server;
        this.console = console;
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }

    boolean verb(String[] a, String line) {
        switch (a[0]) {
            case "click": click(console.player(a[1]), i(a[2])); return true;
            case "sign": sign(console.player(a[1]), i(a[2]), i(a[3]), i(a[4]), line.trim().split(" +", 6)[5]); return true;
            case "move": move(console.player(a[1]), d(a[2]), d(a[3]), d(a[4])); return true;
            case "tp":
                if (!console.player(a[1]).teleport(new Location(console.world(a[2]), d(a[3]), d(a[4]), d(a[5])))) Out.line("teleport of " + a[1] + " cancelled");
                return true;
            case "attack":
                SPlayer attacker = console.player(a[1]);
                // The damage is the amount given, 1 if none; a server works it out from the
                // attacker's weapon and effects.
                hurt(new EntityDamageByEntityEvent(attacker, console.player(a[2]), DamageCause.ENTITY_ATTACK, a.length > 3 ? d(a[3]) : 1));
                return true;
            case "shoot": shoot(console.player(a[1]), a[2].toLowerCase(), a.length > 3 ? console.player(a[3]) : null); return true;
            case "damage": hurt(new EntityDamageEvent(console.player(a[1]), DamageCause.valueOf(a[2].toUpperCase()), d(a[3]))); return true;
            case "drop": drop(console.player(a[1]), i(a[2])); return true;
            case "board": board(console.player(a[1])); return true;
            case "money": money(console.player(a[1]), d(a[2])); return true;
            case "party": party(a); return true;
            default: return false;
        }
    }

    /**
     * A left click on a raw slot of his open view (his own if none is open): below the top inventory's size a slot of
     * it, above it his inventory (Bukkit's numbering). Unless the event is cancelled, the item and the cursor swap.
     */
    private void click(SPlayer p, int raw) {
        InventoryView view = p.getOpenInventory();
        Inventory top = view.getTopInventory(), clicked = top;
        boolean own = top.getType() == InventoryType.CRAFTING;
        int slot = raw;
        if (raw >= top.getSize()) {
            clicked = view.getBottomInventory();
            int r = raw - (own ? 9 : top.getSize());
            if (own && raw < 9) slot = 44 - raw;
            else if (own && raw == 45) slot = 40;
            else if (r < 36) slot = r < 27 ? r + 9 : r - 27;
            else throw new IllegalArgumentException("No raw slot " + raw + " in the view of " + view.getTitle());
        }
        InventoryClickEvent event = new InventoryClickEvent(view, clicked, raw, slot, ClickType.LEFT);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            Out.line("click of " + p.getName() + " on slot " + raw + " cancelled");
            return;
        }
        // The slot and the cursor always swap here; a server's left click with the same item on
        // the cursor adds it to the slot's stack instead.
        ItemStack item = clicked.getItem(slot);
        clicked.setItem(slot, p.getItemOnCursor());
        p.setItemOnCursor(item);
        Out.line(p.getName() + " cursor: " + item);
    }

    /** A wall sign facing north is placed (BlockPlaceEvent), then written (SignChangeEvent); lines split on '|'. */
    private void sign(SPlayer p, int x, int y, int z, String text) {
        SBlock block = (SBlock) p.getWorld().getBlockAt(x, y, z);
        Material was = block.getType();
        byte wasData = block.getData();
        block.world.set(x, y, z, Material.OAK_WALL_SIGN, (byte) 2);
        BlockPlaceEvent place = new BlockPlaceEvent(block, new ItemStack(Material.OAK_SIGN), p);
        server.getPluginManager().callEvent(place);
        if (place.isCancelled()) {
            block.world.set(x, y, z, was, wasData);
            Out.line("place of sign at " + x + " " + y + " " + z + " cancelled");
            return;
        }
        String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
        for (int n = 0; n < 4; n++) if (lines[n] == null) lines[n] = "";
        SignChangeEvent change = new SignChangeEvent(block, p, lines);
        server.getPluginManager().callEvent(change);
        if (change.isCancelled()) {
            Out.line("sign change at " + x + " " + y + " " + z + " cancelled");
            return;
        }
        Sign sign = (Sign) block.getState();
        for (int n = 0; n < 4; n++) sign.setLine(n, change.getLine(n));
        sign.update();
        Out.line("sign at " + x + " " + y + " " + z + ": " + sign);
    }

    /**
     * PlayerMoveEvent, fired while he is still where he was (as a server fires it); cancelled, he stays; teleported
     * by a listener, he stays there; a changed destination is a teleport there. Then he picks up the items in his block.
     */
    private void move(SPlayer p, double x, double y, double z) {
        Location from = p.getLocation(), to = from.clone();
        to.setX(x);
        to.setY(y);
        to.setZ(z);
        PlayerMoveEvent event = new PlayerMoveEvent(p, from.clone(), to.clone());
        int teleports = p.teleports;
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            Out.line("move of " + p.getName() + " cancelled");
            return;
        }
        if (p.teleports != teleports) return;
        if (!to.equals(event.getTo())) {
            p.teleport(event.getTo());
            return;
        }
        p.moveTo(to);
        // Only items in the very block he ends in are picked up, at once; a server picks up items
        // near him over the ticks that follow.
        for (Entity e : p.getWorld().getEntities()) {
            if (!(e instanceof SWorld.DroppedItem) || !e.getLocation().getBlock().equals(to.getBlock())) continue;
            SWorld.DroppedItem item = (SWorld.DroppedItem) e;
            PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(p, item);
            server.getPluginManager().callEvent(pickup);
            if (pickup.isCancelled()) {
                Out.line("pickup of " + item.stack + " by " + p.getName() + " cancelled");
                continue;
            }
            ItemStack left = p.getInventory().addItem(item.stack).get(0);
            if (left == null) item.remove();
            else item.stack = left;
            Out.line(p.getName() + " picks up " + item.stack);
        }
    }

    /** The damage event goes through the victim's damage (which handles death), then its outcome is printed. */
    private void hurt(EntityDamageEvent event) {
        SLiving victim = (SLiving) event.getEntity();
        double before = victim.getHealth();
        victim.damage(event);
        String name = victim.getName();
        if (event.isCancelled()) Out.line("damage to " + name + " cancelled");
        else if (before - event.getFinalDamage() <= 0) Out.line(name + " takes " + event.getFinalDamage() + " " + event.getCause() + " damage and dies");
        else Out.line(name + " takes " + event.getFinalDamage() + " " + event.getCause() + " damage, health " + victim.getHealth());
    }

    /** The projectile leaves his eyes (ProjectileLaunchEvent), hits the target if any, and is gone. */
    private void shoot(SPlayer p, String kind, SPlayer target) {
        Class<? extends Projectile> type = SHOTS.get(kind);
        if (type == null) throw new IllegalArgumentException("Shoot arrow, snowball or egg, not " + kind);
        Projectile shot = p.launchProjectile(type);
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(shot);
        server.getPluginManager().callEvent(event);
        // An arrow always does 2 damage here, where a server's arrow damage depends on its speed.
        if (event.isCancelled()) Out.line("launch of " + kind + " by " + p.getName() + " cancelled");
        else if (target != null) hurt(new EntityDamageByEntityEvent(shot, target, DamageCause.PROJECTILE, kind.equals("arrow") ? 2 : 0));
        shot.remove();
    }

    /** The stack in the slot lies at his feet (PlayerDropItemEvent); cancelled, it is back in the slot. */
    private void drop(SPlayer p, int slot) {
        ItemStack stack = p.getInventory().getItem(slot);
        if (stack == null) throw new IllegalArgumentException("Slot " + slot + " of " + p.getName() + " is empty");
        p.getInventory().setItem(slot, null);
        // The item lies at his location; a server throws it from near his eyes in the direction he
        // looks.
        SWorld.DroppedItem item = ((SWorld) p.getWorld()).drop(p.getLocation(), stack);
        PlayerDropItemEvent event = new PlayerDropItemEvent(p, item);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            item.remove();
            p.getInventory().setItem(slot, stack);
            Out.line("drop of " + stack + " by " + p.getName() + " cancelled");
        } else {
            Out.line(p.getName() + " drops " + stack);
        }
    }

    /** Prints his sidebar: its title, then its lines from the top. */
    private void board(SPlayer p) {
        Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        Out.line(p.getName() + " sidebar: " + (o == null ? "(none)" : o.getDisplayName()));
        if (o != null) for (String l : o.lines()) Out.line("  " + l);
    }

    private void money(SPlayer p, double amount) {
        RegisteredServiceProvider<Economy> economy = server.getServicesManager().getRegistration(Economy.class);
        if (economy == null) throw new IllegalStateException("No economy");
        Out.line(p.getName() + " balance " + economy.getProvider().depositPlayer(p, amount).balance);
    }

    /** party leader member...: they form a party (each leaves the one he was in). */
    private void party(String[] a) {
        List<UUID> members = new ArrayList<>();
        for (int n = 2; n < a.length; n++) members.add(console.player(a[n]).getUniqueId());
        Parties.form(console.player(a[1]).getUniqueId(), members);
        Out.line("party of " + String.join(" ", Arrays.copyOfRange(a, 1, a.length)));
    }
}
