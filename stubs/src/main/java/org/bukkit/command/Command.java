// Bukkit API stand-in: Command.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private String usage;
    private String permission;
    protected Command(String name) { this.name = name; this.usage = "/" + name; }
    public String getName() { return name; }
    public String getUsage() { return usage; }
    public Command setUsage(String usage) { this.usage = usage; return this; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
}
