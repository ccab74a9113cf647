// Stand-in for the Bukkit API: a stack of items with its enchantments and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        if (level < 1 || level > enchantment.maxLevel) {
            throw new IllegalArgumentException(enchantment + " takes a level from 1 to " + enchantment.maxLevel + ", not " + level);
        }
        enchantments.put(enchantment, level);
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    /** TYPE xAMOUNT, then the display name and the enchantments when there are any. */
    @Override
    public String toString() {
        return type + " x" + amount + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName())
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
