// The host's part of the Bukkit stand-in: loads a plugin jar from its plugin.yml, enables it and
// turns lines typed on standard input into events, commands and ticks. Usage: java -jar server.jar PLUGIN.jar
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class Console {
    private final Server server = new Server();
    private final PluginManager events = server.getPluginManager();
    private final CommandSender console = message -> System.out.println("console <- " + message);
    /** Placed blocks, watched for changes at each tick. */
    private final Set<Block> blocks = new LinkedHashSet<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Console console = new Console();
        console.server.out = System.out::println;
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        console.server.load(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                try {
                    console.run(line.trim().split(" +"));
                } catch (RuntimeException e) {
                    System.out.println("? " + line.trim() + ": " + e);
                }
            }
        }
    }

    private Player player(String name) {
        for (Player player : server.players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException("no player " + name);
    }

    private void cancelled(Event event) {
        System.out.println("cancelled: " + event.isCancelled());
    }

    private void run(String[] w) {
        if (w.length > 1 && w[1].startsWith("/")) {
            server.dispatch(w[0].equals("console") ? console : player(w[0]), String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
            System.out.println("spawn: " + server.worlds.get("world").getSpawnLocation());
            return;
        }
        switch (w[0]) {
        case "join":
            server.join(new Player(w[1], server.worlds.get("world"), Arrays.copyOfRange(w, 2, w.length)));
            System.out.println(w[1] + " joined");
            break;
        case "move":
            Player mover = player(w[1]);
            mover.teleport(new Location(mover.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            System.out.println(w[1] + " at " + mover.getLocation());
            break;
        case "damage":
            cancelled(events.callEvent(new EntityDamageEvent(player(w[1]), EntityDamageEvent.DamageCause.valueOf(w[2]))));
            break;
        case "regain":
            cancelled(events.callEvent(new EntityRegainHealthEvent(player(w[1]), EntityRegainHealthEvent.RegainReason.valueOf(w[2]))));
            break;
        case "food":
            FoodLevelChangeEvent food = events.callEvent(new FoodLevelChangeEvent(player(w[1]), Integer.parseInt(w[2])));
            System.out.println("cancelled: " + food.isCancelled() + ", food level " + food.getFoodLevel());
            break;
        case "kill":
            Player dead = player(w[1]);
            dead.killer = w.length > 2 ? player(w[2]) : null;
            List<ItemStack> drops = new ArrayList<>(Arrays.asList(dead.getInventory().slots));
            drops.addAll(Arrays.asList(dead.getInventory().armour));
            drops.removeIf(item -> item == null);
            PlayerDeathEvent death = events.callEvent(new PlayerDeathEvent(dead, drops, w[1] + " died"));
            System.out.println("death message: " + death.getDeathMessage() + ", drops left: " + death.getDrops().size());
            break;
        case "respawn":
            events.callEvent(new PlayerRespawnEvent(player(w[1])));
            System.out.println(w[1] + " respawned");
            break;
        case "break":
            // Breaking touches no block here: the event carries only the player, while Bukkit's
            // names the broken block and removes it unless cancelled.
            cancelled(events.callEvent(new BlockBreakEvent(player(w[1]))));
            break;
        case "place":
            Location at = player(w[1]).getLocation();
            Material inHand = Material.valueOf(w[2]);
            Block block = at.getWorld().getBlockAt(at.getBlockX(), at.getBlockY(), at.getBlockZ());
            Material was = block.getType();
            // Bukkit calls PlayerBucketEmptyEvent before the liquid appears, but a handler here
            // already finds the liquid in the block next to the clicked face.
            block.setType(Material.valueOf(w[2].replace("_BUCKET", "")));
            // A bucket is emptied onto the top of the block below. The block or liquid is set, then
            // taken back if the event is cancelled.
            Event place = w[2].endsWith("_BUCKET")
                    ? new PlayerBucketEmptyEvent(at.getWorld().getBlockAt(at.getBlockX(), at.getBlockY() - 1, at.getBlockZ()), BlockFace.UP, inHand)
                    : new BlockPlaceEvent(player(w[1]), block, new ItemStack(inHand));
            if (events.callEvent(place).isCancelled()) {
                block.setType(was);
            } else {
                blocks.add(block);
            }
            System.out.println("cancelled: " + place.isCancelled() + ", block " + block.getType() + " at " + block.location);
            break;
        case "drop":
            cancelled(events.callEvent(new PlayerDropItemEvent(player(w[1]), new Item(new ItemStack(Material.valueOf(w[2]))))));
            break;
        case "pickup":
            Item item = new Item(new ItemStack(Material.valueOf(w[2])));
            events.callEvent(new PlayerPickupItemEvent(player(w[1]), item));
            System.out.println("pickup delay: " + item.pickupDelay);
            break;
        case "tick":
            // Time moves only when a tick line is read, one server.tick per count, not 20 ticks a
            // second as on a Bukkit server.
            for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                Map<Block, Material> before = new HashMap<>();
                blocks.forEach(placed -> before.put(placed, placed.getType()));
                server.tick();
                for (Block placed : blocks) {
                    if (placed.getType() != before.get(placed)) {
                        System.out.println("tick " + server.ticks + ": block at " + placed.location + " " + before.get(placed) + " -> " + placed.getType());
                    }
                }
            }
            System.out.println("tick " + server.ticks);
            break;
        case "show":
            show(player(w[1]));
            break;
        default:
            System.out.println("? unknown verb " + w[0]);
        }
    }

    private void show(Player p) {
        System.out.println(p.getName() + ": health " + p.health + ", at " + p.getLocation() + ", " + p.gameMode);
        for (int slot = 0; slot < p.getInventory().slots.length; slot++) {
            if (p.getInventory().slots[slot] != null) {
                System.out.println("  slot " + slot + ": " + p.getInventory().slots[slot]);
            }
        }
        System.out.println("  armour: " + Arrays.toString(p.getInventory().armour));
        System.out.println("  effects: " + p.effects + ", sounds: " + p.sounds);
    }
}
