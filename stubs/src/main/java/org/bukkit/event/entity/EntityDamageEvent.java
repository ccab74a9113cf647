// Stand-in for the Bukkit API: an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    /**
     * Only two of Bukkit's causes; others, such as FIRE, don't exist here.
     */
    public enum DamageCause {
        FALL, ENTITY_ATTACK
    }

    private final Entity entity;
    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }

    public DamageCause getCause() {
        return cause;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
