// Bukkit API stand-in: HumanEntity.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.*;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    PlayerInventory getInventory();
    GameMode getGameMode();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
