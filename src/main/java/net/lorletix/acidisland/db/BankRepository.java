package net.lorletix.acidisland.db;

import java.util.List;
import java.util.UUID;

public interface BankRepository {

    /** One movement; {@code at} is epoch millis, type is DEPOSIT or WITHDRAW. */
    record Entry(UUID player, String type, double amount, long at) {}

    void log(UUID islandId, UUID playerId, String type, double amount);

    /** The newest movements first. */
    List<Entry> latest(UUID islandId, int limit);
}
