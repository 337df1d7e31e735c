/* Stand-in (not the real SlimeWorldManager): the plug-in's API with one loader, "file", that keeps the names of the worlds it holds. */
package com.grinderwolf.swm.api;

import com.grinderwolf.swm.api.exceptions.WorldAlreadyExistsException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Out;

public class StandInSlime implements SlimePlugin {

    private final Map<String, SlimeLoader> loaders = new ConcurrentHashMap<>();

    public StandInSlime() {
        Set<String> worlds = ConcurrentHashMap.newKeySet();
        // This loader keeps world names in memory only, so nothing is written to disk and all is
        // lost when the server stops.
        loaders.put("file", new SlimeLoader() {
            @Override
            public boolean worldExists(String worldName) {
                return worlds.contains(worldName);
            }

            @Override
            public void saveWorld(String worldName) {
                worlds.add(worldName);
            }
        });
    }

    @Override
    public SlimeLoader getLoader(String dataSource) {
        return loaders.get(dataSource);
    }

    @Override
    public SlimeWorld createEmptyWorld(SlimeLoader loader, String worldName, boolean readOnly, SlimePropertyMap propertyMap)
            throws WorldAlreadyExistsException {
        if (loader.worldExists(worldName)) {
            throw new WorldAlreadyExistsException(worldName);
        }
        loader.saveWorld(worldName);
        Out.line("SlimeWorldManager: created empty world " + worldName + " " + propertyMap);
        // The world returned carries only its name, unlike SlimeWorldManager's, which holds chunks
        // and properties.
        return () -> worldName;
    }
}
