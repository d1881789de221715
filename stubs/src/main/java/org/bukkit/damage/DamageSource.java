// Stand-in for the Bukkit API: org.bukkit.damage.DamageSource.
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public interface DamageSource {
    DamageType getDamageType();
    Entity getCausingEntity();

    static Builder builder(DamageType type) { return new Builder(type); }

    /** The real Builder is an interface; a small class is enough here. */
    final class Builder {
        private final DamageType type;
        private Entity causing;

        private Builder(DamageType type) { this.type = type; }

        public Builder withCausingEntity(Entity entity) { this.causing = entity; return this; }

        public DamageSource build() {
            DamageType t = type;
            Entity c = causing;
            return new DamageSource() {
                @Override public DamageType getDamageType() { return t; }
                @Override public Entity getCausingEntity() { return c; }
            };
        }
    }
}
