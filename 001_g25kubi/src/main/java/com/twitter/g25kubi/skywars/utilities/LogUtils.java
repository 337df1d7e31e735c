package com.twitter.g25kubi.skywars.utilities;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * Console output for the plugin's classes: '&' colour codes are translated, and an error line is
 * marked as such.
 */
public class LogUtils {

    public void print(String message) {
        print(false, message);
    }

    public void print(boolean error, String message) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&bSkyWars&7] " + (error ? "&c[Error] " : "") + message));
    }

    /**
     * Names the class the error comes from, e.g. "[Error] (SQLite) ...".
     */
    public void print(boolean error, Class<?> clazz, String message) {
        print(error, "&7(" + clazz.getSimpleName() + ") " + message);
    }
}
