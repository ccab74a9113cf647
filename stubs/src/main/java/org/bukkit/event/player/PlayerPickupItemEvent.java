// Stand-in for the Bukkit API: a player picks up an item.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerPickupItemEvent extends Event {
    private final Player player;
    private final Item item;

    public PlayerPickupItemEvent(Player player, Item item) {
        this.player = player;
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
