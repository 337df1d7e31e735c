/*
 * Creates empty Slime-format worlds through the SlimeWorldManager plugin's "file" loader, with
 * fixed spawn, PvP, mob and difficulty settings. The constructor looks up the plugin and loader
 * once, and createNewWorld reuses both for every world it creates.
 */
package com.twitter.g25kubi.skywars.depends;

import com.grinderwolf.swm.api.SlimePlugin;
import com.grinderwolf.swm.api.exceptions.WorldAlreadyExistsException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.properties.SlimeProperties;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class SlimeWorldManagerDepend {

    private SlimePlugin slime;
    private SlimeLoader loader;

    public SlimeWorldManagerDepend(Plugin p) {
        // The SlimeWorldManager plugin must already be loaded when this runs: a missing plugin
        // leaves slime null, and the next line then throws a NullPointerException.
        slime =  (SlimePlugin) p.getServer().getPluginManager().getPlugin("SlimeWorldManager");
        loader = slime.getLoader("file");
    }

    public void createNewWorld(String worldName) {
        SlimePropertyMap slimeProperties = new SlimePropertyMap();
        slimeProperties.setInt(SlimeProperties.SPAWN_X, 0);
        slimeProperties.setInt(SlimeProperties.SPAWN_Y, 30);
        slimeProperties.setInt(SlimeProperties.SPAWN_Z, 0);
        slimeProperties.setBoolean(SlimeProperties.PVP, true);
        slimeProperties.setBoolean(SlimeProperties.ALLOW_MONSTERS, false);
        slimeProperties.setBoolean(SlimeProperties.ALLOW_ANIMALS, false);
        slimeProperties.setString(SlimeProperties.DIFFICULTY, "normal");
        slimeProperties.setString(SlimeProperties.ENVIRONMENT, "normal");

        try {
            slime.createEmptyWorld(loader, worldName, false, slimeProperties);
        } catch (WorldAlreadyExistsException ignored) {
            // A world made by an earlier load is there already; the WorldCreator of the caller
            // loads it either way.
        } catch (IOException e) {
            // An I/O failure is only printed, and the method returns normally, so the caller
            // cannot tell it apart from success.
            e.printStackTrace();
        }
    }
}
