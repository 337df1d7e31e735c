/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.value = value;
    }

    public Object value() { return value; }
    public int asInt() { return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value)); }
    public String asString() { return String.valueOf(value); }
    public boolean asBoolean() { return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value)); }
}
