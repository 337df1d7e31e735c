/* Stand-in (not the real SlimeWorldManager): the world properties SkyWars sets. */
package com.grinderwolf.swm.api.world.properties;

/**
 * Holds only these eight properties, with no defaults or value checks, unlike SlimeWorldManager's.
 */
public class SlimeProperties {

    public static final SlimeProperty<Integer> SPAWN_X = new SlimeProperty<>("spawnX");
    public static final SlimeProperty<Integer> SPAWN_Y = new SlimeProperty<>("spawnY");
    public static final SlimeProperty<Integer> SPAWN_Z = new SlimeProperty<>("spawnZ");
    public static final SlimeProperty<String> DIFFICULTY = new SlimeProperty<>("difficulty");
    public static final SlimeProperty<Boolean> ALLOW_MONSTERS = new SlimeProperty<>("allowMonsters");
    public static final SlimeProperty<Boolean> ALLOW_ANIMALS = new SlimeProperty<>("allowAnimals");
    public static final SlimeProperty<Boolean> PVP = new SlimeProperty<>("pvp");
    public static final SlimeProperty<String> ENVIRONMENT = new SlimeProperty<>("environment");
}
