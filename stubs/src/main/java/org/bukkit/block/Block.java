// Stand-in for the Bukkit API: a block at a place in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    public final Location location;
    private Material type;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Block getRelative(BlockFace face) {
        return location.getWorld().getBlockAt(location.getBlockX() + face.x, location.getBlockY() + face.y, location.getBlockZ() + face.z);
    }
}
