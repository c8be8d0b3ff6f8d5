// Stand-in for the Bukkit API (in-memory test server): the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
