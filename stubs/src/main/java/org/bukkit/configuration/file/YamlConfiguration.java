/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration read and written as YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dump), dump);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toMap();
        String body = values.isEmpty() ? "" : yaml().dump(values);
        if (options.header == null) return body;
        StringBuilder b = new StringBuilder();
        for (String line : options.header.split("\n")) b.append("# ").append(line).append('\n');
        return b.append(body).toString();
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object root = yaml().load(contents);
        // A root that is not a map leaves this configuration empty here, where Bukkit throws
        // InvalidConfigurationException. Malformed YAML surfaces as SnakeYAML's unchecked
        // exception rather than that checked one.
        if (root instanceof Map) fill(this, (Map<?, ?>) root);
    }

    @Override
    public YamlConfigurationOptions options() {
        return options;
    }

    void copyAll() {
        copyDefaults();
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (IOException | RuntimeException e) {
            standin.Out.line("[Server] Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        StringBuilder b = new StringBuilder();
        try {
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) > 0; ) b.append(buf, 0, n);
        } catch (IOException e) {
            standin.Out.line("[Server] Cannot read configuration: " + e);
        }
        config.loadFromString(b.toString());
        return config;
    }
}
