package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.inventory.InventoryMenu;
import com.twitter.g25kubi.skywars.inventory.menus.CosmeticsMenu;
import com.twitter.g25kubi.skywars.inventory.menus.OptionsMenu;
import com.twitter.g25kubi.skywars.inventory.menus.OtherMenu;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * <p>Controlador creado para administrar el sistema de menús y sus cargas</p>
 */
@SuppressWarnings("unused")
public class MenuController extends LogUtils {

    /**
     * <p>Controlador único que usará todo el API para acceder a los datos</p>
     */
    private static MenuController controller;

    /**
     * <p>Archivo creado para identificar el directorio {menus} o lo que es lo mismo cada elemento dentro de dicha carpeta</p>
     */
    private File folder;

    /**
     * <p>Mapa creado para almacenar todos los datos en memoria de cada uno de los menús cargados al sistema</p>
     */
    private Map<String, InventoryMenu> inventoryMenuMap;


    /**
     * <p>Constructor por defecto</p>
     */
    public MenuController() {
        folder = new File(SkyWars.getSkywars().getDataFolder(), "menus");

        // The bundled menu files are copied only when the menus folder does not exist yet; a
        // folder that exists but is missing some of them is left as is.
        if(!folder.exists()) {
            folder.mkdir();

            SkyWars.getSkywars().saveResource("menus/balloons_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/cages_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/chest_options.yml", false);
            SkyWars.getSkywars().saveResource("menus/dances_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/killeffects_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/cries_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/kits_select_gui.yml", false);
            SkyWars.getSkywars().saveResource("menus/kits_normal_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/kits_ranked_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/perks_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/select_gui.yml", false);
            SkyWars.getSkywars().saveResource("menus/shop_gui.yml", false);
            SkyWars.getSkywars().saveResource("menus/time_options.yml", false);
            SkyWars.getSkywars().saveResource("menus/trails_cosmetics.yml", false);
            SkyWars.getSkywars().saveResource("menus/votes_gui.yml", false);
            SkyWars.getSkywars().saveResource("menus/weather_options.yml", false);
            SkyWars.getSkywars().saveResource("menus/health_options.yml", false);
        }

        inventoryMenuMap = new HashMap<>();
    }

    /**
     * <p>Método empleado para iniciar el controlador de menús cargando todos los datos</p>
     */
    public void start() {
        File[] menus = folder.listFiles();

        if (menus == null) return;
        for (File menu : menus) {
            if (!menu.getName().endsWith(".yml"))
                continue;

            // The map key below is the file's "identifier" value, not this file name; the name is
            // only used to choose the menu type.
            String name = menu.getName().replace(".yml", "");

            if (name.isEmpty()) continue;
            // A file whose identifier is already loaded is skipped, so the first one listed wins.
            FileConfiguration config = YamlConfiguration.loadConfiguration(menu);
            if (inventoryMenuMap.containsKey(config.getString("identifier"))) continue;

            register(name, config);
        }

        print("&bloaded menus: &f" + inventoryMenuMap.size());
    }

    /**
     * <p>Método empleado para recargar todos los datos de los menús
     */
    public void reload() {
        // Cleared first, so if listFiles returns null the controller keeps no menus.
        inventoryMenuMap.clear();

        File[] menus = folder.listFiles();

        if (menus == null) return;
        for (File menu : menus) {
            if (!menu.getName().endsWith(".yml"))
                continue;

            String name = menu.getName().replace(".yml", "");

            if (name.isEmpty()) continue;
            FileConfiguration config = YamlConfiguration.loadConfiguration(menu);
            if (inventoryMenuMap.containsKey(config.getString("identifier"))) continue;

            register(name, config);
        }
    }

    /**
     * <p>Método empleado para cargar un registro a nuestro controlador de menús</p>
     *
     * @param name           Nombre del menú
     * @param fileConfiguration Datos del registro
     */
    public void register(String name, FileConfiguration fileConfiguration) {
        // A missing "identifier" gives null, which HashMap accepts as a key; of two files without
        // one, start and reload load only the first.
        String identifier = fileConfiguration.getString("identifier");

        // The type is chosen by substring in the file name, checked in order, so "cosmetics" wins
        // over "options" when a name contains both; any other name becomes an OtherMenu.
        if (name.contains("cosmetics")) {
            inventoryMenuMap.put(identifier, new CosmeticsMenu(fileConfiguration));
        } else if (name.contains("options")) {
            inventoryMenuMap.put(identifier, new OptionsMenu(fileConfiguration));
        } else {
            inventoryMenuMap.put(identifier, new OtherMenu(fileConfiguration));
        }
    }

    /**
     * <p>Método empleado para obtener un registro de menú según su nombre</p>
     *
     * @param name identificador
     * @return Menú del identificador
     */
    public InventoryMenu getByName(String name) {
        // Lookup is by the "identifier" value, not by file name; null when it is absent.
        if (!inventoryMenuMap.containsKey(name)) return null;
        return this.inventoryMenuMap.get(name);
    }

    /**
     * <p>Método empleado para limpiar los datos cargados en dicho controlador
     */
    public void shutdown() {
        inventoryMenuMap.clear();
    }

    /**
     * <p>Método empleado para obtener el mapa de menús registrados</p>
     *
     * @return Mapa de menús
     */
    public Map<String, InventoryMenu> getInventoryMenuMap() {
        return this.inventoryMenuMap;
    }

    /**
     * Lazily created singleton, the same pattern as the other controllers.
     */
    public static MenuController getController() {
        if (controller == null) controller = new MenuController();
        return controller;
    }

}
