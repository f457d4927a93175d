// Stand-in for the host: saved values by name.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub holds only boolean values, unlike Minecraft's CompoundTag, which stores many tag
 * types.
 */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
