// Stand-in for the server's inventories (CraftInventory) and the open inventory view.
package standin;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class StandInInventory implements PlayerInventory {
    final ItemStack[] items;
    final InventoryHolder holder;
    final String title;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.items = new ItemStack[size];
        this.holder = holder;
        this.title = title;
    }

    private int storage() { return holder instanceof HumanEntity ? 36 : items.length; }
    public InventoryHolder getHolder() { return holder; }
    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType().isAir() ? null : item.clone(); }
    public ItemStack[] getStorageContents() { return Arrays.copyOf(items, storage()); }
    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }
    public void clear() { Arrays.fill(items, null); }

    public int count(Material type) { return Arrays.stream(items).filter(i -> i != null && i.getType() == type).mapToInt(ItemStack::getAmount).sum(); }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack add = stacks[i].clone();
            // Only the listed names stack to 1 and all others to 64, whereas Bukkit uses each
            // material's own maximum, so ender pearls and snowballs stack to 16 there.
            int max = add.getType().name().matches(".*(_HELMET|_CHESTPLATE|_LEGGINGS|_BOOTS|_SWORD|_PICKAXE|BUCKET|POTION|TOTEM_OF_UNDYING|FLINT_AND_STEEL)") ? 1 : 64;
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < storage() && add.getAmount() > 0; s++) {
                    if (pass == 1 && items[s] == null) {
                        items[s] = add.clone();
                        items[s].setAmount(0);
                    }
                    if (items[s] == null || !items[s].isSimilar(add)) continue;
                    int n = Math.min(add.getAmount(), max - items[s].getAmount());
                    items[s].setAmount(items[s].getAmount() + n);
                    add.setAmount(add.getAmount() - n);
                }
            }
            if (add.getAmount() > 0) left.put(i, add);
        }
        return left;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int wanted = stacks[i].getAmount();
            for (int s = 0; s < items.length && wanted > 0; s++) {
                if (items[s] == null || !items[s].isSimilar(stacks[i])) continue;
                int n = Math.min(wanted, items[s].getAmount());
                wanted -= n;
                items[s].setAmount(items[s].getAmount() - n);
                if (items[s].getAmount() <= 0) items[s] = null;
            }
            if (wanted > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(wanted);
                left.put(i, rest);
            }
        }
        return left;
    }

    record View(Inventory top, HumanEntity player) implements InventoryView {
        public Inventory getTopInventory() { return top; }
        public HumanEntity getPlayer() { return player; }
    }
}
