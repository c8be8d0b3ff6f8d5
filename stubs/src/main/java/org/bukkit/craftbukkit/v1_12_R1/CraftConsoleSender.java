// Stand-in for the Bukkit API (in-memory test server): the console: op, every permission; messages are kept (getMessages) and printed.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleSender implements ConsoleCommandSender {
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    /** The messages sent to the console so far (a live list). */
    public List<String> getMessages() { return messages; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + message);
    }

    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean isOp() { return true; }
    @Override public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
    @Override public boolean hasPermission(String name) { return true; }
}
