package net.lorletix.acidisland.listeners;

import net.lorletix.acidisland.ShadowAcidIslandPlugin;
import net.lorletix.acidisland.island.Island;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFormEvent;

/**
 * Cobblestone or stone formed by lava and water on an island becomes a roll of the island's
 * generator prestige.
 */
public class GeneratorListener implements Listener {

    private final ShadowAcidIslandPlugin plugin;

    public GeneratorListener(ShadowAcidIslandPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onForm(BlockFormEvent event) {
        Material formed = event.getNewState().getType();
        if (formed != Material.COBBLESTONE && formed != Material.STONE) {
            return;
        }
        Island island = plugin.getIslandManager().getIslandAt(event.getBlock().getLocation());
        if (island == null) {
            return;
        }
        Material rolled = plugin.getGeneratorService().roll(island);
        if (rolled != null) {
            event.getNewState().setType(rolled);
        }
    }
}
