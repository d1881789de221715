// Stand-in for the Bukkit API: org.bukkit.command.CommandSender.
package org.bukkit.command;

import org.bukkit.Server;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
    void sendMessage(String message);
    void sendMessage(String... messages);
    String getName();
    boolean hasPermission(String name);
    boolean isPermissionSet(String name);
    boolean isOp();
    void setOp(boolean value);
    Server getServer();
    Spigot spigot();

    /** The real class sends components to the client; here a runtime subclass prints them. */
    class Spigot {
        public void sendMessage(BaseComponent component) { sendMessage(new BaseComponent[] {component}); }

        public void sendMessage(BaseComponent... components) { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
