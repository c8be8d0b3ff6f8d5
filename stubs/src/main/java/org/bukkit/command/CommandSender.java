// Stand-in for the Bukkit API (in-memory test server): anything that can send commands and receive messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean isOp();
    void setOp(boolean value);
    boolean hasPermission(String name);
}
