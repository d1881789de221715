/*
 * Keeps the node strings in one place and wraps each hasPermission check in a named method, so
 * callers test a role rather than a string.
 */
package net.lorletix.acidisland.util;

import org.bukkit.command.CommandSender;

/** The plug-in's permission nodes, declared with their defaults in plugin.yml. */
public final class Permissions {

    public static final String CREATE = "shadowacidisland.create";
    public static final String STAFF = "shadowacidisland.staff";
    public static final String ADMIN = "shadowacidisland.admin";
    public static final String RELOAD = "shadowacidisland.reload";
    public static final String LICENSE = "shadowacidisland.license";

    private Permissions() {
    }

    /**
     * Each check is a bare hasPermission call, so who passes by default is set by the defaults
     * declared in plugin.yml, not here.
     */
    public static boolean canCreateIsland(CommandSender sender) {
        return sender.hasPermission(CREATE);
    }

    public static boolean isStaff(CommandSender sender) {
        return sender.hasPermission(STAFF);
    }

    /** Island admins bypass island protection, visit locks and the delete cooldown. */
    public static boolean isIslandAdmin(CommandSender sender) {
        // One node covers all three bypasses, so granting it gives every one of them.
        return sender.hasPermission(ADMIN);
    }

    public static boolean canReload(CommandSender sender) {
        return sender.hasPermission(RELOAD);
    }

    public static boolean canManageLicense(CommandSender sender) {
        return sender.hasPermission(LICENSE);
    }
}
