// Stand-in for WorldEdit's com.sk89q.worldedit.extent.clipboard.Clipboard: blocks relative to the origin.
package com.sk89q.worldedit.extent.clipboard;

import java.util.List;

import org.bukkit.Material;

public class Clipboard {
    public record Block(int dx, int dy, int dz, Material material) { }

    private final List<Block> blocks;

    public Clipboard(List<Block> blocks) { this.blocks = List.copyOf(blocks); }

    public List<Block> blocks() { return blocks; }
}
