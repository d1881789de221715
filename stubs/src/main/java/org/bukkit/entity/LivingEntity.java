// Stand-in for the Bukkit API: org.bukkit.entity.LivingEntity (with the Damageable members).
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.damage.DamageSource;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    void damage(double amount);
    void damage(double amount, Entity source);
    void damage(double amount, DamageSource source);
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    boolean addPotionEffect(PotionEffect effect);
    boolean hasPotionEffect(PotionEffectType type);
    PotionEffect getPotionEffect(PotionEffectType type);
    void removePotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
    Player getKiller();
    Location getEyeLocation();
}
