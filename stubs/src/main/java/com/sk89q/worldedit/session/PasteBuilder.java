// Stand-in for WorldEdit's com.sk89q.worldedit.session.PasteBuilder.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public class PasteBuilder {
    private final Clipboard clipboard;
    private final EditSession session;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAir;

    PasteBuilder(Clipboard clipboard, EditSession session) {
        this.clipboard = clipboard;
        this.session = session;
    }

    public PasteBuilder to(BlockVector3 to) { this.to = to; return this; }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAir) { this.ignoreAir = ignoreAir; return this; }

    public Operation build() {
        // Only blocks are written, each at to plus its offset; WorldEdit's paste can also copy
        // entities and biomes.
        return () -> {
            for (Clipboard.Block b : clipboard.blocks()) {
                if (ignoreAir && b.material() == Material.AIR) continue;
                session.setBlock(to.x() + b.dx(), to.y() + b.dy(), to.z() + b.dz(), b.material());
            }
            return null;
        };
    }
}
