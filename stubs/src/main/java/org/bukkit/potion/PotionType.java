/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.potion;

public enum PotionType {
    WATER, SPEED, SLOWNESS, STRENGTH, INSTANT_HEAL, INSTANT_DAMAGE, JUMP, REGEN, FIRE_RESISTANCE, INVISIBILITY, POISON,
    WEAKNESS, NIGHT_VISION, WATER_BREATHING
}
