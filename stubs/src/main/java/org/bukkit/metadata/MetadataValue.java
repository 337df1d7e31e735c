/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
    int asInt();
    String asString();
    boolean asBoolean();
}
