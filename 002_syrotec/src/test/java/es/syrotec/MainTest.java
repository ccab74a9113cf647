/*
 * Checks the second plugin the same way: each test gets a fresh Server with the main class from
 * plugin.yml enabled on a data folder in a temporary directory. start can be called again to
 * re-enable on the same folder after the config is edited. Besides kit, spawn, death and command
 * checks, it times placed blocks and emptied buckets. place and empty fire the events, tick
 * advances Server's clock, and the tests read each block's type when its removal falls due.
 */
package es.syrotec;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What 002_syrotec does, with Main loaded from its plugin.yml as the stand-in server loads it. */
public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File plugins;
    Server server;
    World world;

    @Before
    public void enable() throws Exception {
        plugins = tmp.newFolder();
        start();
    }

    void start() throws Exception {
        server = new Server();
        world = server.worlds.get("world");
        server.load(getClass().getClassLoader(), plugins);
    }

    Player join(String name, String... permissions) {
        return server.join(new Player(name, world, permissions));
    }

    <E extends Event> E call(E event) {
        return server.getPluginManager().callEvent(event);
    }

    Block place(Material inHand, Material placed) {
        // Made directly rather than through world.getBlockAt, so this Block lives only in the
        // test; each call also joins a new player named Builder to place it.
        Block block = new Block(world.getSpawnLocation(), placed);
        call(new BlockPlaceEvent(join("Builder"), block, new ItemStack(inHand)));
        return block;
    }

    /** Empties the bucket onto the block below x 64 0, as the host does: the event, then the liquid. */
    Block empty(Material bucket, int x) {
        // getBlockAt caches blocks by coordinates, so the block above, at x 64 0, is the same
        // object the test returns and reads later.
        Block clicked = world.getBlockAt(x, 63, 0), block = clicked.getRelative(BlockFace.UP);
        call(new PlayerBucketEmptyEvent(clicked, BlockFace.UP, bucket));
        // Any bucket but lava fills with water.
        block.setType(bucket == LAVA_BUCKET ? LAVA : WATER);
        return block;
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            // Server.tick first adds one to the tick count, then removes and runs each task now
            // due.
            server.tick();
        }
    }

    static void assertKit(Player p) {
        // Differs from the first plugin's kit: three named golden apples, six plain ones, 64 wood
        // and 64 cobblestone in slots 5 and 6, 64 arrows, and diamond armour.
        assertEquals("[DIAMOND_SWORD x1 §2Sword {DAMAGE_ALL=1}, FISHING_ROD x1 §2Rod {DURABILITY=3}, BOW x1 §2Bow {ARROW_DAMAGE=2}, "
                + "GOLDEN_APPLE x3 §b§lEPIC GAPPLE, GOLDEN_APPLE x6, WOOD x64, COBBLESTONE x64, null, ARROW x64, null]",
                Arrays.toString(Arrays.copyOf(p.getInventory().slots, 10)));
        assertEquals("[DIAMOND_HELMET x1 §2Helmet {PROTECTION_ENVIRONMENTAL=2}, DIAMOND_CHESTPLATE x1 §2Armor {PROTECTION_ENVIRONMENTAL=2}, "
                + "DIAMOND_LEGGINGS x1 §2Leggings {PROTECTION_ENVIRONMENTAL=2}, DIAMOND_BOOTS x1 §2Boots {PROTECTION_ENVIRONMENTAL=2}]",
                Arrays.toString(p.getInventory().armour));
        assertEquals("SURVIVAL", String.valueOf(p.gameMode));
    }

    @Test
    public void enableRegistersBothListenersAndWritesConfig() throws Exception {
        // Exactly two listeners: Main first, then the empty Events.
        assertEquals(2, server.getPluginManager().listeners.size());
        assertTrue(server.getPluginManager().listeners.get(0) instanceof Main);
        assertTrue(server.getPluginManager().listeners.get(1) instanceof Events);
        // The config written to the data folder matches the bundled /config.yml byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())),
                Files.readAllBytes(new File(plugins, "FFABUHC/config.yml").toPath()));
    }

    @Test
    public void joinGivesKitAndSendsToSpawn() {
        Player watcher = join("Bob");
        Player p = new Player("Ana", world);
        p.health = 5;
        p.getInventory().setItem(20, new ItemStack(PAPER));
        watcher.hidden.add(p);
        server.join(p);
        assertKit(p);
        // The paper in slot 20, outside the checked slots, is gone, and health goes from 5 to 20.
        assertNull(p.getInventory().slots[20]);
        assertEquals(20, p.health, 0);
        assertSame(world.getSpawnLocation(), p.getLocation());
        assertTrue(watcher.hidden.isEmpty());
    }

    @Test
    public void respawnGivesKitAgain() {
        Player p = join("Ana");
        p.getInventory().clear();
        // Emptied first, so the kit must come from the respawn handler.
        p.gameMode = null;
        call(new PlayerRespawnEvent(p));
        assertKit(p);
    }

    @Test
    public void killMessageComesFromConfigOnlyWithAKiller() {
        Player bob = join("Bob");
        bob.killer = join("Ana");
        // With a killer the message comes from the config, with colour codes; with no killer the
        // default stays.
        assertEquals("§cBob §7was killed by §aAna", call(new PlayerDeathEvent(bob, new ArrayList<>(), "Bob died")).getDeathMessage());
        bob.killer = null;
        assertEquals("Bob died", call(new PlayerDeathEvent(bob, new ArrayList<>(), "Bob died")).getDeathMessage());
    }

    @Test
    public void placedBlocksVanishAfterTheirDelays() {
        Block wood = place(WOOD, WOOD), cobblestone = place(COBBLESTONE, COBBLESTONE);
        Block lava = empty(LAVA_BUCKET, 1), water = empty(WATER_BUCKET, 2);
        // Tasks fall due at the tick they were scheduled plus their delay, counting from tick 0.
        // Wood goes at 60 (still there after 59), cobblestone at 100, and lava and water at 200
        // (59+1+39+1+99+1).
        tick(59);
        assertEquals(WOOD, wood.getType());
        tick(1);
        assertEquals(AIR, wood.getType());
        tick(39);
        assertEquals(COBBLESTONE, cobblestone.getType());
        tick(1);
        assertEquals(AIR, cobblestone.getType());
        tick(99);
        assertEquals(Arrays.asList(LAVA, WATER), Arrays.asList(lava.getType(), water.getType()));
        tick(1);
        assertEquals(Arrays.asList(AIR, AIR), Arrays.asList(lava.getType(), water.getType()));
    }

    @Test
    public void blocksChangedMeanwhileAreLeftAlone() {
        Block wood = place(WOOD, WOOD), cobblestone = place(COBBLESTONE, COBBLESTONE);
        Block lava = empty(LAVA_BUCKET, 1), water = empty(WATER_BUCKET, 2);
        // Each block is swapped to another type before any removal falls due; after 200 ticks none
        // is set to air, so only a block still of the placed type is removed.
        wood.setType(COBBLESTONE);
        cobblestone.setType(WOOD);
        lava.setType(WATER);
        water.setType(LAVA);
        tick(200);
        assertEquals(Arrays.asList(COBBLESTONE, WOOD, WATER, LAVA), Arrays.asList(wood.getType(), cobblestone.getType(), lava.getType(), water.getType()));
    }

    @Test
    public void delaysComeFromTheConfigInTheDataFolder() throws Exception {
        File config = new File(plugins, "FFABUHC/config.yml");
        // The file exists because enable in @Before wrote it; start builds a new Server that reads
        // these values instead of the defaults.
        Files.write(config.toPath(), "times:\n  wood: 5\n  cobblestone: 8\n".getBytes(UTF_8));
        start();
        Block wood = place(WOOD, WOOD), cobblestone = place(COBBLESTONE, COBBLESTONE);
        // Counting from the new server's tick 0, wood goes at 5 and cobblestone at 8 (4+1+3).
        tick(4);
        assertEquals(WOOD, wood.getType());
        tick(1);
        assertEquals(Arrays.asList(AIR, COBBLESTONE), Arrays.asList(wood.getType(), cobblestone.getType()));
        tick(3);
        assertEquals(AIR, cobblestone.getType());
    }

    @Test
    public void setSpawnMovesTheWorldSpawn() {
        Player p = join("Ana", "ffabuhc.admin");
        p.teleport(new Location(world, 5.7, 65, -2.3));
        server.dispatch(p, "/ffabuhcsetspawn");
        assertEquals("§aSpawn set here.", p.messages.get(0));
        // 5.7 65 -2.3 floors to 5 65 -3, stored as doubles.
        assertEquals("world 5.0 65.0 -3.0", world.getSpawnLocation().toString());
    }

    @Test
    public void spawnTeleports() {
        Player p = join("Ana", "ffabuhc.admin");
        p.teleport(new Location(world, 5, 70, 5));
        server.dispatch(p, "/ffabuhcspawn");
        assertEquals("§aTeleported to spawn.", p.messages.get(0));
        assertSame(world.getSpawnLocation(), p.getLocation());
    }

    @Test
    public void helpSendsSixLines() {
        Player p = join("Ana");
        server.dispatch(p, "/ffabuhc");
        assertEquals("§2§l - Author: §6§lDevName §7§lVersion: 1.4 ", p.messages.get(1));
        assertEquals("§6§l=============================================", p.messages.get(5));
    }

    @Test
    public void clearChatBroadcastsThenConfirms() {
        Player bob = join("Bob"), ana = join("Ana", "ffabuhc.cc");
        server.dispatch(ana, "/cc");
        assertEquals(Collections.nCopies(120, ""), bob.messages);
        // Ana gets the 120 broadcast blanks too, so her confirmation is at index 120.
        assertEquals("§aChat cleared.", ana.messages.get(120));
    }

    @Test
    public void commandsWithoutPermission() {
        // The ffauhc names give nothing here; the commands work with ffabuhc.admin and ffabuhc.cc.
        Player p = join("Ana", "ffauhc.admin", "ffauhc.cc");
        Location spawn = world.getSpawnLocation(), away = new Location(world, 5, 70, 5);
        p.teleport(away);
        server.dispatch(p, "/ffabuhcsetspawn");
        server.dispatch(p, "/ffabuhcspawn");
        server.dispatch(p, "/cc");
        assertSame(spawn, world.getSpawnLocation());
        assertSame(away, p.getLocation());
        // Only two refusals; /cc without permission sends nothing.
        assertEquals(Arrays.asList("§cYou can't do that.", "§cYou can't do that."), p.messages);
    }

    @Test
    public void consoleGetsOnlyTheUsage() {
        Player p = join("Ana");
        Location spawn = world.getSpawnLocation();
        List<String> console = new ArrayList<>();
        server.dispatch(console::add, "/cc");
        server.dispatch(console::add, "/ffabuhcsetspawn");
        // Each command answers false for the console, so only its plugin.yml usage line comes
        // back.
        assertEquals(Arrays.asList("/cc", "/ffabuhcsetspawn"), console);
        assertTrue(p.messages.isEmpty());
        assertSame(spawn, world.getSpawnLocation());
    }
}
