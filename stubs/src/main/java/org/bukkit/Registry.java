// Stand-in for the Bukkit API: org.bukkit.Registry (only the enum-backed registries the code reads).
package org.bukkit;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.block.Biome;

public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<Biome> BIOME = of(Biome.values());

    T get(NamespacedKey key);

    @SafeVarargs
    private static <E extends Keyed> Registry<E> of(E... values) {
        return new Registry<>() {
            @Override public E get(NamespacedKey key) { return Arrays.stream(values).filter(v -> v.getKey().equals(key)).findFirst().orElse(null); }
            @Override public Iterator<E> iterator() { return Arrays.asList(values).iterator(); }
        };
    }
}
