package net.lorletix.acidisland.config;

import net.lorletix.acidisland.island.MissionObjectiveType;

/** An island mission: reach {@code amount} of {@code type}, paid once. */
public record MissionDefinition(String id, String display, MissionObjectiveType type, int amount,
                                double moneyReward, long pointsReward) {
}
