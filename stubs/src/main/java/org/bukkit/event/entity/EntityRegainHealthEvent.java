// Stand-in for the Bukkit API: an entity heals.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * No getEntity or getAmount here, unlike Bukkit's event.
 */
public class EntityRegainHealthEvent extends Event {
    public enum RegainReason {
        SATIATED, REGEN, MAGIC
    }

    private final Entity entity;
    private final RegainReason reason;

    public EntityRegainHealthEvent(Entity entity, RegainReason reason) {
        this.entity = entity;
        this.reason = reason;
    }

    public RegainReason getRegainReason() {
        return reason;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
