// Bukkit API stand-in: Server.
package org.bukkit;

import java.util.UUID;

public interface Server {
    OfflinePlayer getOfflinePlayer(UUID id);
    int getPort();
}
