// Stand-in for a server block (CraftBlock) and its states: plain, container (live inventory) and sign.
package standin;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.inventory.*;

public record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
    public Material getType() { return world.type(x, y, z); }
    public void setType(Material type) { world.set(x, y, z, type); }
    /**
     * The applyPhysics flag is ignored here.
     */
    public void setType(Material type, boolean applyPhysics) { world.set(x, y, z, type); }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public BlockState getState(boolean useSnapshot) { return getState(); }

    public BlockState getState() {
        world.set(x, y, z, getType());
        Object tile = world.tiles.get(getLocation());
        if (tile instanceof Inventory inv) return new Container(this, inv);
        if (tile instanceof String[] lines) return new Text(this, lines);
        return new State(this);
    }

    static class State implements BlockState {
        final StandInBlock block;
        private Material type;

        State(StandInBlock block) {
            this.block = block;
            this.type = block.getType();
        }

        public Material getType() { return type; }
        public void setType(Material type) { this.type = type; }
        /**
         * Force is ignored and the result is always true, unlike Bukkit, which returns false when
         * the block's type has changed and force is false.
         */
        public boolean update(boolean force, boolean applyPhysics) { block.setType(type); return true; }
    }

    static final class Container extends State implements InventoryHolder {
        private final Inventory inventory;

        Container(StandInBlock block, Inventory inventory) {
            super(block);
            this.inventory = inventory;
        }

        public Inventory getInventory() { return inventory; }
    }

    static final class Text extends State implements Sign {
        private final String[] live;
        private final String[] lines;

        Text(StandInBlock block, String[] live) {
            super(block);
            this.live = live;
            this.lines = live.clone();
        }

        public void setLine(int index, String line) { lines[index] = line; }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            super.update(force, applyPhysics);
            System.arraycopy(lines, 0, live, 0, 4);
            return true;
        }
    }
}
