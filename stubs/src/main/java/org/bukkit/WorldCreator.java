/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private ChunkGenerator generator;
    private World.Environment environment = World.Environment.NORMAL;
    private boolean structures = true;

    public WorldCreator(String name) {
        this.name = name;
    }

    public static WorldCreator name(String name) { return new WorldCreator(name); }

    public String name() { return name; }
    public ChunkGenerator generator() { return generator; }
    public WorldCreator generator(ChunkGenerator generator) { this.generator = generator; return this; }
    public World.Environment environment() { return environment; }
    public WorldCreator environment(World.Environment env) { this.environment = env; return this; }
    public WorldCreator generateStructures(boolean generate) { this.structures = generate; return this; }
    /**
     * The argument is ignored here, while Bukkit's WorldCreator keeps it and returns it from
     * type().
     */
    public WorldCreator type(WorldType type) { return this; }
    public World createWorld() { return Bukkit.createWorld(this); }
}
