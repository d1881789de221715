package net.lorletix.acidisland.config;

import java.util.Map;

/** One screen of menus.yml: title, size and its buttons by key. */
public record MenuDefinition(String title, int size, Map<String, MenuSlotItem> items) {

    /** The button with this key, or null when the file does not define it. */
    public MenuSlotItem item(String key) {
        return items.get(key);
    }
}
