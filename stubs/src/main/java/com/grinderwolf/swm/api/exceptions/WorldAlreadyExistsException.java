/* Stand-in (not the real SlimeWorldManager): thrown when a loader already holds a world of that name. */
package com.grinderwolf.swm.api.exceptions;

public class WorldAlreadyExistsException extends Exception {

    public WorldAlreadyExistsException(String worldName) {
        super("World " + worldName + " already exists!");
    }
}
