package net.lorletix.acidisland.config;

import org.bukkit.potion.PotionEffectType;

/** A personal perk: a lasting potion effect bought for oneself, the team, or as a gift. */
public record PlayerUpgradeDefinition(String id, ItemTemplate display, CostRequirement costSelf,
                                      CostRequirement costTeam, PotionEffectType effect, int amplifier) {
}
