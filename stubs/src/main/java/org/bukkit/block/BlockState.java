// Bukkit API stand-in: BlockState.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();
    void setType(Material type);
    boolean update(boolean force, boolean applyPhysics);
}
