// Stand-in for the server console as a command sender: messages are printed as "[CONSOLE] text" and kept for tests.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

import net.md_5.bungee.api.chat.BaseComponent;

public final class StandInSender implements ConsoleCommandSender {
    private final StandInServer server;
    private final List<String> messages = new CopyOnWriteArrayList<>();

    StandInSender(StandInServer server) { this.server = server; }

    public List<String> messages() { return messages; }

    @Override
    public void sendMessage(String message) {
        String plain = ChatColor.stripColor(message);
        messages.add(plain);
        if (server.echo) System.out.println("[CONSOLE] " + plain);
    }

    @Override public void sendMessage(String... lines) { for (String m : lines) sendMessage(m); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String name) { return true; }
    @Override public boolean isPermissionSet(String name) { return true; }
    @Override public boolean isOp() { return true; }
    @Override public void setOp(boolean value) { }
    @Override public Server getServer() { return server; }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override public void sendMessage(BaseComponent... parts) { StandInSender.this.sendMessage(BaseComponent.toLegacyText(parts)); }
        };
    }
}
