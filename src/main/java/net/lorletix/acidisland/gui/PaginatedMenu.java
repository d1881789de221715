package net.lorletix.acidisland.gui;

import org.bukkit.entity.Player;

/** A menu whose entries span several pages; page is zero-based. */
public abstract class PaginatedMenu extends Menu {

    protected int page;

    protected PaginatedMenu(Player viewer) {
        super(viewer);
    }

    protected abstract int getTotalPages();

    // Subclasses test the nav slots even when the arrow is hidden, so the bounds are checked here.
    public void nextPage() {
        if (page < getTotalPages() - 1) {
            page++;
            refresh();
        }
    }

    public void prevPage() {
        if (page > 0) {
            page--;
            refresh();
        }
    }
}
