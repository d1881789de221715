// Bukkit API stand-in: Player.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.scoreboard.Scoreboard;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity, OfflinePlayer {
    void playSound(Location location, Sound sound, float volume, float pitch);
    void setPlayerTime(long time, boolean relative);
    void resetPlayerTime();
    void setPlayerWeather(WeatherType type);
    void resetPlayerWeather();
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    Spigot spigot();
    class Spigot {
        public void sendMessage(BaseComponent... components) { throw new UnsupportedOperationException(); }
    }
}
