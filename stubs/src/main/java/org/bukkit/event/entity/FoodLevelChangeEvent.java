// Stand-in for the Bukkit API: a player's food level is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
    private final Entity entity;
    private int foodLevel;

    public FoodLevelChangeEvent(Entity entity, int foodLevel) {
        this.entity = entity;
        this.foodLevel = foodLevel;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int level) {
        foodLevel = level;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
