/*
 * Drives the plugin through Server and checks the results. The @Before hook gives each test a
 * fresh Server, which loads the main class from plugin.yml with a data folder in a new temporary
 * directory and enables it. start also takes a chosen folder, so a test can write the config
 * first. Helpers join players and fire events through the plugin manager. Tests then read
 * cancellation, messages and player state from the returned events and Player fields, and commands
 * go through Server.dispatch.
 */
package es.syrotec;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What 001_syrotec does, with principal loaded from its plugin.yml as the stand-in server loads it. */
public class principalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Server server;
    World world;

    @Before
    public void enable() throws Exception {
        start(tmp.newFolder());
    }

    void start(File plugins) throws Exception {
        // The constructor makes this Server the one Bukkit.getServer returns and adds the world
        // named "world", which the plugin looks for on enable.
        server = new Server();
        world = server.worlds.get("world");
        server.load(getClass().getClassLoader(), plugins);
    }

    Player join(String name, String... permissions) {
        // Server.join adds the player to the online list before firing PlayerJoinEvent, so join
        // handlers already see them online.
        return server.join(new Player(name, world, permissions));
    }

    <E extends Event> E call(E event) {
        return server.getPluginManager().callEvent(event);
    }

    EntityDamageEvent fall(Entity entity) {
        return call(new EntityDamageEvent(entity, DamageCause.FALL));
    }

    PlayerDeathEvent kill(Player dead, Player killer) {
        dead.killer = killer;
        // A new ArrayList is used because the plugin is expected to empty the drops, and a
        // fixed-size Arrays.asList list would reject that; "Bob died" is the message kept when
        // there is no killer.
        return call(new PlayerDeathEvent(dead, new ArrayList<>(Arrays.asList(new ItemStack(Material.BOW))), "Bob died"));
    }

    static void assertKit(Player p) {
        // Ten slots, indexes 0 to 9: arrows sit in slot 8, and slots 4 to 7 and 9 must be empty.
        assertEquals("[DIAMOND_SWORD x1 §2Sword {DAMAGE_ALL=1}, FISHING_ROD x1 §2Rod {DURABILITY=3}, BOW x1 §2Bow {ARROW_DAMAGE=2}, "
                + "GOLDEN_APPLE x2, null, null, null, null, ARROW x10, null]", Arrays.toString(Arrays.copyOf(p.getInventory().slots, 10)));
        assertEquals("[IRON_HELMET x1 §2Helmet {PROTECTION_ENVIRONMENTAL=2}, IRON_CHESTPLATE x1 §2Armor {PROTECTION_ENVIRONMENTAL=2}, "
                + "IRON_LEGGINGS x1 §2Leggings {PROTECTION_ENVIRONMENTAL=2}, IRON_BOOTS x1 §2Boots {PROTECTION_ENVIRONMENTAL=2}]",
                Arrays.toString(p.getInventory().armour));
        // String.valueOf turns a missing game mode into "null", so the assertion fails instead of
        // throwing.
        assertEquals("SURVIVAL", String.valueOf(p.gameMode));
    }

    @Test
    public void enableLogsWritesConfigAndKeepsOnlyLoadedWorlds() throws Exception {
        List<String> log = new ArrayList<>();
        // Server.load names the plugin's logger after the plugin.yml name, and Logger.getLogger
        // returns that same logger here, so this handler sees the plugin's messages.
        Logger logger = Logger.getLogger("FFAUHC");
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        server = new Server();
        // With the world removed before loading, the world named in the config is missing at
        // enable time.
        world = server.worlds.remove("world");
        File plugins = tmp.newFolder();
        server.load(getClass().getClassLoader(), plugins);
        assertEquals(Arrays.asList("FFA - Enabled by Velmora", "Invalid world in config: world"), log);
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())),
                Files.readAllBytes(new File(plugins, "FFAUHC/config.yml").toPath()));
        // The world comes back only after enabling, yet a user's fall damage is not cancelled: the
        // plugin does not pick the world up later.
        server.worlds.put("world", world);
        assertFalse(fall(join("Ana", "ffauhc.user")).isCancelled());
    }

    @Test
    public void existingConfigIsKeptAndUsed() throws Exception {
        File plugins = tmp.newFolder();
        File config = new File(plugins, "FFAUHC/config.yml");
        config.getParentFile().mkdirs();
        // Written before start, so enable finds a file that holds only the kill key, with %killer%
        // and %dead% becoming Ana and Bob.
        Files.write(config.toPath(), "kill: '%killer% > %dead%'\n".getBytes(UTF_8));
        start(plugins);
        assertEquals("Ana > Bob", kill(join("Bob"), join("Ana")).getDeathMessage());
        // The file is unchanged, so enable does not overwrite an existing config.
        assertEquals("kill: '%killer% > %dead%'\n", new String(Files.readAllBytes(config.toPath()), UTF_8));
    }

    @Test
    public void fallDamageIsCancelledForUsers() {
        assertTrue(fall(join("Ana", "ffauhc.user")).isCancelled());
    }

    @Test
    public void otherDamageIsNotCancelled() {
        // Each line changes one condition from the cancelled case: no permission, a cause other
        // than FALL, or an entity that is not a player.
        assertFalse(fall(join("Bob")).isCancelled());
        assertFalse(call(new EntityDamageEvent(join("Ana", "ffauhc.user"), DamageCause.ENTITY_ATTACK)).isCancelled());
        assertFalse(fall(new Item(new ItemStack(Material.ARROW))).isCancelled());
    }

    @Test
    public void joinGivesKitAndSendsToSpawn() {
        Player watcher = join("Bob");
        // Built by hand instead of with join, so health, an extra item and Bob's hiding of Ana are
        // all set before the join event.
        Player p = new Player("Ana", world);
        p.health = 5;
        p.getInventory().setItem(20, new ItemStack(Material.PAPER));
        watcher.hidden.add(p);
        server.join(p);
        assertKit(p);
        // Slot 20 is outside what assertKit checks; its paper being gone shows the inventory is
        // cleared, and health goes from 5 to 20.
        assertNull(p.getInventory().slots[20]);
        assertEquals(20, p.health, 0);
        // Same object: the player starts at 10.5 70 -3.5 and must be moved to the spawn Location
        // itself, at 0 64 0.
        assertSame(world.getSpawnLocation(), p.getLocation());
        assertTrue(watcher.hidden.isEmpty());
    }

    @Test
    public void respawnGivesKitAgain() {
        Player p = join("Ana");
        // Emptied first, so assertKit proves the respawn handler gave the kit again rather than
        // finding the join's kit.
        p.getInventory().clear();
        p.gameMode = null;
        call(new PlayerRespawnEvent(p));
        assertKit(p);
    }

    @Test
    public void hungerIsPinned() {
        FoodLevelChangeEvent event = call(new FoodLevelChangeEvent(join("Ana"), 5));
        assertTrue(event.isCancelled());
        // The requested level 5 is cancelled and the event's level is set to 20.
        assertEquals(20, event.getFoodLevel());
    }

    @Test
    public void naturalRegenerationIsBlockedOtherHealingIsNot() {
        Player p = join("Ana");
        assertTrue(call(new EntityRegainHealthEvent(p, RegainReason.SATIATED)).isCancelled());
        assertTrue(call(new EntityRegainHealthEvent(p, RegainReason.REGEN)).isCancelled());
        assertFalse(call(new EntityRegainHealthEvent(p, RegainReason.MAGIC)).isCancelled());
    }

    @Test
    public void killFormatsMessageAndRewardsKiller() {
        Player ana = join("Ana");
        PlayerDeathEvent event = kill(join("Bob"), ana);
        assertEquals("§cBob §7was killed by §aAna", event.getDeathMessage());
        assertTrue(event.getDrops().isEmpty());
        assertEquals("[REGENERATION 200 2, HEALTH_BOOST 200 1]", ana.effects.toString());
        // Player.playSound records sound, volume, pitch and place: BLAZE_HIT at volume 5 and pitch
        // 5, at the killer's own location.
        assertEquals("[BLAZE_HIT 5.0 5.0 at " + ana.getLocation() + "]", ana.sounds.toString());
    }

    @Test
    public void deathWithoutKillerKeepsMessageAndRewardsNobody() {
        Player ana = join("Ana");
        PlayerDeathEvent event = kill(join("Bob"), null);
        assertEquals("Bob died", event.getDeathMessage());
        assertTrue(event.getDrops().isEmpty());
        assertTrue(ana.effects.isEmpty() && ana.sounds.isEmpty());
    }

    @Test
    public void buildingIsCancelled() {
        Player p = join("Ana");
        assertTrue(call(new BlockBreakEvent(p)).isCancelled());
        assertTrue(call(new BlockPlaceEvent(p, new Block(p.getLocation(), Material.WOOD), new ItemStack(Material.WOOD))).isCancelled());
    }

    @Test
    public void onlyPaperMayBeDropped() {
        Player p = join("Ana");
        assertTrue(call(new PlayerDropItemEvent(p, new Item(new ItemStack(Material.DIAMOND_SWORD)))).isCancelled());
        assertFalse(call(new PlayerDropItemEvent(p, new Item(new ItemStack(Material.PAPER)))).isCancelled());
    }

    @Test
    public void pickedUpArrowsGetADelay() {
        Player p = join("Ana");
        Item arrows = new Item(new ItemStack(Material.ARROW)), paper = new Item(new ItemStack(Material.PAPER));
        call(new PlayerPickupItemEvent(p, arrows));
        call(new PlayerPickupItemEvent(p, paper));
        // Picked-up arrows get a pickup delay of 300; paper keeps the default 0.
        assertEquals(300, arrows.pickupDelay);
        assertEquals(0, paper.pickupDelay);
    }

    @Test
    public void setSpawnMovesTheWorldSpawn() {
        Player p = join("Ana", "ffauhc.admin");
        // Flooring 5.7 65 -2.3 gives blocks 5, 65 and -3, and setSpawnLocation stores them as
        // doubles: world 5.0 65.0 -3.0.
        p.teleport(new Location(world, 5.7, 65, -2.3));
        server.dispatch(p, "/ffauhcsetspawn");
        assertEquals("§aSpawn set here.", p.messages.get(0));
        assertEquals("world 5.0 65.0 -3.0", world.getSpawnLocation().toString());
    }

    @Test
    public void spawnTeleports() {
        Player p = join("Ana", "ffauhc.admin");
        p.teleport(new Location(world, 5, 70, 5));
        server.dispatch(p, "/ffauhcspawn");
        assertEquals("§aTeleported to spawn.", p.messages.get(0));
        assertSame(world.getSpawnLocation(), p.getLocation());
    }

    @Test
    public void helpSendsSixLines() {
        Player p = join("Ana");
        server.dispatch(p, "/ffauhc");
        // Index 1 is the author and version line; index 5 is the sixth line, the closing rule.
        assertEquals("§2§l - Author: §6§lVelmora §7§lVersion: 1.5 ", p.messages.get(1));
        assertEquals("§6§l-------------------------------------------", p.messages.get(5));
    }

    @Test
    public void clearChatBroadcastsThenConfirms() {
        Player bob = join("Bob"), ana = join("Ana", "ffauhc.cc");
        server.dispatch(ana, "/cc");
        assertEquals(Collections.nCopies(120, ""), bob.messages);
        // Bukkit.broadcastMessage reaches every online player, Ana too, so her 120 blanks fill
        // indexes 0 to 119 and the confirmation lands at 120.
        assertEquals("§aChat cleared.", ana.messages.get(120));
    }

    @Test
    public void commandsWithoutPermission() {
        Player p = join("Ana");
        Location spawn = world.getSpawnLocation(), away = new Location(world, 5, 70, 5);
        p.teleport(away);
        server.dispatch(p, "/ffauhcsetspawn");
        server.dispatch(p, "/ffauhcspawn");
        server.dispatch(p, "/cc");
        assertSame(spawn, world.getSpawnLocation());
        assertSame(away, p.getLocation());
        // Only two refusals: without its permission /cc sends nothing, and the spawn and Ana's
        // location keep their objects.
        assertEquals(Arrays.asList("§cYou can't do that.", "§cYou can't do that."), p.messages);
    }

    @Test
    public void consoleGetsOnlyTheUsage() {
        Player p = join("Ana");
        Location spawn = world.getSpawnLocation();
        List<String> console = new ArrayList<>();
        // console::add works as a CommandSender, an interface with one method.
        server.dispatch(console::add, "/cc");
        server.dispatch(console::add, "/ffauhcsetspawn");
        // The console gets only the usage lines from plugin.yml, because each command answers
        // false for it; nobody else hears anything and the spawn is unchanged.
        assertEquals(Arrays.asList("/cc", "/ffauhcsetspawn"), console);
        assertTrue(p.messages.isEmpty());
        assertSame(spawn, world.getSpawnLocation());
    }
}
