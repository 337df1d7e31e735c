/* Stand-in (not the real SlimeWorldManager): a world's property values; printed as name=value pairs. */
package com.grinderwolf.swm.api.world.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public class SlimePropertyMap {

    /**
     * Holds values only for printing: no getters, unlike SlimeWorldManager's map.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setInt(SlimeProperty<Integer> property, int value) {
        values.put(property.toString(), value);
    }

    public void setBoolean(SlimeProperty<Boolean> property, boolean value) {
        values.put(property.toString(), value);
    }

    public void setString(SlimeProperty<String> property, String value) {
        values.put(property.toString(), value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
