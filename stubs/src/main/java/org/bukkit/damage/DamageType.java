// Bukkit API stand-in: DamageType (only the types the code names).
package org.bukkit.damage;

public interface DamageType {
    DamageType MAGIC = new DamageType() { };
}
