package net.lorletix.acidisland.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lorletix.acidisland.Messages;
import net.lorletix.acidisland.config.ItemTemplate;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Turns menus.yml item templates into item stacks. Placeholders are replaced before the colour
 * codes are translated, so values may carry their own colours.
 */
public final class ItemBuilder {

    private ItemBuilder() {
    }

    public static ItemStack build(Messages messages, ItemTemplate template) {
        return build(messages, template, Map.of());
    }

    public static ItemStack build(Messages messages, ItemTemplate template, Map<String, String> placeholders) {
        ItemStack item = new ItemStack(template.material());
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return item;
        }
        meta.setDisplayName(messages.translate(apply(template.name(), placeholders)));
        List<String> lore = new ArrayList<>();
        if (template.lore() != null) {
            for (String line : template.lore()) {
                // A placeholder may stand for a whole list (ore chances, bank movements): one line each.
                for (String part : apply(line, placeholders).split("\n", -1)) {
                    lore.add(messages.translate(part));
                }
            }
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private static String apply(String text, Map<String, String> placeholders) {
        String result = text == null ? "" : text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /** Covers every slot; the menu then places its own items on top. */
    public static void fillBackground(Inventory inv, Messages messages, ItemTemplate template) {
        for (int slot = 0; slot < inv.getSize(); slot++) {
            inv.setItem(slot, build(messages, template));
        }
    }

    public static void place(Inventory inv, int slot, ItemStack item) {
        inv.setItem(safeSlot(slot, inv.getSize()), item);
    }

    /** A slot configured past the end of a smaller menu lands on its last slot instead of failing. */
    public static int safeSlot(int slot, int size) {
        return Math.max(0, Math.min(slot, size - 1));
    }
}
