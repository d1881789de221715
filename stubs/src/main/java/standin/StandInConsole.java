// Stand-in for the server console as a command sender: messages are printed as "[CONSOLE] text" and kept for tests.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.command.CommandSender;

public final class StandInConsole implements CommandSender {
    private final StandInServer server;
    private final List<String> messages = new CopyOnWriteArrayList<>();

    StandInConsole(StandInServer server) { this.server = server; }

    public List<String> messages() { return messages; }

    public void sendMessage(String message) { StandInPlayer.tell(server, "CONSOLE", messages, message); }
    public String getName() { return "CONSOLE"; }
    public boolean hasPermission(String name) { return true; }
}
