// Bukkit API stand-in: LivingEntity.
package org.bukkit.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.potion.*;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    void damage(double amount);
    void damage(double amount, DamageSource source);
    boolean addPotionEffect(PotionEffect effect);
    boolean hasPotionEffect(PotionEffectType type);
    Player getKiller();
}
