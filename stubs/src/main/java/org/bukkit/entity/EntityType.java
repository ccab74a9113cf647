// Stand-in for the Bukkit API: entity kinds (DROPPED_ITEM is an entity that is not a player).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM
}
