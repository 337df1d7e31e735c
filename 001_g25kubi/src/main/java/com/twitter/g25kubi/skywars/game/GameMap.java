/*
 * Keeps a disposable working copy of a map folder. load copies the source folder into the server's
 * world container under the same folder name and opens it as a world. unload closes that world
 * without saving and deletes the copy, and restoreFromSource chains the two to reset the map.
 * Loaded state is tracked only by whether the world reference is non-null.
 */
package com.twitter.g25kubi.skywars.game;

import com.twitter.g25kubi.skywars.controllers.WorldController;
import com.twitter.g25kubi.skywars.utilities.FileUtils;
import com.twitter.g25kubi.skywars.utilities.LogUtils;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class GameMap extends LogUtils {
    
    private File sourceWorldFolder;
    private File activeWorldFolder;
    private World bukkitWorld;
    
    /**
     * The source folder is path/name; nothing is copied unless loadOnInit is true, and then load's
     * result is discarded.
     */
    public GameMap(final File path, final String name, final boolean loadOnInit) {
        this.sourceWorldFolder = new File(path, name);
        if (loadOnInit) {
            this.load();
        }
    }
    
    public boolean load() {
        // A repeated load while a world is open copies nothing, so the source is copied at most
        // once per load/unload cycle.
        if (this.isLoaded()) {
            return true;
        }
        // Work on a copy of the source map so the original stays untouched
        this.activeWorldFolder = new File(Bukkit.getWorldContainer(), this.sourceWorldFolder.getName());
        try {
            FileUtils.copy(this.sourceWorldFolder, this.activeWorldFolder);
        }
        catch (IOException e) {
            print(true, "&cFailed to load gameMap from source folder!");
            return false;
        }
        this.bukkitWorld = WorldController.getController().createNewWorld(this.activeWorldFolder.getName());
        return this.isLoaded();
    }
    
    public void unload() {
        if (this.bukkitWorld != null) {
            // Passing false discards changes made during play, so nothing is written into the copy
            // before it is deleted.
            Bukkit.unloadWorld(this.bukkitWorld, false);
        }
        if (this.activeWorldFolder != null) {
            FileUtils.delete(this.activeWorldFolder);
        }
        // Clearing both fields makes isLoaded false, so the next load copies afresh.
        this.bukkitWorld = null;
        this.activeWorldFolder = null;
    }
    
    public boolean restoreFromSource() {
        this.unload();
        return this.load();
    }
    
    public boolean isLoaded() {
        return this.getWorld() != null;
    }
    
    public World getWorld() {
        return this.bukkitWorld;
    }
}
