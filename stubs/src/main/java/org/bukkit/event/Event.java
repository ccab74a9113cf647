// Stand-in for the Bukkit API: what every event has; the cancellable ones add setCancelled.
package org.bukkit.event;

public abstract class Event {
    protected boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }
}
