/*
 * Runs a per-player cage setup session in the way KitsCreator does for kits. create writes
 * cages/<name>.yml, saveStructure writes the blocks around the player to schematics/<name>.yml in
 * the "MATERIAL : x : y : z" form Cages builds from, and save ends the session and passes the cage
 * file to CagesController. loadStructure needs no session and builds a saved cage at the player.
 */
package com.twitter.g25kubi.skywars.creator;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.CagesController;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cages;
import com.twitter.g25kubi.skywars.utilities.xseries.XMaterial;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CagesCreator {

    private static CagesCreator creator;

    /**
     * Open setup sessions, keyed by player UUID, holding the name of the cage being edited.
     */
    private Map<UUID, String> stringMap;

    public static CagesCreator getCreator() {
        return creator == null ? creator = new CagesCreator() : creator;
    }

    public CagesCreator() {
        stringMap = new HashMap<>();
    }

    public void create(GamePlayer gamePlayer, String name) {
        UUID uuid = gamePlayer.getUniqueId();
        ConfigCreator messages = SkyWars.getMessages();

        if (stringMap.containsKey(uuid)) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-setupMode"));
            return;
        }

        File file = new File(SkyWars.getSkywars().getDataFolder(), "cages/" + name + ".yml");

        if (file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.already-created-cage"));
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("subname", name);
        config.set("id", CagesController.getController().getData().size());
        config.set("cost", 0);
        config.set("permission", "skywars.cosmetics.cages." + name);

        try {
            config.save(file);
            stringMap.put(uuid, name);
            gamePlayer.sendMessage(messages.getStringColor("cages.created"));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    public void setCost(GamePlayer gamePlayer, int cost) {
        File file = getFile(gamePlayer);
        if (file == null) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("cost", cost);

        try {
            config.save(file);
            gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("cages.cost").replace("<cost>", cost + ""));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    public void setPermission(GamePlayer gamePlayer, String perm) {
        File file = getFile(gamePlayer);
        if (file == null) return;

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("permission", perm);

        try {
            config.save(file);
            gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("cages.permission").replace("<permission>", perm));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Stores every non-air block from -2 to 2 on x and z and from -1 to 3 on y around the player's
     * block, as offsets from it, the same way Cages builds them back around a spawn.
     */
    public void saveStructure(GamePlayer gamePlayer) {
        if (getFile(gamePlayer) == null) return;

        String name = stringMap.get(gamePlayer.getUniqueId());
        File file = new File(SkyWars.getSkywars().getDataFolder(), "schematics/" + name + ".yml");
        Location location = gamePlayer.getLocation();

        List<String> blocks = new ArrayList<>();
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 3; y++) {
                for (int z = -2; z <= 2; z++) {
                    Block block = location.getWorld().getBlockAt(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z);
                    if (block.getType() == Material.AIR) continue;
                    blocks.add(XMaterial.matchXMaterial(block.getType()).name() + " : " + x + " : " + y + " : " + z);
                }
            }
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("blocks", blocks);

        try {
            config.save(file);
            gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("cages.structure.save"));
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * No session is required, so any saved structure can be built at the player by name.
     */
    public void loadStructure(GamePlayer gamePlayer, String name) {
        ConfigCreator messages = SkyWars.getMessages();

        File file = new File(SkyWars.getSkywars().getDataFolder(), "schematics/" + name + ".yml");
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-cage"));
            return;
        }

        new Cages(name, 0, 0, null, file).createSpawnHousing(gamePlayer.getLocation());
        gamePlayer.sendMessage(messages.getStringColor("cages.structure.load"));
    }

    public void save(GamePlayer gamePlayer) {
        File file = getFile(gamePlayer);
        if (file == null) return;

        String name = stringMap.remove(gamePlayer.getUniqueId());
        CagesController.getController().register(name, YamlConfiguration.loadConfiguration(file));

        gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("cages.saved"));
    }

    /**
     * The cage file of the player's open session, or null after telling him he has no session or
     * the file is gone.
     */
    private File getFile(GamePlayer gamePlayer) {
        ConfigCreator messages = SkyWars.getMessages();

        if (!stringMap.containsKey(gamePlayer.getUniqueId())) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-setupMode"));
            return null;
        }

        File file = new File(SkyWars.getSkywars().getDataFolder(), "cages/" + stringMap.get(gamePlayer.getUniqueId()) + ".yml");
        if (!file.exists()) {
            gamePlayer.sendMessage(messages.getStringColor("error.non-existing-cage"));
            return null;
        }
        return file;
    }
}
