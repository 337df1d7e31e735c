package com.twitter.g25kubi.skywars.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the marketplace for the latest version of a resource. The address is the system property
 * skywars.update-url (default https://songoda.com/api/v2/products/) with the resource appended,
 * and the trimmed response body is the version.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final String resource;

    public UpdateChecker(JavaPlugin plugin, String resource) {
        this.plugin = plugin;
        this.resource = resource;
    }

    /**
     * The request runs off the main thread and the consumer gets the version back on it; a failed
     * request prints nothing and the consumer is not called.
     */
    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String url = System.getProperty("skywars.update-url", "https://songoda.com/api/v2/products/") + resource;
            try (InputStream inputStream = new URL(url).openStream()) {
                String version = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8).trim();
                Bukkit.getScheduler().runTask(plugin, () -> consumer.accept(version));
            } catch (IOException ignored) {
            }
        });
    }
}
