// Stand-in for the Bukkit API (in-memory test server): a command executor that also completes arguments.
package org.bukkit.command;

public interface TabExecutor extends CommandExecutor, TabCompleter {}
