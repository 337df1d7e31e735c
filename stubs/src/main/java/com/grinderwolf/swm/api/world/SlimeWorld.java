/* Stand-in (not the real SlimeWorldManager): a slime world. */
package com.grinderwolf.swm.api.world;

public interface SlimeWorld {

    String getName();
}
