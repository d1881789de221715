// Bukkit API stand-in: DamageSource.
package org.bukkit.damage;

public interface DamageSource {
    DamageType getDamageType();
    static Builder builder(DamageType type) { return new Builder(type); }
    final class Builder {
        private final DamageType type;
        private Builder(DamageType type) { this.type = type; }
        public DamageSource build() { return () -> type; }
    }
}
