// Stand-in for the Bukkit API: a loaded world, with its spawn and its blocks.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private Location spawn = new Location(this, 0, 64, 0);
    /** The blocks asked for so far, by their coordinates; every other block is air. */
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawn;
    }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x, y, z);
        return true;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), at -> new Block(new Location(this, x, y, z), Material.AIR));
    }
}
