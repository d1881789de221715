/*
 * Ore generator screen showing the current prestige with its ore shares, and either the next
 * prestige with its cost or a max button. Clicking next or next-max first passes a license feature
 * check. It then asks GeneratorService to buy, sends a message chosen by the result and redraws.
 */
package net.lorletix.acidisland.gui.menus;

import java.util.Map;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.config.GeneratorPrestige;
import net.lorletix.acidisland.generators.GeneratorService;
import net.lorletix.acidisland.gui.ConfiguredMenu;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/** The ore generator: current prestige with its ore chances, and the next prestige to buy. */
public class GeneratorMenu extends ConfiguredMenu {

    public GeneratorMenu(ShadowAcidIslandPlugin plugin, Island island, Player viewer) {
        super(plugin, island, viewer, "generator");
    }

    @Override
    protected void fill(Inventory inv) {
        GeneratorService service = plugin.getGeneratorService();
        GeneratorPrestige current = service.currentPrestige(island);
        // With no current prestige, the current slot keeps the filler item.
        if (current != null) {
            button(inv, "current",
                    "%name%", current.displayName(),
                    "%level%", String.valueOf(current.level()),
                    "%chances%", chances(current.weights()));
        }
        GeneratorPrestige next = service.nextPrestige(island);
        if (next == null) {
            button(inv, "next-max");
        } else {
            button(inv, "next",
                    "%name%", next.displayName(),
                    "%level%", String.valueOf(next.level()),
                    "%cost%", money(next.cost()),
                    "%chances%", chances(next.weights()));
        }
    }

    /** One lore line per ore, as a share of the total weight. */
    private static String chances(Map<Material, Integer> weights) {
        int total = weights.values().stream().mapToInt(Integer::intValue).sum();
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<Material, Integer> ore : weights.entrySet()) {
            // Weights 90 and 10 give a total of 100, so the lines read 90.0% and 10.0%. A weight
            // of 1 out of 3 gives 33.333, which rounds to one decimal as 33.3. A zero total shows
            // each ore as 0.0% instead of dividing by zero, and an empty map gives an empty
            // string.
            double percent = total > 0 ? ore.getValue() * 100.0 / total : 0;
            if (lines.length() > 0) {
                lines.append('\n');
            }
            // Material names become lower case with spaces, so IRON_ORE shows as iron ore.
            lines.append("&7- &f").append(ore.getKey().name().toLowerCase().replace('_', ' '))
                    .append("&7: &e").append(Math.round(percent * 10) / 10.0).append('%');
        }
        return lines.toString();
    }

    @Override
    protected void click(int slot, InventoryClickEvent event) {
        // Read as "neither button, or license refused"; either way nothing is bought. The next-max
        // button also reaches buyNext, which leaves the outcome to the service.
        if (!clicked("next", slot) && !clicked("next-max", slot)
                || !plugin.getLicense().require(viewer, "license.feature.generators")) {
            return;
        }
        GeneratorService.BuyResult result = plugin.getGeneratorService().buyNext(viewer, island);
        // The message key comes from the result constant, lower-cased with dashes, so a constant
        // named A_B selects generator.a-b. %level% is read after the purchase attempt.
        messages().send(viewer, "generator." + result.name().toLowerCase().replace('_', '-'),
                "%level%", String.valueOf(island.getGeneratorLevel()));
        refresh();
    }
}
