/* Stand-in (not the real SlimeWorldManager): a place where slime worlds are stored. */
package com.grinderwolf.swm.api.loaders;

public interface SlimeLoader {

    boolean worldExists(String worldName);

    void saveWorld(String worldName);
}
