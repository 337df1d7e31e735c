/*
 * Discovers Perks implementations packaged as jar files in the plugin data folder's perks
 * subfolder and keeps one instance of each in a map keyed by file name without the .jar suffix.
 * One shared controller is created on the first getController call, and the constructor creates
 * the folder if it is absent. start and reload both scan the folder and pass each new name to
 * register, with reload emptying the map first. getByName then looks entries up by numeric id.
 */
package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.Perks;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PerksController extends LogUtils {

    private static PerksController controller;
    private File folder;
    private Map<String, Perks> perksMap;

    public static PerksController getController() {
        if(controller == null)   controller = new PerksController();
        return controller;
    }

    public PerksController() {
        this.folder = new File(SkyWars.getSkywars().getDataFolder(), "perks");
        if(!folder.exists()) folder.mkdirs();
        this.perksMap = new HashMap<>();
    }

    public void start() {
        File[] perks = folder.listFiles();
        if(perks == null)   return;
        for(File perk : perks) {
            if(!perk.getName().endsWith(".jar"))  {
                continue;
            }
            // replace strips every .jar occurrence, so backup.jar.jar and backup.jar both become
            // backup, and the containsKey check keeps whichever the listing returns first.
            String name = perk.getName().replace(".jar", "");
            if(name.isEmpty() || perksMap.containsKey(name))  continue;
            register(name, perk);
        }
        print("&bloaded perks: &f" + perksMap.size());
    }

    public void reload() {
        perksMap.clear();
        File[] perks = folder.listFiles();
        if(perks == null) return;
        for(File perk : perks) {
            if(!perk.getName().endsWith(".jar"))  continue;
            String name = perk.getName().replace(".jar", "");
            if(name.isEmpty() || perksMap.containsKey(name))  continue;
            register(name, perk);
        }
    }

    public void register(String name, File file) {
        try {
            // Loads the Perks implementation from the jar and instantiates it
            Perks perks = Utils.findClass(file, Perks.class).getDeclaredConstructor().newInstance();
            perksMap.put(name, perks);
        }catch (Exception e) {
            print("&cVictory dance not found!");
            return;
        }
    }

    public Perks getByName(int id) {
        // Linear scan over the values that returns the first perk with a matching id, or null when
        // none matches.
        for(Perks perks : perksMap.values()) {
            if(perks.getId() != id) continue;
            return perks;
        }
        return null;
    }

    public void shutdown() {
        perksMap.clear();
    }

    public Map<String, Perks> getPerksMap() {
        return perksMap;
    }
}
