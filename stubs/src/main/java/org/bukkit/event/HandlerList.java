// Stand-in for the Bukkit API (in-memory test server): per-event-class handler list marker; dispatch is done by the PluginManager, which matches
// a handler to an event when the handler's event type is a supertype of the event and both resolve
// to the same class declaring getHandlerList().
package org.bukkit.event;

public class HandlerList {
    public HandlerList() {}
}
