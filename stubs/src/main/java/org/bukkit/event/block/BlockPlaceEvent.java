// Stand-in for the Bukkit API: a player places a block from the item in hand.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's BlockPlaceEvent extends BlockEvent and implements Cancellable; this one extends Event
 * directly.
 */
public class BlockPlaceEvent extends Event {
    private final Player player;
    private final Block block;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Player player, Block block, ItemStack itemInHand) {
        this.player = player;
        this.block = block;
        this.itemInHand = itemInHand;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
