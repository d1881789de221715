// Stand-in for the Bukkit API: org.bukkit.damage.DamageType (only the types the code names).
package org.bukkit.damage;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface DamageType extends Keyed {
    DamageType MAGIC = () -> NamespacedKey.minecraft("magic");
    DamageType GENERIC = () -> NamespacedKey.minecraft("generic");
    DamageType PLAYER_ATTACK = () -> NamespacedKey.minecraft("player_attack");
}
