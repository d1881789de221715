// Bukkit API stand-in: PlayerDeathEvent.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private boolean keepInventory;
    public PlayerDeathEvent(Player player, List<ItemStack> drops) { super(player, drops); }
    @Override public Player getEntity() { return (Player) entity; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }
    /**
     * Ignored here; Bukkit stores keepLevel.
     */
    public void setKeepLevel(boolean keepLevel) { }
    /**
     * Ignored here; Bukkit stores it.
     */
    public void setDroppedExp(int exp) { }
}
