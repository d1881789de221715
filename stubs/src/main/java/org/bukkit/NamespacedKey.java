// Bukkit API stand-in: NamespacedKey.
package org.bukkit;

public final class NamespacedKey {
    private final String namespace;
    private final String key;
    private NamespacedKey(String namespace, String key) { this.namespace = namespace; this.key = key; }
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        // Empty input gives null here, while Bukkit's fromString throws IllegalArgumentException.
        if (parts.length > 2 || !string.matches("([a-z0-9._-]*:)?[a-z0-9/._-]+")) return null;
        return parts.length == 2 ? new NamespacedKey(parts[0].isEmpty() ? "minecraft" : parts[0], parts[1]) : new NamespacedKey("minecraft", parts[0]);
    }
    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
}
