/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration config;
    String header;

    YamlConfigurationOptions(YamlConfiguration config) {
        this.config = config;
    }

    /** With true, the defaults are copied into the values (so that saving writes them). */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        if (value) config.copyAll();
        return this;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }
}
