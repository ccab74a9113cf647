// Stand-in for the Bukkit API: an item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;
    public int pickupDelay;

    public Item(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public EntityType getType() {
        return EntityType.DROPPED_ITEM;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void setPickupDelay(int ticks) {
        pickupDelay = ticks;
    }
}
