/* Stand-in (not the real server): what the server-internal classes (net.minecraft...) of every version share; each version's class extends one of these with only its own package, constructors and member names. */
package standin;

import java.util.Arrays;

import com.google.gson.JsonParser;

public final class Nms {

    private Nms() {
    }

    /** The server's handle of a world, printed as the world's name. */
    public abstract static class World {
        private final org.bukkit.World world;

        protected World(org.bukkit.World world) {
            this.world = world;
        }

        @Override
        public String toString() {
            return world.getName();
        }
    }

    /** A player's connection; each packet sent is printed on the console. P is the version's packet type. */
    public abstract static class Connection<P> {
        private final org.bukkit.entity.Player player;

        protected Connection(org.bukkit.entity.Player player) {
            this.player = player;
        }

        public void sendPacket(P packet) {
            Out.to(player.getName(), "packet " + packet);
        }
    }

    /** A chat component, kept as its JSON text; malformed text throws JsonParseException. */
    public abstract static class Component {
        private final String json;

        protected Component(String json) {
            this.json = JsonParser.parseString(json).toString();
        }

        @Override
        public String toString() {
            return json;
        }
    }

    /** An entity with its id, counted over the server's entities. */
    public abstract static class Entity {
        private static int entityCount;

        private final int id = ++entityCount;

        public int getId() {
            return id;
        }
    }

    /**
     * An armor stand as a hologram line uses it; N is the version's custom name type. Its gravity flag is named and set
     * by the version (gravity on 1.8, noGravity later).
     */
    public abstract static class ArmorStand<N> extends Entity {
        private final Object world;
        private final double x;
        private final double y;
        private final double z;
        private final String flagName;
        protected boolean flag;
        private N customName;
        private boolean customNameVisible;
        private boolean invisible;

        protected ArmorStand(Object world, double x, double y, double z, String flagName, boolean flag) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.flagName = flagName;
            this.flag = flag;
        }

        public void setCustomName(N customName) {
            this.customName = customName;
        }

        public void setCustomNameVisible(boolean customNameVisible) {
            this.customNameVisible = customNameVisible;
        }

        public void setInvisible(boolean invisible) {
            this.invisible = invisible;
        }

        @Override
        public String toString() {
            return "id=" + getId() + " name=" + customName + " nameVisible=" + customNameVisible + " invisible="
                    + invisible + " " + flagName + "=" + flag + " at " + world + " " + x + "," + y + "," + z;
        }
    }

    /** A packet, printed as its class name and what it carried when made. */
    public abstract static class Packet {
        private final String text;

        Packet(String what) {
            text = getClass().getSimpleName() + " " + what;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** The packet that spawns a living entity on the client, carrying the entity's state when made. */
    public abstract static class SpawnLiving extends Packet {
        protected SpawnLiving(Object entity) {
            super(String.valueOf(entity));
        }
    }

    /** The packet that removes entities from the client by id. */
    public abstract static class Destroy extends Packet {
        protected Destroy(int... ids) {
            super(Arrays.toString(ids));
        }
    }

    /** The chat packet; its type tells where the client shows the text (chat or action bar). */
    public abstract static class Chat extends Packet {
        protected Chat(Component component, Object type) {
            super("type=" + type + " " + component);
        }
    }

    /** The title packet, carrying a title or subtitle text or (action TIMES) the fade-in, stay and fade-out ticks. */
    public abstract static class Title extends Packet {
        protected Title(Enum<?> action, Component text, int fadeIn, int stay, int fadeOut) {
            super(action + " " + (action.name().equals("TIMES") ? fadeIn + " " + stay + " " + fadeOut : text));
        }
    }

    /** The particle packet. */
    public abstract static class Particles extends Packet {
        protected Particles(Enum<?> particle, float x, float y, float z, int count) {
            super(particle + " count=" + count + " at " + x + "," + y + "," + z);
        }
    }
}
