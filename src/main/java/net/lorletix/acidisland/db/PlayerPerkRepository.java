/*
 * Keeps the set of perk ids each player owns, keyed by player.
 */
package net.lorletix.acidisland.db;

import java.util.Set;
import java.util.UUID;

public interface PlayerPerkRepository {

    Set<String> loadPerks(UUID playerId);

    void addPerk(UUID playerId, String perkId);
}
