package net.lorletix.acidisland.economy;

import java.util.Locale;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Thin wrapper over Vault's Economy. The provider is looked up on every call, so an economy
 * plug-in that registers after this plug-in enabled still counts; without one every payment fails.
 */
public class EconomyService {

    private final ShadowAcidIslandPlugin plugin;

    public EconomyService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    private Economy economy() {
        try {
            RegisteredServiceProvider<Economy> registration =
                    Bukkit.getServicesManager().getRegistration(Economy.class);
            return registration == null ? null : registration.getProvider();
        } catch (NoClassDefFoundError vaultMissing) {
            // Without Vault on the server the Economy class itself cannot be loaded.
            return null;
        }
    }

    public boolean isAvailable() {
        return economy() != null;
    }

    public String format(double amount) {
        Economy economy = economy();
        return economy != null ? economy.format(amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    public double getBalance(OfflinePlayer player) {
        Economy economy = economy();
        return economy != null ? economy.getBalance(player) : 0;
    }

    public boolean has(OfflinePlayer player, double amount) {
        Economy economy = economy();
        return economy != null && economy.has(player, amount);
    }

    public boolean withdraw(OfflinePlayer player, double amount) {
        Economy economy = economy();
        // has() first: some economies let a withdrawal run the balance negative.
        return economy != null && amount >= 0 && economy.has(player, amount)
                && economy.withdrawPlayer(player, amount).transactionSuccess();
    }

    public boolean deposit(OfflinePlayer player, double amount) {
        Economy economy = economy();
        return economy != null && amount >= 0 && economy.depositPlayer(player, amount).transactionSuccess();
    }
}
