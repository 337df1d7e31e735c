/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The typed console: a line that is a command runs as the console sender; the verbs below act for players and worlds.
 */
public class Console implements ConsoleCommandSender {
    private final StandInServer server;
    private final Actions actions;

    Console(StandInServer server) {
        this.server = server;
        this.actions = new Actions(server, this);
    }

    public void sendMessage(String message) { Out.line(message); }

    public void sendMessage(String[] messages) {
        for (String m : messages) sendMessage(m);
    }

    public String getName() { return "CONSOLE"; }
    /**
     * Every permission is granted here; on a server the console, being op, is still denied a
     * permission whose default is false or not-op.
     */
    public boolean hasPermission(String permission) { return true; }
    public boolean isOp() { return true; }
    /**
     * The call is ignored here; a server throws UnsupportedOperationException, since the console's
     * operator status cannot change.
     */
    public void setOp(boolean op) { }
    public Server getServer() { return server; }

    SPlayer player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("No player " + name + " online");
        return (SPlayer) p;
    }

    World world(String name) {
        World w = server.getWorld(name);
        if (w == null) throw new IllegalArgumentException("No world " + name);
        return w;
    }

    private static int i(String s) { return Integer.parseInt(s); }

    /** Runs one console line; a mistake in a verb is printed, not thrown. */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        Out.line("> " + line);
        String[] a = line.split(" +");
        try {
            if (!verb(a, line)) server.dispatchCommand(this, line.startsWith("/") ? line.substring(1) : line);
        } catch (RuntimeException e) {
            Out.line("[Console] " + a[0] + ": " + e.getMessage());
        }
    }

    private boolean verb(String[] a, String line) {
        switch (a[0]) {
            case "join": server.join(a[1]); return true;
            case "quit": server.quit(player(a[1])); return true;
            case "op": player(a[1]).setOp(true); return true;
            case "perm": player(a[1]).permissions.put(a[2].replaceFirst("^-", ""), !a[2].startsWith("-")); return true;
            case "chat": player(a[1]).chat(line.substring(line.indexOf(a[1], 5) + a[1].length() + 1)); return true;
            case "hold": player(a[1]).getInventory().setHeldItemSlot(i(a[2])); return true;
            case "use": use(player(a[1]), a); return true;
            case "break": breakBlock(player(a[1]), player(a[1]).getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]))); return true;
            case "place": place(player(a[1]), player(a[1]).getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4])), Material.valueOf(a[5].toUpperCase())); return true;
            case "setblock": world(a[1]).getBlockAt(i(a[2]), i(a[3]), i(a[4])).setType(Material.valueOf(a[5].toUpperCase())); return true;
            case "explode": world(a[1]).createExplosion(new Location(world(a[1]), i(a[2]), i(a[3]), i(a[4])), Float.parseFloat(a[5])); return true;
            case "inv": Out.line(a[1] + " inventory:" + player(a[1]).getInventory()); return true;
            case "block": Out.line("block " + world(a[1]).getBlockAt(i(a[2]), i(a[3]), i(a[4]))); return true;
            case "tick":
                for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) server.tick();
                return true;
            default: return actions.verb(a, line);
        }
    }

    private void use(SPlayer p, String[] a) {
        boolean left = a[2].equalsIgnoreCase("left");
        Block block = a.length > 5 ? p.getWorld().getBlockAt(i(a[3]), i(a[4]), i(a[5])) : null;
        Action action = block == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR) : (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
        // The clicked face is always up here; a server gives the face the player aimed at.
        PlayerInteractEvent event = new PlayerInteractEvent(p, action, p.getItemInHand(), block, block == null ? null : BlockFace.UP);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && left && block != null && p.getGameMode() == org.bukkit.GameMode.CREATIVE) breakBlock(p, block);
    }

    /** BlockBreakEvent; a cancelled break leaves the block. */
    private void breakBlock(SPlayer p, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            Out.line("break of " + block + " cancelled");
            return;
        }
        // The block just turns to air, with no drops; a server in survival mode also drops its
        // items unless a listener turned that off.
        block.setType(Material.AIR);
    }

    /** The block is placed, then BlockPlaceEvent; a cancelled place removes it again. */
    private void place(SPlayer p, Block block, Material type) {
        Material was = block.getType();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, new ItemStack(type), p);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            block.setType(was);
            Out.line("place of " + type + " at " + Arrays.toString(new int[]{block.getX(), block.getY(), block.getZ()}) + " cancelled");
        }
    }
}
