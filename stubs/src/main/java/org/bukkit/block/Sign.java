// Bukkit API stand-in: Sign (front side only).
package org.bukkit.block;

public interface Sign extends BlockState {
    void setLine(int index, String line);
}
