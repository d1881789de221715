/*
 * Island bank screen showing the balance and up to ten latest movements on the history button. The
 * deposit and withdraw buttons close the screen and read the amount from chat. After each chat
 * answer, a cancel included, a fresh BankMenu is opened on the main thread once the database
 * writer reaches that task. The money rules sit in BankService, which returns a result that this
 * screen only describes.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.List;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.bank.BankService;
import net.lorletix.acidisland.db.BankRepository;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** The island bank: balance, latest movements, deposit and withdraw through a chat prompt. */
public class BankMenu extends ConfiguredMenu {

    /**
     * Upper bound of movements asked from the bank service for the history button.
     */
    private static final int HISTORY = 10;

    public BankMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "bank");
    }

    @Override
    protected void fill(Inventory inv) {
        button(inv, "balance", "%balance%", money(island.getBankBalance()));
        button(inv, "deposit");
        button(inv, "withdraw");
        List<BankRepository.Entry> latest = plugin.getBankService().latest(island, HISTORY);
        StringBuilder lines = new StringBuilder();
        for (BankRepository.Entry entry : latest) {
            if (lines.length() > 0) {
                lines.append('\n');
            }
            // Movements are joined with newlines, and ItemBuilder splits them into one lore line
            // each. A deposit reads "&a+ " and then the amount, and any other type reads "&c- ".
            // The player's name follows in grey.
            lines.append("DEPOSIT".equals(entry.type()) ? "&a+ " : "&c- ")
                    .append(money(entry.amount())).append(" &7").append(nameOf(entry.player()));
        }
        button(inv, "history", "%movements%",
                latest.isEmpty() ? messages().line("bank.no-movements") : lines.toString());
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        if (clicked("deposit", slot)) {
            askAmount(true);
        } else if (clicked("withdraw", slot)) {
            askAmount(false);
        }
    }

    private void askAmount(boolean deposit) {
        viewer.closeInventory();
        messages().send(viewer, deposit ? "bank.prompt-deposit" : "bank.prompt-withdraw");
        plugin.getChatInputPrompt().await(viewer, input -> {
            // Typing annulla, in any letter case, skips the transfer, but the screen is still
            // reopened below.
            if (!input.equalsIgnoreCase("annulla")) {
                transfer(deposit, input.trim());
            }
            // Reopened behind the movement's queued write, so the history shows it.
            plugin.getDatabaseWriter().submit(() -> {
                // Bukkit refuses tasks for a disabled plugin, so the reopen is skipped after
                // shutdown. runTask hands the reopen to the server's main thread.
                if (plugin.isEnabled()) {
                    Bukkit.getScheduler().runTask(plugin,
                            () -> new BankMenu(plugin, island, viewer).open(plugin.getMenuManager()));
                }
            });
        });
    }

    private void transfer(boolean deposit, String input) {
        double amount;
        try {
            // A comma is read as the decimal point, so "12,5" parses to 12.5.
            amount = Double.parseDouble(input.replace(',', '.'));
        } catch (NumberFormatException notNumber) {
            // BankService answers an invalid amount for NaN, with its own message.
            amount = Double.NaN;
        }
        BankService bank = plugin.getBankService();
        BankService.Result result = deposit
                ? bank.deposit(viewer, island, amount)
                : bank.withdraw(viewer, island, amount);
        viewer.sendMessage(messages().translate(bank.describe(result)));
    }
}
