// Stand-in for the Bukkit API: org.bukkit.entity.Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void setPlayerTime(long time, boolean relative);
    long getPlayerTime();
    void resetPlayerTime();
    void setPlayerWeather(WeatherType type);
    WeatherType getPlayerWeather();
    void resetPlayerWeather();
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    void updateInventory();
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    boolean performCommand(String command);
    void kickPlayer(String message);

    @Override
    Spigot spigot();

    /** The real class sends components to the client; here a runtime subclass prints them. */
    class Spigot extends CommandSender.Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) { sendMessage(components); }
    }
}
