// Stand-in for the host: a registry mapping values to ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public T register(String path, T value) {
        keys.put(value, ResourceLocation.withDefaultNamespace(path));
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
