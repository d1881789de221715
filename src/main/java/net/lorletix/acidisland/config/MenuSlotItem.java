package net.lorletix.acidisland.config;

/** A menu button: where it goes and how it looks. */
public record MenuSlotItem(int slot, ItemTemplate template) {
}
