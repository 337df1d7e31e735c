/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit;

/** The game rules by name, as on 1.13+ servers. */
public final class GameRule<T> {
    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE = new GameRule<>("doDaylightCycle");
    public static final GameRule<Boolean> DO_MOB_SPAWNING = new GameRule<>("doMobSpawning");
    public static final GameRule<Boolean> DO_FIRE_TICK = new GameRule<>("doFireTick");
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mobGriefing");
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keepInventory");
    public static final GameRule<Boolean> DO_WEATHER_CYCLE = new GameRule<>("doWeatherCycle");
    public static final GameRule<Boolean> ANNOUNCE_ADVANCEMENTS = new GameRule<>("announceAdvancements");
    public static final GameRule<Boolean> DO_IMMEDIATE_RESPAWN = new GameRule<>("doImmediateRespawn");
    public static final GameRule<Boolean> SHOW_DEATH_MESSAGES = new GameRule<>("showDeathMessages");
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("randomTickSpeed");

    /**
     * Only these ten rules exist here, so getByName gives null, and values leaves out, rules such
     * as doTileDrops that Bukkit's GameRule knows.
     */
    private static final GameRule<?>[] ALL = {DO_DAYLIGHT_CYCLE, DO_MOB_SPAWNING, DO_FIRE_TICK, MOB_GRIEFING, KEEP_INVENTORY,
            DO_WEATHER_CYCLE, ANNOUNCE_ADVANCEMENTS, DO_IMMEDIATE_RESPAWN, SHOW_DEATH_MESSAGES, RANDOM_TICK_SPEED};
    private final String name;

    private GameRule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static GameRule<?> getByName(String name) {
        for (GameRule<?> rule : ALL) if (rule.name.equals(name)) return rule;
        return null;
    }

    public static GameRule<?>[] values() {
        return ALL.clone();
    }
}
