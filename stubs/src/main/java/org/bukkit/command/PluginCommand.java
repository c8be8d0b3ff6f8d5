// Stand-in for the Bukkit API (in-memory test server): a command declared by a plug-in; runs its executor (the plug-in itself when none is set).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
        this.executor = owner instanceof CommandExecutor ? (CommandExecutor) owner : null;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            // Throws IllegalStateException where Bukkit throws CommandException, and exceptions
            // from the executor below escape unwrapped, unlike Bukkit.
            throw new IllegalStateException("Cannot execute command '" + commandLabel + "' in plugin "
                    + owningPlugin.getName() + " - plugin is disabled.");
        }
        if (!testPermission(sender)) return true;
        boolean ok = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!ok && getUsage() != null && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        }
        return ok;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor == null ? (owningPlugin instanceof CommandExecutor ? (CommandExecutor) owningPlugin : null) : executor; }
    public Plugin getPlugin() { return owningPlugin; }
}
