package com.twitter.g25kubi.skywars.controllers;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.game.GameMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Controlador creado para cargar todos los mundos en memoria</p>
 */
public class MapController {

    private static MapController controller;

    /**
     * <p>Representación gráfica de la ubicación del folder asignado al sistema de carga de mapas</p>
     */
    private File folder;

    /**
     * <p>Mapa donde se almacenará en memoria de acceso rápido todos los mapas cargados</p>
     */
    private Map<String, GameMap> data;

    /**
     * <p>Constructor principal creado para indicar las propiedades principales del controlador</p>
     */
    public MapController() {
        // Every entry in this folder is registered as a map, with no extension filter, so plain
        // files are registered too.
        this.folder = new File(SkyWars.getSkywars().getDataFolder(), "worlds");

        if (!this.folder.exists()) {
            this.folder.mkdir();
        }

        this.data = new HashMap<>();
    }

    /**
     * <p>Método empleado para cargar todos los mapas disponibles del sistema</p>
     */
    public void start() {
        File[] worlds = this.folder.listFiles();

        if (worlds == null) return;
        for (File world : worlds) {
            String name = world.getName();
            if (name.isEmpty()) continue;
            // Names already registered are kept, so calling start again only adds new entries.
            if (this.data.containsKey(name)) continue;

            this.register(name);
        }
    }

    /**
     * <p>Método empleado para guardar un mapa en el controlador</p>
     *
     * @param name Nombre del mundo
     */
    public void register(String name) {
        this.data.put(name, new GameMap(this.folder, name, true));
    }

    /**
     * <p>Método empleado para obtener el mapa seleccionado</p>
     *
     * @param name Nombre del mapa seleccionado
     * @return mapa buscado
     */
    public GameMap getByName(String name) {
        // The containsKey check makes the null return explicit; get alone would return the same
        // result for a missing name.
        if (!this.data.containsKey(name)) return null;
        return this.data.get(name);
    }

    /**
     * <p>Método empleado para obtener el mapa de mapas cargados</p>
     *
     * @return Mapa de todos los mapas cargados
     */
    public Map<String, GameMap> getData() {
        return data;
    }

    /**
     * <p>Método empleado para descargar todos los mapas de dicho controlador</p>
     */
    public void shutdown() {
        // Maps are unloaded but stay in data; a later start skips them because their names are
        // still present.
        for (GameMap gameMap : this.data.values()) {
            if (gameMap != null)
                gameMap.unload();
        }
    }

    /**
     * <p>Método creado para devolver la instancia única del controlador</p>
     *
     * @return Controlador de mapas
     */
    public static MapController getController() {
        if ( controller == null ) {
            controller = new MapController();
        }
        return controller;
    }

}
