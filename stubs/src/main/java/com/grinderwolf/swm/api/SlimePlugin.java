/* Stand-in (not the real SlimeWorldManager): the plug-in's API, as SkyWars reaches it by casting the plug-in. */
package com.grinderwolf.swm.api;

import com.grinderwolf.swm.api.exceptions.WorldAlreadyExistsException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import java.io.IOException;

public interface SlimePlugin {

    SlimeLoader getLoader(String dataSource);

    SlimeWorld createEmptyWorld(SlimeLoader loader, String worldName, boolean readOnly, SlimePropertyMap propertyMap)
            throws WorldAlreadyExistsException, IOException;
}
