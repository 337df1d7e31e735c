/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A world held in memory. Its blocks are written into its folder (blocks.txt, "x y z MATERIAL data" a line) when it is
 * saved or unloaded, and read back when it is loaded, so copying the folder copies the world.
 */
public class SWorld implements World {
    private final StandInServer server;
    private final String name;
    private final UUID uid;
    private final File folder;
    private final ChunkGenerator generator;
    private final Map<Long, Material> types = new HashMap<>();
    private final Map<Long, Byte> datas = new HashMap<>();
    private final Map<Long, Inventory> chests = new HashMap<>();
    private final Map<Long, String[]> signs = new HashMap<>();
    private final Map<Long, Biome> biomes = new HashMap<>();
    private final Map<String, String> rules = new LinkedHashMap<>();
    final List<Entity> entities = new CopyOnWriteArrayList<>();
    private Location spawn;
    private long time;
    private boolean storm, thundering, pvp = true, autoSave = true;
    private Difficulty difficulty = Difficulty.NORMAL;

    public SWorld(StandInServer server, String name, ChunkGenerator generator) {
        this.server = server;
        this.name = name;
        // The UID is derived from the name, so a world recreated under the same name gets the same
        // UID. Bukkit uses a random UID kept in the world folder.
        this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.folder = new File(server.getWorldContainer(), name);
        this.generator = generator;
        // The spawn is fixed at 0, 64, 0, and the generator's fixed spawn location is never asked
        // for.
        this.spawn = new Location(this, 0, 64, 0);
    }

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    Material type(int x, int y, int z) { return types.getOrDefault(key(x, y, z), Material.AIR); }
    byte data(int x, int y, int z) { return datas.getOrDefault(key(x, y, z), (byte) 0); }

    void set(int x, int y, int z, Material type, byte data) {
        long k = key(x, y, z);
        if (type != types.get(k)) {
            chests.remove(k);
            signs.remove(k);
        }
        if (type == null || type == Material.AIR) types.remove(k);
        else types.put(k, type);
        if (data == 0) datas.remove(k);
        else datas.put(k, data);
    }

    Inventory chest(SBlock b) {
        return chests.computeIfAbsent(key(b.x, b.y, b.z), k -> new SInventory(null, 27, "Chest"));
    }

    String[] sign(SBlock b) {
        return signs.computeIfAbsent(key(b.x, b.y, b.z), k -> new String[]{"", "", "", ""});
    }

    /** Reads the world's folder, or, for a new world, asks the generator for the chunks around the spawn. */
    void load() {
        File file = new File(folder, "blocks.txt");
        if (file.exists()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] p = line.split(" ");
                    if (p.length == 5) set(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Material.valueOf(p[3]), Byte.parseByte(p[4]));
                }
            } catch (IOException e) {
                Out.line("[Server] Cannot read world " + name + ": " + e);
            }
            return;
        }
        folder.mkdirs();
        if (generator == null) return;
        // Only the four chunks touching the origin are generated, with a Random seeded from the
        // chunk coordinates instead of the world seed. Bukkit generates each chunk when it is
        // first loaded, so here blocks outside x and z of -16 to 15 stay air.
        for (int cx = -1; cx <= 0; cx++) {
            for (int cz = -1; cz <= 0; cz++) {
                final int bx = cx << 4, bz = cz << 4;
                ChunkGenerator.BiomeGrid grid = new ChunkGenerator.BiomeGrid() {
                    public Biome getBiome(int x, int z) { return biomes.getOrDefault(key(bx + x, 0, bz + z), Biome.PLAINS); }
                    public void setBiome(int x, int z, Biome bio) { biomes.put(key(bx + x, 0, bz + z), bio); }
                };
                ChunkGenerator.ChunkData chunk = generator.generateChunkData(this, new Random(cx * 31L + cz), cx, cz, grid);
                ((Data) chunk).apply(bx, bz);
            }
        }
    }

    public static ChunkGenerator.ChunkData chunkData(World world) {
        return ((SWorld) world).new Data();
    }

    /** A chunk being generated: blocks relative to the chunk's corner. */
    class Data implements ChunkGenerator.ChunkData, Chunk {
        private final Map<Long, Material> blocks = new HashMap<>();

        public void setBlock(int x, int y, int z, Material material) { blocks.put(key(x, y, z), material); }
        public Material getType(int x, int y, int z) { return blocks.getOrDefault(key(x, y, z), Material.AIR); }
        public int getMaxHeight() { return 256; }
        public int getX() { return 0; }
        public int getZ() { return 0; }
        public World getWorld() { return SWorld.this; }
        public boolean isLoaded() { return true; }
        public boolean load() { return true; }
        public boolean load(boolean generate) { return true; }

        void apply(int bx, int bz) {
            for (Map.Entry<Long, Material> e : blocks.entrySet()) {
                long k = e.getKey();
                set(bx + (int) (k >> 38), (int) ((k << 52) >> 52), bz + (int) ((k << 26) >> 38), e.getValue(), (byte) 0);
            }
        }
    }

    public void save() {
        folder.mkdirs();
        StringBuilder b = new StringBuilder();
        for (Map.Entry<Long, Material> e : types.entrySet()) {
            long k = e.getKey();
            int x = (int) (k >> 38), z = (int) ((k << 26) >> 38), y = (int) ((k << 52) >> 52);
            b.append(x).append(' ').append(y).append(' ').append(z).append(' ').append(e.getValue()).append(' ').append(datas.getOrDefault(k, (byte) 0)).append('\n');
        }
        try {
            Files.write(new File(folder, "blocks.txt").toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Out.line("[Server] Cannot save world " + name + ": " + e);
        }
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    public File getWorldFolder() { return folder; }
    public ChunkGenerator getGenerator() { return generator; }
    public Block getBlockAt(int x, int y, int z) { return new SBlock(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    /**
     * Every chunk reports itself loaded, load does nothing, and each call returns a new Chunk
     * object.
     */
    public Chunk getChunkAt(int x, int z) {
        return new Chunk() {
            public int getX() { return x; }
            public int getZ() { return z; }
            public World getWorld() { return SWorld.this; }
            public boolean isLoaded() { return true; }
            public boolean load() { return true; }
            public boolean load(boolean generate) { return true; }
        };
    }

    public Biome getBiome(int x, int z) { return biomes.getOrDefault(key(x, 0, z), Biome.PLAINS); }

    public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) out.add(p);
        return out;
    }

    public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>(entities);
        out.addAll(getPlayers());
        return out;
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities()) if (cls.isInstance(e)) out.add(cls.cast(e));
        return out;
    }

    public <T extends Entity> T spawn(Location location, Class<T> cls) {
        SEntity e = server.newEntity(cls, location);
        entities.add(e);
        return cls.cast(e);
    }

    public Location getSpawnLocation() { return spawn.clone(); }

    public boolean setSpawnLocation(Location location) {
        spawn = location.clone();
        spawn.setWorld(this);
        return true;
    }

    public boolean setSpawnLocation(int x, int y, int z) { return setSpawnLocation(new Location(this, x, y, z)); }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    /**
     * These setters, down to setTicksPerMonsterSpawns, ignore their arguments.
     */
    public void setWeatherDuration(int duration) { }
    public void setThunderDuration(int duration) { }
    public boolean getPVP() { return pvp; }
    public void setPVP(boolean pvp) { this.pvp = pvp; }
    public boolean isAutoSave() { return autoSave; }
    public void setAutoSave(boolean value) { autoSave = value; }
    public void setKeepSpawnInMemory(boolean keep) { }
    public void setSpawnFlags(boolean allowMonsters, boolean allowAnimals) { }
    public void setTicksPerAnimalSpawns(int ticks) { }
    public void setTicksPerMonsterSpawns(int ticks) { }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /**
     * Any rule name and value are stored, and true is returned. Bukkit returns false for an
     * unknown rule or a null value.
     */
    public boolean setGameRuleValue(String rule, String value) {
        rules.put(rule, value);
        return true;
    }

    /**
     * A rule never set gives null here, where Bukkit gives the rule's current value, starting from
     * its default.
     */
    public String getGameRuleValue(String rule) { return rules.get(rule); }

    public <T> boolean setGameRule(GameRule<T> rule, T value) { return setGameRuleValue(rule.getName(), String.valueOf(value)); }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        String v = rules.get(rule.getName());
        if (v == null) return null;
        return (T) (v.matches("-?\\d+") ? (Object) Integer.valueOf(v) : (Object) Boolean.valueOf(v));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Every player in the world hears the sound however far away, whereas Bukkit sends it only
        // to players in range.
        for (Player p : getPlayers()) p.playSound(location, sound, volume, pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0);
    }

    public void spawnParticle(Particle particle, Location l, int count, double ox, double oy, double oz, double extra) {
        // Each player in the world gets a text line instead of particles, whatever the distance,
        // and the offsets and extra value are ignored.
        for (Player p : getPlayers()) ((SPlayer) p).receive("particle " + particle + " count=" + count + " at " + l.getX() + "," + l.getY() + "," + l.getZ());
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double ox, double oy, double oz, double extra) {
        spawnParticle(particle, new Location(this, x, y, z), count, ox, oy, oz, extra);
    }

    /** The blocks within the radius go through EntityExplodeEvent; those left in its list become air. */
    public boolean createExplosion(Location l, float power) {
        List<Block> blocks = new ArrayList<>();
        int r = (int) Math.ceil(power);
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++)
                    if (x * x + y * y + z * z <= power * power) {
                        Block b = getBlockAt(l.getBlockX() + x, l.getBlockY() + y, l.getBlockZ() + z);
                        if (b.getType() != Material.AIR) blocks.add(b);
                    }
        EntityExplodeEvent event = new EntityExplodeEvent(null, l, blocks);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // Only blocks are changed: no entity is hurt and the removed blocks drop nothing.
        for (Block b : event.blockList()) b.setType(Material.AIR);
        return true;
    }


    @Override
    public String toString() {
        return "World{" + name + "}";
    }

    /** The entity kinds a plug-in may spawn. */
    public static final class Entities {
        /**
         * Only these seven kinds can be spawned, and any other class throws
         * IllegalArgumentException, where Bukkit can spawn every spawnable entity type.
         */
        public static SEntity create(StandInServer server, Class<?> cls, Location l) {
            UUID id = UUID.randomUUID();
            String n = cls.getSimpleName();
            switch (n) {
                case "Giant": return new Giant(server, id, l);
                case "Bat": return new Bat(server, id, l);
                case "EnderDragon": return new Dragon(server, id, l);
                case "LeashHitch": return new Hitch(server, id, l);
                case "Arrow": return new Arrow(server, id, l);
                case "Snowball": return new Snowball(server, id, l);
                case "Egg": return new Egg(server, id, l);
                default: throw new IllegalArgumentException("Cannot spawn an entity for " + cls.getName());
            }
        }
    }

    public static class Giant extends SLiving implements org.bukkit.entity.Giant {
        public Giant(StandInServer server, UUID id, Location l) { super(server, EntityType.GIANT, id, l); }
    }

    public static class Bat extends SLiving implements org.bukkit.entity.Bat {
        public Bat(StandInServer server, UUID id, Location l) { super(server, EntityType.BAT, id, l); }
    }

    static class Dragon extends SLiving implements org.bukkit.entity.EnderDragon {
        Dragon(StandInServer server, UUID id, Location l) { super(server, EntityType.ENDER_DRAGON, id, l); }
    }

    static class Hitch extends SEntity implements org.bukkit.entity.LeashHitch {
        Hitch(StandInServer server, UUID id, Location l) { super(server, EntityType.LEASH_HITCH, id, l); }
    }

    /** A projectile with its shooter. */
    static class Shot extends SEntity implements org.bukkit.entity.Projectile {
        private org.bukkit.projectiles.ProjectileSource shooter;

        Shot(StandInServer server, EntityType type, UUID id, Location l) { super(server, type, id, l); }
        public org.bukkit.projectiles.ProjectileSource getShooter() { return shooter; }
        public void setShooter(org.bukkit.projectiles.ProjectileSource source) { shooter = source; }
    }

    static class Arrow extends Shot implements org.bukkit.entity.Arrow {
        Arrow(StandInServer server, UUID id, Location l) { super(server, EntityType.ARROW, id, l); }
    }

    static class Snowball extends Shot implements org.bukkit.entity.Snowball {
        Snowball(StandInServer server, UUID id, Location l) { super(server, EntityType.SNOWBALL, id, l); }
    }

    static class Egg extends Shot implements org.bukkit.entity.Egg {
        Egg(StandInServer server, UUID id, Location l) { super(server, EntityType.EGG, id, l); }
    }

    /** An item lying in the world; a player who moves into its block picks it up. */
    static class DroppedItem extends SEntity implements org.bukkit.entity.Item {
        ItemStack stack;

        DroppedItem(StandInServer server, Location l, ItemStack stack) {
            super(server, EntityType.DROPPED_ITEM, UUID.randomUUID(), l);
            this.stack = stack;
        }

        public ItemStack getItemStack() { return stack; }
    }

    /** An item dropped at the location (no physics: it lies where it was dropped). */
    DroppedItem drop(Location l, ItemStack stack) {
        DroppedItem item = new DroppedItem(server, l, stack);
        entities.add(item);
        return item;
    }
}
