// Bukkit API stand-in: Registry.
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.Biome;

public interface Registry<T> {
    Registry<Biome> BIOME = key -> {
        if (!key.getNamespace().equals("minecraft")) return null;
        try {
            return Biome.valueOf(key.getKey().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    };
    T get(NamespacedKey key);
}
