package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.entity.cosmetics.Kits;
import com.twitter.g25kubi.skywars.utilities.LogUtils;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * <p>Controlador creado para administrar el sistema de kits y sus cargas</p>
 */
@SuppressWarnings("unused")
public class KitsController extends LogUtils {

    /**
     * Lazily created by getController; the constructor is public, so a second instance with its
     * own folder and map can still be made.
     */
    private static KitsController controller;

    /**
     * <p>Archivo creado para identificar el directorio {kits} o lo que es lo mismo cada elemento dentro de dicha carpeta</p>
     */
    private File folder;

    /**
     * <p>Mapa creado para almacenar todos los datos en memoria de cada uno de los kits cargados al sistema</p>
     */
    private Map<String, Kits> data;


    public KitsController() {
        this.folder = new File(SkyWars.getSkywars().getDataFolder(), "kits");

        // Default.yml is copied only when the kits folder is first created, so deleting it later
        // from an existing folder does not bring it back.
        if (!this.folder.exists()) {
            this.folder.mkdir();

            SkyWars.getSkywars().saveResource("kits/Default.yml", false);
        }

        this.data = new HashMap<>();
    }

    /**
     * <p>Método empleado para iniciar el controlador de kits cargando todos los datos</p>
     */
    public void start() {
        File[] kits = this.folder.listFiles();

        if (kits == null) return;

        for (File kit : kits) {
            if (!kit.getName().endsWith(".yml"))
                continue;

            // replace removes every ".yml" occurrence, not just the suffix: "a.yml.yml" becomes
            // "a", and ".yml" alone becomes empty and is skipped below.
            String name = kit.getName().replace(".yml", "");

            if (name.isEmpty()) continue;
            // When two files map to the same name, only the first one listed is loaded; listFiles
            // gives no fixed order.
            if (this.data.containsKey(name)) continue;

            this.register(name, YamlConfiguration.loadConfiguration(kit));
        }

        print("&bloaded kits: &f" + this.data.size());
    }

    /**
     * <p>Método empleado para recargar todos los datos de los kits
     */
    public void reload() {
        // The map is cleared before the folder is read, so if listFiles returns null, reload ends
        // with no kits loaded.
        this.data.clear();

        File[] kits = this.folder.listFiles();

        if (kits == null) return;

        for (File kit : kits) {
            if (!kit.getName().endsWith(".yml"))
                continue;

            String name = kit.getName().replace(".yml", "");

            if (name.isEmpty()) continue;
            if (this.data.containsKey(name)) continue;

            this.register(name, YamlConfiguration.loadConfiguration(kit));
        }
    }

    /**
     * <p>Método empleado para cargar un registro con cada uno de los datos cargados del kit</p>
     *
     * @param name  Nombre del kit
     * @param fileConfig datos del archivo
     */
    public void register(String name, FileConfiguration fileConfig) {
        // Missing "id" or "cost" keys read as 0, so kits without an id all share id 0.
        String subname = fileConfig.getString("subname");
        int id = fileConfig.getInt("id");
        int cost = fileConfig.getInt("cost");
        String permission = fileConfig.getString("permission");

        List<ItemStack> itemStackFormatList = new ArrayList<>();
        // A file with no "items" section gives a kit without items.
        ConfigurationSection section = fileConfig.getConfigurationSection("items");

        if (section != null) section.getKeys(false).forEach(items -> {
            ConfigurationSection item = section.getConfigurationSection(items);
            itemStackFormatList.add(new ItemStackBuilder(item).build());
        });

        // put overwrites any kit already stored under this name.
        this.data.put(name, new Kits(subname, id, cost, permission, itemStackFormatList));
    }

    /**
     * <p>Método empleado para obtener un kit según su id</p>
     *
     * @param id ID del kit
     * @return Kit
     */
    public Kits getById(int id) {
        // Linear scan in HashMap order; with duplicate ids, which kit is returned is not fixed.
        // Returns null when no kit matches.
        for (Kits kits : this.data.values())
            if (kits.getId() == id)
                return kits;
        return null;
    }

    /**
     * <p>Método empleado para limpiar la información de dicho controlador</p>
     */
    public void shutdown() {
        this.data.clear();
    }

    /**
     * <p>Método empleado para obtener los datos cargados del kit</p>
     *
     * @return Mapa con la información en memoria de cada kit cargado
     */
    public Map<String, Kits> getData() {
        return this.data;
    }

    public static KitsController getController() {
        if (controller == null) controller = new KitsController();
        return controller;
    }

}
