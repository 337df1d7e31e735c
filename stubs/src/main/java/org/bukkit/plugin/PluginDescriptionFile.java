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
    private final Map<String, ConfigurationSection> permissions = new LinkedHashMap<>();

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
            // Nodes hold dots, so they stand as nested paths here: a node is the path above a "default" or "children" key.
            for (String key : perms.getKeys(true)) {
                String node = key.replaceAll("\\.(default|children)$", "");
                if (!node.equals(key) && !key.contains(".children.")) permissions.putIfAbsent(node, perms.getConfigurationSection(node));
            }
        }
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
    public Map<String, ConfigurationSection> getCommands() { return commands; }

    /** The permission nodes, each with its "default" and "children" (child node: true or false). */
    public Map<String, ConfigurationSection> getPermissions() { return permissions; }
}
