/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
