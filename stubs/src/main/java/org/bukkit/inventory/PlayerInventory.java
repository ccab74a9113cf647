// Stand-in for the Bukkit API: a player's 36 slots and 4 armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    public final ItemStack[] slots = new ItemStack[36];
    /** Helmet, chestplate, leggings, boots. */
    public final ItemStack[] armour = new ItemStack[4];

    public void clear() {
        Arrays.fill(slots, null);
        Arrays.fill(armour, null);
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public void setHelmet(ItemStack item) {
        armour[0] = item;
    }

    public void setChestplate(ItemStack item) {
        armour[1] = item;
    }

    public void setLeggings(ItemStack item) {
        armour[2] = item;
    }

    public void setBoots(ItemStack item) {
        armour[3] = item;
    }
}
