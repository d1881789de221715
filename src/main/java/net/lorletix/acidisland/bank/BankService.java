/*
 * Moves money between a player's economy account and an island's bank balance. deposit takes the
 * money from the player before crediting the island, and withdraw checks permission and the bank
 * balance, then pays the player before debiting the island. Both success paths end in record,
 * which saves the island through the island manager and queues a log row through the database
 * writer. describe turns a Result into its messages.yml line, and latest reads past movements back
 * from the repository.
 */
package net.lorletix.acidisland.bank;

import java.util.List;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.RoleDefinition;
import net.lorletix.acidisland.db.BankRepository;
import net.lorletix.acidisland.economy.EconomyService;
import net.lorletix.acidisland.island.Island;
import net.lorletix.acidisland.island.IslandPermission;

import org.bukkit.entity.Player;

/**
 * Moves money between a player's purse and the island bank, saves the island and logs each
 * movement. Every refusal leaves both balances untouched.
 */
public class BankService {

    public enum Result { SUCCESS, INVALID_AMOUNT, NOT_ENOUGH_MONEY, NOT_ENOUGH_BANK, NO_PERMISSION, NO_ECONOMY }

    private final ShadowAcidIslandPlugin plugin;
    private final BankRepository repository;

    public BankService(ShadowAcidIslandPlugin plugin, BankRepository repository) {
        this.plugin = plugin;
        this.repository = repository;
    }

    public Result deposit(Player player, Island island, double amount) {
        if (!validAmount(amount)) return Result.INVALID_AMOUNT;
        EconomyService economy = plugin.getEconomyService();
        if (!economy.isAvailable()) return Result.NO_ECONOMY;
        // The economy withdrawal comes before the credit, so a player who cannot pay adds nothing
        // to the bank.
        if (!economy.withdraw(player, amount)) return Result.NOT_ENOUGH_MONEY;
        island.setBankBalance(island.getBankBalance() + amount);
        record(player, island, "DEPOSIT", amount);
        return Result.SUCCESS;
    }

    public Result withdraw(Player player, Island island, double amount) {
        if (!validAmount(amount)) return Result.INVALID_AMOUNT;
        // The owner skips the role check. Anyone else needs a role granting BANK_WITHDRAW, and a
        // role id that config does not define gives a null role, which is refused.
        if (!island.isOwner(player.getUniqueId())) {
            RoleDefinition role = plugin.getConfigManager().getRole(island.getRoleId(player.getUniqueId()));
            if (role == null || !role.has(IslandPermission.BANK_WITHDRAW)) return Result.NO_PERMISSION;
        }
        EconomyService economy = plugin.getEconomyService();
        if (!economy.isAvailable()) return Result.NO_ECONOMY;
        // The balance is checked before any payout, so this call cannot pay the bank below zero.
        if (island.getBankBalance() < amount) return Result.NOT_ENOUGH_BANK;
        // A failed payout to the player reports NO_ECONOMY, and the bank balance is not touched.
        if (!economy.deposit(player, amount)) return Result.NO_ECONOMY;
        island.setBankBalance(island.getBankBalance() - amount);
        record(player, island, "WITHDRAW", amount);
        return Result.SUCCESS;
    }

    /** Player-facing text for a result, with & colour codes. */
    public String describe(Result result) {
        // Builds the key from the constant name, for example NOT_ENOUGH_BANK becomes
        // "bank.not-enough-bank".
        return plugin.getMessages().line("bank." + result.name().toLowerCase().replace('_', '-'));
    }

    public List<BankRepository.Entry> latest(Island island, int limit) {
        return repository.latest(island.getId(), limit);
    }

    // NaN and infinities fail the comparisons, so only a finite positive amount passes.
    private static boolean validAmount(double amount) {
        return amount > 0 && amount < Double.MAX_VALUE;
    }

    private void record(Player player, Island island, String type, double amount) {
        // The save runs on the calling thread, while the log row goes to the database writer's
        // queue.
        plugin.getIslandManager().save(island);
        plugin.getDatabaseWriter().submit(() -> repository.log(island.getId(), player.getUniqueId(), type, amount));
    }
}
