/* Stand-in (not the real SlimeWorldManager): a named world property whose values are of type T. */
package com.grinderwolf.swm.api.world.properties;

public class SlimeProperty<T> {

    private final String nbtName;

    SlimeProperty(String nbtName) {
        this.nbtName = nbtName;
    }

    @Override
    public String toString() {
        return nbtName;
    }
}
