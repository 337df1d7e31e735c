/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/** A plug-in's plugin.yml. */
public class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> depend, softDepend;
    private final Map<String, ConfigurationSection> commands = new LinkedHashMap<>();
    private final List<String> defaultPermissions = new ArrayList<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.depend = new ArrayList<>();
        this.softDepend = new ArrayList<>();
    }

    public PluginDescriptionFile(YamlConfiguration yml) {
        name = yml.getString("name");
        main = yml.getString("main");
        version = yml.getString("version");
        depend = yml.getStringList("depend");
        softDepend = yml.getStringList("softdepend");
        ConfigurationSection cmds = yml.getConfigurationSection("commands");
        if (cmds != null) {
            for (String key : cmds.getKeys(false)) {
                ConfigurationSection c = cmds.getConfigurationSection(key);
                commands.put(key, c != null ? c : cmds.createSection(key));
            }
        }
        ConfigurationSection perms = yml.getConfigurationSection("permissions");
        if (perms != null) {
            // Nodes hold dots, so they stand as nested paths here: "<node>.default" and "<node>.children.<child>".
            for (String key : perms.getKeys(true)) {
                if (key.endsWith(".default") && "true".equals(perms.getString(key))) {
                    String node = key.substring(0, key.length() - 8);
                    defaultPermissions.add(node);
                    for (String child : perms.getKeys(true)) {
                        if (child.startsWith(node + ".children.") && Boolean.TRUE.equals(perms.get(child))) defaultPermissions.add(child.substring(node.length() + 10));
                    }
                }
            }
        }
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
    public Map<String, ConfigurationSection> getCommands() { return commands; }

    /** The nodes every player has: those with default true, and their children. */
    public List<String> getDefaultPermissions() { return defaultPermissions; }
}
