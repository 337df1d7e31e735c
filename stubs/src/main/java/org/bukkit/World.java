/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public interface World {
    String getName();
    UUID getUID();
    File getWorldFolder();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    Chunk getChunkAt(int x, int z);
    Biome getBiome(int x, int z);
    List<Player> getPlayers();
    List<Entity> getEntities();
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
    <T extends Entity> T spawn(Location location, Class<T> cls);
    Location getSpawnLocation();
    boolean setSpawnLocation(Location location);
    boolean setSpawnLocation(int x, int y, int z);
    long getTime();
    void setTime(long time);
    boolean hasStorm();
    void setStorm(boolean storm);
    boolean isThundering();
    void setThundering(boolean thundering);
    void setWeatherDuration(int duration);
    void setThunderDuration(int duration);
    boolean getPVP();
    void setPVP(boolean pvp);
    boolean isAutoSave();
    void setAutoSave(boolean value);
    void setKeepSpawnInMemory(boolean keep);
    void setSpawnFlags(boolean allowMonsters, boolean allowAnimals);
    void setTicksPerAnimalSpawns(int ticks);
    void setTicksPerMonsterSpawns(int ticks);
    void setDifficulty(Difficulty difficulty);
    boolean setGameRuleValue(String rule, String value);
    String getGameRuleValue(String rule);
    <T> boolean setGameRule(GameRule<T> rule, T value);
    <T> T getGameRuleValue(GameRule<T> rule);
    ChunkGenerator getGenerator();
    void save();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void spawnParticle(Particle particle, Location location, int count);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);
    boolean createExplosion(Location location, float power);

    enum Environment {
        /**
         * Bukkit's Environment also has CUSTOM, which this enum lacks, so a switch over it sees
         * only these three.
         */
        NORMAL, NETHER, THE_END
    }
}
