// Stand-in for the Bukkit API: enchantments with their maximum levels.
package org.bukkit.enchantments;

public enum Enchantment {
    DAMAGE_ALL(5), ARROW_DAMAGE(5), DURABILITY(3), PROTECTION_ENVIRONMENTAL(4);

    public final int maxLevel;

    Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
