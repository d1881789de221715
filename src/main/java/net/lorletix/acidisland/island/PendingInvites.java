package net.lorletix.acidisland.island;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One pending invite per invited player: a newer invite replaces the older one.
 */
public class PendingInvites {

    private final Map<UUID, Island> invites = new HashMap<>();

    public void invite(UUID target, Island island) {
        invites.put(target, island);
    }

    /** The island that invited this player, or null. */
    public Island getInvite(UUID target) {
        return invites.get(target);
    }

    public void clear(UUID target) {
        invites.remove(target);
    }

    /** Drops every invite to a deleted island, so nobody joins an island that is gone. */
    public void forgetIsland(Island island) {
        invites.values().removeIf(invited -> invited == island);
    }
}
