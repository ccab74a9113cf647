// Stand-in for the Bukkit API: something in a world.
package org.bukkit.entity;

public abstract class Entity {
    public abstract EntityType getType();
}
