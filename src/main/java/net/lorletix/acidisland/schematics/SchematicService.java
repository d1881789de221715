package net.lorletix.acidisland.schematics;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/**
 * Island schematics, kept in the data folder's schematics/, pasted through WorldEdit. WorldEdit
 * classes are only touched inside paste, so the plug-in runs without WorldEdit installed.
 */
public class SchematicService {

    private final ShadowAcidIslandPlugin plugin;
    private final File folder;

    public SchematicService(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "schematics");
        folder.mkdirs();
    }

    private static Plugin worldEdit() {
        Plugin worldEdit = Bukkit.getPluginManager().getPlugin("WorldEdit");
        return worldEdit != null ? worldEdit : Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit");
    }

    /** True when WorldEdit is present and at least one island schematic exists. */
    public boolean hasSchematics() {
        return worldEdit() != null && !listSchematics().isEmpty();
    }

    /** File names in the island schematics folder, sorted. */
    public List<String> listSchematics() {
        File[] files = folder.listFiles(File::isFile);
        return files == null ? List.of() : Arrays.stream(files).map(File::getName).sorted().toList();
    }

    public File schematicFile(String name) {
        return new File(folder, name);
    }

    /** The named file in WorldEdit's own schematics/ folder, or null without WorldEdit. */
    public File worldEditSchematic(String name) {
        Plugin worldEdit = worldEdit();
        return worldEdit == null ? null : new File(new File(worldEdit.getDataFolder(), "schematics"), name);
    }

    /**
     * Pastes the schematic with its origin at the location, air included. The paste runs on the
     * calling (main) thread, as WorldEdit requires; the future is already complete on return.
     */
    public CompletableFuture<Boolean> paste(File file, Location location) {
        try {
            ClipboardFormat format = ClipboardFormats.findByFile(file);
            if (format == null) {
                plugin.getLogger().warning("Unknown schematic format: " + file.getPath());
                return CompletableFuture.completedFuture(false);
            }
            Clipboard clipboard;
            try (ClipboardReader reader = format.getReader(new FileInputStream(file))) {
                clipboard = reader.read();
            }
            try (EditSession session = WorldEdit.getInstance().newEditSession(BukkitAdapter.adapt(location.getWorld()))) {
                Operation operation = new ClipboardHolder(clipboard).createPaste(session)
                        .to(BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ()))
                        .ignoreAirBlocks(false)
                        .build();
                Operations.complete(operation);
            }
            return CompletableFuture.completedFuture(true);
        } catch (Exception | NoClassDefFoundError failure) {
            plugin.getLogger().log(Level.WARNING, "Could not paste schematic " + file.getPath(), failure);
            return CompletableFuture.completedFuture(false);
        }
    }
}
