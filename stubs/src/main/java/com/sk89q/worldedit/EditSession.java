// Stand-in for WorldEdit's com.sk89q.worldedit.EditSession: writes blocks straight into the Bukkit world.
package com.sk89q.worldedit;

import org.bukkit.Material;

public class EditSession implements AutoCloseable {
    private final org.bukkit.World world;

    EditSession(org.bukkit.World world) { this.world = world; }

    public void setBlock(int x, int y, int z, Material material) { world.getBlockAt(x, y, z).setType(material); }

    @Override public void close() { }
}
