/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.block;

/** THE_VOID is the 1.13+ name, VOID the 1.8-1.12 one: the stand-in knows both. */
public enum Biome {
    PLAINS, THE_VOID, VOID
}
