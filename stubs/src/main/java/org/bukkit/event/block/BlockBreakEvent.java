// Stand-in for the Bukkit API: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {
    private final Player player;

    public BlockBreakEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
