package net.lorletix.acidisland.config;

import java.util.Set;

import net.lorletix.acidisland.island.IslandPermission;

/** An island role from roles.yml; the owner passes every check without one. */
public record RoleDefinition(String id, String displayName, int priority, Set<IslandPermission> permissions) {

    public boolean has(IslandPermission permission) {
        return permissions.contains(permission);
    }
}
