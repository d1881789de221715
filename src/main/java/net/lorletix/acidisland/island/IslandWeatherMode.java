package net.lorletix.acidisland.island;

import org.bukkit.WeatherType;

/**
 * An island's weather override. VANILLA has no weather type: the player follows the world.
 */
public enum IslandWeatherMode {
    VANILLA(null),
    CLEAR(WeatherType.CLEAR),
    RAIN(WeatherType.DOWNFALL);

    private final WeatherType weatherType;

    IslandWeatherMode(WeatherType weatherType) {
        this.weatherType = weatherType;
    }

    public WeatherType weatherType() {
        return weatherType;
    }

    /** The next mode in declaration order, wrapping back to VANILLA. */
    public IslandWeatherMode next() {
        IslandWeatherMode[] all = values();
        return all[(ordinal() + 1) % all.length];
    }
}
