package net.lorletix.acidisland.config;

import java.util.List;

/** The island sidebar: shown by default or not, title, lines and refresh period. */
public record ScoreboardConfig(boolean enabledByDefault, String title, List<String> lines, int updateTicks) {
}
