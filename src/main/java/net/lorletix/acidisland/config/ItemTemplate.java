package net.lorletix.acidisland.config;

import java.util.List;

import org.bukkit.Material;

/** How a menu item looks; name and lore keep their '&' codes until built. */
public record ItemTemplate(Material material, String name, List<String> lore) {
}
