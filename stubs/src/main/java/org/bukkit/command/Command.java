// Stand-in for the Bukkit API (in-memory test server): a named command with aliases, usage and permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String description = "";
    private String usageMessage;
    private String permission;
    private String permissionMessage;
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) {
        this.name = name;
        this.usageMessage = "/" + name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public Command setDescription(String description) { this.description = description == null ? "" : description; return this; }
    public String getUsage() { return usageMessage; }
    public Command setUsage(String usage) { this.usageMessage = usage == null ? "" : usage; return this; }
    public void setPermission(String permission) { this.permission = permission; }
    public Command setPermissionMessage(String message) { this.permissionMessage = message; return this; }
    public List<String> getAliases() { return aliases; }
    public Command setAliases(List<String> aliases) { this.aliases = new ArrayList<>(aliases); return this; }

    /** True when the sender may run this; otherwise sends the permission message and returns false. */
    public boolean testPermission(CommandSender target) {
        if (permission == null || permission.isEmpty()) return true;
        for (String p : permission.split(";")) if (target.hasPermission(p)) return true;
        String msg = permissionMessage == null
                ? "\u00A7cI'm sorry, but you do not have permission to perform this command."
                : permissionMessage.replace("<permission>", permission);
        if (!msg.isEmpty()) for (String line : msg.split("\n")) target.sendMessage(line);
        return false;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "(" + name + ")"; }
}
