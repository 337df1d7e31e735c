/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section of a configuration: values by dotted path, with an optional defaults section behind it. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final String name;
    private final String path;
    protected MemorySection defaults;

    protected MemorySection() {
        this("", "");
    }

    protected MemorySection(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public String getName() { return name; }

    @Override
    public String getCurrentPath() { return path; }

    public void setDefaults(MemorySection defaults) { this.defaults = defaults; }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemorySection();
        defaults.set(path, value);
    }

    private Object own(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        Object sub = map.get(path.substring(0, dot));
        return sub instanceof MemorySection ? ((MemorySection) sub).get(path.substring(dot + 1)) : null;
    }

    @Override
    public Object get(String path) {
        if (path.isEmpty()) return this;
        Object v = own(path);
        if (v == null && defaults != null) return defaults.get(path);
        if (v instanceof MemorySection && defaults != null && ((MemorySection) v).defaults == null && defaults.get(path) instanceof MemorySection) {
            ((MemorySection) v).defaults = (MemorySection) defaults.get(path);
        }
        return v;
    }

    @Override
    public Object get(String path, Object def) {
        // Defaults are consulted before def here, while Bukkit returns the given def and skips any
        // default.
        Object v = get(path);
        return v == null ? def : v;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else if (value instanceof Map) fill((MemorySection) createSection(path), (Map<?, ?>) value);
            else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        Object sub = map.get(head);
        if (!(sub instanceof MemorySection)) {
            if (value == null) return;
            sub = createSection(head);
        }
        ((MemorySection) sub).set(path.substring(dot + 1), value);
    }

    protected static void fill(MemorySection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            section.set(String.valueOf(e.getKey()), e.getValue());
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            MemorySection s = new MemorySection(path, this.path.isEmpty() ? path : this.path + "." + path);
            map.put(path, s);
            return s;
        }
        String head = path.substring(0, dot);
        Object sub = map.get(head);
        if (!(sub instanceof MemorySection)) sub = createSection(head);
        return ((MemorySection) sub).createSection(path.substring(dot + 1));
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        // Default keys are always included here, while Bukkit adds them only when the root's
        // copyDefaults option is on.
        if (defaults != null) keys.addAll(defaults.getKeys(deep));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof MemorySection) {
                for (String k : ((MemorySection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        return keys;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String k : getKeys(deep)) values.put(k, get(k));
        return values;
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    /**
     * Defaults count here, while Bukkit's isSet ignores them unless copyDefaults is on.
     */
    @Override
    public boolean isSet(String path) { return get(path) != null; }

    @Override
    public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof MemorySection ? def : String.valueOf(v);
    }

    @Override
    public boolean isString(String path) { return get(path) instanceof String; }

    @Override
    public int getInt(String path) { return getInt(path, 0); }

    @Override
    public int getInt(String path, int def) {
        Object v = get(path);
        // Numeric strings are parsed here and in getLong and getDouble, while Bukkit's versions
        // return the default for any value that is not a Number.
        return v instanceof Number ? ((Number) v).intValue() : parse(v, def).intValue();
    }

    @Override
    public boolean isInt(String path) { return get(path) instanceof Integer; }

    @Override
    public long getLong(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).longValue() : parse(v, 0).longValue();
    }

    @Override
    public double getDouble(String path) { return getDouble(path, 0); }

    @Override
    public double getDouble(String path, double def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : parse(v, def).doubleValue();
    }

    private static Number parse(Object v, Number def) {
        try {
            return v instanceof String ? Double.valueOf((String) v) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    @Override
    public List<?> getList(String path) {
        Object v = get(path);
        return v instanceof List ? (List<?>) v : null;
    }

    @Override
    public boolean isList(String path) { return get(path) instanceof List; }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> list = getList(path);
        // Any non-null element is turned into a string here, while Bukkit keeps only strings and
        // primitive wrappers.
        if (list != null) for (Object o : list) if (o != null) out.add(String.valueOf(o));
        return out;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        List<?> list = getList(path);
        // Only Numbers are kept here, while Bukkit also parses numeric strings and converts
        // characters.
        if (list != null) for (Object o : list) if (o instanceof Number) out.add(((Number) o).intValue());
        return out;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    @Override
    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    /** The values as plain maps and lists, for writing. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof MemorySection ? ((MemorySection) v).toMap() : v);
        }
        return out;
    }

    /** Copies every default that is not set into the values. */
    protected void copyDefaults() {
        if (defaults == null) return;
        for (String k : defaults.getKeys(true)) {
            Object d = defaults.get(k);
            if (!(d instanceof MemorySection) && own(k) == null) set(k, d);
        }
    }
}
