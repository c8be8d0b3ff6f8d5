// Stand-in for the Bukkit API (in-memory test server): base of all events.
package org.bukkit.event;

public abstract class Event {
    private final boolean async;

    public Event() { this(false); }

    public Event(boolean isAsync) { this.async = isAsync; }

    public String getEventName() { return getClass().getSimpleName(); }

    public abstract HandlerList getHandlers();
}
