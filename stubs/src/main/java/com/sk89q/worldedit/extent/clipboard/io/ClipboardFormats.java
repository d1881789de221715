// Stand-in for WorldEdit's com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats. Its one format is
// plain text, one block a line "dx dy dz MATERIAL" ('#' starts a comment), instead of real .schem files.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

import org.bukkit.Material;

public final class ClipboardFormats {
    private static final ClipboardFormat TEXT = in -> new ClipboardReader() {
        @Override
        public Clipboard read() throws IOException {
            List<Clipboard.Block> blocks = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.replaceAll("#.*", "").trim();
                if (line.isEmpty()) continue;
                String[] part = line.split("\\s+");
                Material material = part.length == 4 ? Material.matchMaterial(part[3]) : null;
                if (material == null) throw new IOException("Bad schematic line: " + line);
                try {
                    blocks.add(new Clipboard.Block(Integer.parseInt(part[0]), Integer.parseInt(part[1]),
                            Integer.parseInt(part[2]), material));
                } catch (NumberFormatException bad) {
                    throw new IOException("Bad schematic line: " + line);
                }
            }
            return new Clipboard(blocks);
        }

        @Override
        public void close() throws IOException { in.close(); }
    };

    /**
     * Any existing regular file gets the text format, whatever its name or content. WorldEdit
     * instead returns a registered format that recognises the file, or null when none does.
     */
    public static ClipboardFormat findByFile(File file) { return file.isFile() ? TEXT : null; }
}
