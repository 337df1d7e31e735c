package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.utilities.xseries.XBlock;
import com.twitter.g25kubi.skywars.utilities.xseries.XMaterial;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Cages extends Cosmetics{

    private final FileConfiguration configuration;

    public Cages(String subname, int id, int cost, String permission, File file){
        super(subname, id, cost, permission);
        this.configuration = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Creates a cage, just like the ones when spawning in a map
     * @param location Location where the cage will be spawned
     */
    public void createSpawnHousing(Location location) {
        // Each entry reads "MATERIAL : x : y : z", with offsets from the block location. For
        // example "GLASS : 0 : -1 : 0" puts glass one block below. A malformed entry throws and
        // skips the rest. The file is read only once, in the constructor.
        this.configuration.getStringList("blocks").forEach(string -> {
            String[] arr = string.split(" : ");

            XMaterial block = XMaterial.valueOf(arr[0]);
            int x = Integer.parseInt(arr[1]);
            int y = Integer.parseInt(arr[2]);
            int z = Integer.parseInt(arr[3]) ;

            int blockX = location.getBlockX();
            int blockY = location.getBlockY();
            int blockZ = location.getBlockZ();

            Block target = location.getWorld().getBlockAt(blockX + x, blockY + y, blockZ + z);
            XBlock.setType(target, block);
        });
    }

    /**
     * Removes a cage, just like the ones when spawning in a map
     * @param location Location where the cage will be removed
     */
    public void removeSpawnHousing(Location location) {
        // Only the offsets are used, so every listed position becomes air whatever block is there
        // now.
        this.configuration.getStringList("blocks").forEach(string -> {
            String[] arr = string.split(" : ");

            int x = Integer.parseInt(arr[1]);
            int y = Integer.parseInt(arr[2]);
            int z = Integer.parseInt(arr[3]) ;

            int blockX = location.getBlockX();
            int blockY = location.getBlockY();
            int blockZ = location.getBlockZ();

            Block target = location.getWorld().getBlockAt(blockX + x, blockY + y, blockZ + z);
            target.setType(Material.AIR);
        });
    }

}
