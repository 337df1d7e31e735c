/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.entity;

public enum EntityType {
    PLAYER, GIANT, BAT, LEASH_HITCH, ENDER_DRAGON, ARROW, SNOWBALL, EGG, ARMOR_STAND, DROPPED_ITEM, UNKNOWN
}
