/* Stand-in (not the real Bukkit API): written from the plug-ins' calls; see stubs/README in the root README. */
package org.bukkit.potion;

import java.util.Objects;

public final class PotionData {
    private final PotionType type;
    private final boolean extended, upgraded;

    public PotionData(PotionType type) {
        this(type, false, false);
    }

    /**
     * Any combination is taken here; Bukkit rejects one both extended and upgraded, or a flag its
     * type does not allow.
     */
    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionType getType() { return type; }
    public boolean isExtended() { return extended; }
    public boolean isUpgraded() { return upgraded; }

    @Override
    public boolean equals(Object o) {
        return o instanceof PotionData && ((PotionData) o).type == type && ((PotionData) o).extended == extended && ((PotionData) o).upgraded == upgraded;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, extended, upgraded);
    }

    @Override
    public String toString() {
        return type + (extended ? "+extended" : "") + (upgraded ? "+upgraded" : "");
    }
}
