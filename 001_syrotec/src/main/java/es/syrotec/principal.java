/*
 * Runs a free-for-all arena. Enabling registers the class as its own listener, loads config.yml
 * with defaults, and keeps only those configured world names that exist at that moment. Join and
 * respawn handlers clear the inventory and hand out one fixed kit. Other handlers freeze hunger,
 * cancel natural regeneration, block building and most item drops, and clear death drops. Player
 * kills use the configured "kill" message template and reward the killer with potion effects and a
 * sound, while commands read their replies from the same config and move or use the world spawn
 * that the join handler teleports to.
 */
package es.syrotec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class principal extends JavaPlugin implements Listener {
    FileConfiguration config;
    File cfile;
    /**
     * Names of configured worlds that were loaded when the plugin enabled; the fall-damage handler
     * checks only this list, so a world loaded later gets no fall protection.
     */
    List<String> worlds = new ArrayList<>();

    public void onEnable() {
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getLogger().info("FFA - Enabled by Velmora");
        this.config = this.getConfig();
        // copyDefaults merges the bundled defaults into the in-memory config, and
        // saveDefaultConfig then writes the bundled config.yml only when no file exists yet, so an
        // edited file is kept.
        this.config.options().copyDefaults(true);
        this.saveDefaultConfig();
        this.cfile = new File(this.getDataFolder(), "config.yml");
        // Each name is looked up once, right away; a world not loaded at this point is logged and
        // left out.
        for (String world : this.getConfig().getStringList("worlds")) {
            if (Bukkit.getWorld(world) == null) {
                this.getLogger().info("Invalid world in config: " + world);
            } else {
                this.worlds.add(world);
            }
        }

    }

    @EventHandler
    public void entityDamageEvent(EntityDamageEvent event) {
        // The type check makes the cast to Player below valid.
        if (event.getEntityType().equals(EntityType.PLAYER)) {
            Player player = (Player)event.getEntity();
            // Damage is cancelled only when all three hold: the cause is FALL, the player has
            // ffauhc.user, and the player's world name is in the list; any other damage passes
            // through.
            if (event.getCause().equals(DamageCause.FALL) && player.hasPermission("ffauhc.user") && this.worlds.contains(player.getWorld().getName())) {
                event.setCancelled(true);
            }
        }

    }

    /**
     * HIGHEST priority makes this run after lower-priority join handlers, so the health reset and
     * the teleport to the world spawn are applied last.
     */
    @EventHandler(
            priority = EventPriority.HIGHEST,
            ignoreCancelled = false
    )
    public void onJoin(PlayerJoinEvent e) {
        final Player p = e.getPlayer();
        p.setHealth(20.0D);
        // Uses the spawn of the world the player joined in, which /ffauhcsetspawn can move.
        p.teleport(p.getWorld().getSpawnLocation());
        // Makes the new player visible to each online player, undoing any earlier hidePlayer on
        // their side.
        for (Player allp : Bukkit.getOnlinePlayers()) {
            allp.showPlayer(p);
        }

    }

    @EventHandler
    public static void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        player.getInventory().clear();
        player.setGameMode(GameMode.SURVIVAL);
        ItemStack diamondsword = new ItemStack(Material.DIAMOND_SWORD);
        // addEnchantment checks the level against the enchantment's allowed range and the item
        // type, and throws instead of applying an invalid level.
        diamondsword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        diamondsword.setAmount(1);
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
        bow.setAmount(1);
        ItemStack frod = new ItemStack(Material.FISHING_ROD);
        frod.addEnchantment(Enchantment.DURABILITY, 3);
        frod.setAmount(1);
        ItemStack gapple1 = new ItemStack(Material.GOLDEN_APPLE);
        gapple1.setAmount(2);
        ItemStack arrow = new ItemStack(Material.ARROW);
        arrow.setAmount(10);
        ItemStack helmet = new ItemStack(Material.IRON_HELMET);
        helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        helmet.setAmount(1);
        ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE);
        chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chestplate.setAmount(1);
        ItemStack leggings = new ItemStack(Material.IRON_LEGGINGS);
        leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leggings.setAmount(1);
        ItemStack boots = new ItemStack(Material.IRON_BOOTS);
        boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        boots.setAmount(1);
        // getItemMeta returns a copy, so the rename takes effect only at the second setItemMeta;
        // the first one writes back the unchanged copy, and every item below follows the same
        // pattern.
        ItemMeta diamondswordmeta = diamondsword.getItemMeta();
        diamondsword.setItemMeta(diamondswordmeta);
        diamondswordmeta.setDisplayName(ChatColor.DARK_GREEN + "Sword");
        diamondsword.setItemMeta(diamondswordmeta);
        ItemMeta bowmeta = bow.getItemMeta();
        bow.setItemMeta(bowmeta);
        bowmeta.setDisplayName(ChatColor.DARK_GREEN + "Bow");
        bow.setItemMeta(bowmeta);
        ItemMeta rodmeta = frod.getItemMeta();
        frod.setItemMeta(rodmeta);
        rodmeta.setDisplayName(ChatColor.DARK_GREEN + "Rod");
        frod.setItemMeta(rodmeta);
        ItemMeta helmetmeta = helmet.getItemMeta();
        helmet.setItemMeta(helmetmeta);
        helmetmeta.setDisplayName(ChatColor.DARK_GREEN + "Helmet");
        helmet.setItemMeta(helmetmeta);
        ItemMeta chestplatemeta = chestplate.getItemMeta();
        chestplate.setItemMeta(chestplatemeta);
        chestplatemeta.setDisplayName(ChatColor.DARK_GREEN + "Armor");
        chestplate.setItemMeta(chestplatemeta);
        ItemMeta leggingsmeta = leggings.getItemMeta();
        leggings.setItemMeta(leggingsmeta);
        leggingsmeta.setDisplayName(ChatColor.DARK_GREEN + "Leggings");
        leggings.setItemMeta(leggingsmeta);
        ItemMeta bootsmeta = boots.getItemMeta();
        boots.setItemMeta(bootsmeta);
        bootsmeta.setDisplayName(ChatColor.DARK_GREEN + "Boots");
        boots.setItemMeta(bootsmeta);
        // Slots 0 to 8 are the hotbar, so all weapons and consumables land there, while armour
        // goes into its own slots.
        player.getInventory().setItem(0, diamondsword);
        player.getInventory().setItem(1, frod);
        player.getInventory().setItem(2, bow);
        player.getInventory().setItem(3, gapple1);
        player.getInventory().setItem(8, arrow);
        player.getInventory().setHelmet(helmet);
        player.getInventory().setChestplate(chestplate);
        player.getInventory().setLeggings(leggings);
        player.getInventory().setBoots(boots);
    }

    /**
     * Rebuilds the same kit on every respawn; death drops are cleared elsewhere, so the emptied
     * inventory is only refilled here.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        player.getInventory().clear();
        player.setGameMode(GameMode.SURVIVAL);
        ItemStack diamondsword = new ItemStack(Material.DIAMOND_SWORD);
        diamondsword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        diamondsword.setAmount(1);
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
        bow.setAmount(1);
        ItemStack frod = new ItemStack(Material.FISHING_ROD);
        frod.addEnchantment(Enchantment.DURABILITY, 3);
        frod.setAmount(1);
        ItemStack gapple1 = new ItemStack(Material.GOLDEN_APPLE);
        gapple1.setAmount(2);
        ItemStack arrow = new ItemStack(Material.ARROW);
        arrow.setAmount(10);
        ItemStack helmet = new ItemStack(Material.IRON_HELMET);
        helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        helmet.setAmount(1);
        ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE);
        chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chestplate.setAmount(1);
        ItemStack leggings = new ItemStack(Material.IRON_LEGGINGS);
        leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leggings.setAmount(1);
        ItemStack boots = new ItemStack(Material.IRON_BOOTS);
        boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        boots.setAmount(1);
        ItemMeta diamondswordmeta = diamondsword.getItemMeta();
        diamondsword.setItemMeta(diamondswordmeta);
        diamondswordmeta.setDisplayName(ChatColor.DARK_GREEN + "Sword");
        diamondsword.setItemMeta(diamondswordmeta);
        ItemMeta bowmeta = bow.getItemMeta();
        bow.setItemMeta(bowmeta);
        bowmeta.setDisplayName(ChatColor.DARK_GREEN + "Bow");
        bow.setItemMeta(bowmeta);
        ItemMeta rodmeta = frod.getItemMeta();
        frod.setItemMeta(rodmeta);
        rodmeta.setDisplayName(ChatColor.DARK_GREEN + "Rod");
        frod.setItemMeta(rodmeta);
        ItemMeta helmetmeta = helmet.getItemMeta();
        helmet.setItemMeta(helmetmeta);
        helmetmeta.setDisplayName(ChatColor.DARK_GREEN + "Helmet");
        helmet.setItemMeta(helmetmeta);
        ItemMeta chestplatemeta = chestplate.getItemMeta();
        chestplate.setItemMeta(chestplatemeta);
        chestplatemeta.setDisplayName(ChatColor.DARK_GREEN + "Armor");
        chestplate.setItemMeta(chestplatemeta);
        ItemMeta leggingsmeta = leggings.getItemMeta();
        leggings.setItemMeta(leggingsmeta);
        leggingsmeta.setDisplayName(ChatColor.DARK_GREEN + "Leggings");
        leggings.setItemMeta(leggingsmeta);
        ItemMeta bootsmeta = boots.getItemMeta();
        boots.setItemMeta(bootsmeta);
        bootsmeta.setDisplayName(ChatColor.DARK_GREEN + "Boots");
        boots.setItemMeta(bootsmeta);
        player.getInventory().setItem(0, diamondsword);
        player.getInventory().setItem(1, frod);
        player.getInventory().setItem(2, bow);
        player.getInventory().setItem(3, gapple1);
        player.getInventory().setItem(8, arrow);
        player.getInventory().setHelmet(helmet);
        player.getInventory().setChestplate(chestplate);
        player.getInventory().setLeggings(leggings);
        player.getInventory().setBoots(boots);
    }

    /**
     * Cancelling stops every food change, including gains from eating, so the bar stays where it
     * is; 20 is a full bar.
     */
    @EventHandler
    public void onHungerDeplete(FoodLevelChangeEvent e) {
        e.setCancelled(true);
        e.setFoodLevel(20);
    }

    /**
     * With hunger held in place, SATIATED healing would otherwise run continuously; cancelling it
     * and REGEN leaves only healing from other reasons, such as golden apples or potion effects.
     */
    @EventHandler
    public void onPlayerRegainHealth(final EntityRegainHealthEvent event) {
        if (event.getRegainReason() == RegainReason.SATIATED || event.getRegainReason() == RegainReason.REGEN) {
            event.setCancelled(true);
        }

    }

    /**
     * Builds the message from the config "kill" template: each & becomes the § colour prefix, then
     * %dead% and %killer% get the two names, so "&c%killer% killed %dead%" becomes a red line
     * naming both players.
     */
    @EventHandler
    public void onDeath(final PlayerDeathEvent e) {
        // Deaths without a killing player keep the default message
        if (e.getEntity().getKiller() == null) {
            return;
        }
        e.setDeathMessage(this.getConfig().getString("kill")
                .replace("&", "§")
                .replace("%dead%", e.getEntity().getName())
                .replace("%killer%", e.getEntity().getKiller().getName()));
    }

    /**
     * Drops are cleared before the killer check, so deaths without a killer drop nothing too.
     */
    @EventHandler
    public void Death(final PlayerDeathEvent e) {

        final Player k = e.getEntity().getKiller();
        e.getDrops().clear();
        if (k == null) {
            return;
        }
        // Amplifiers count from zero, so 2 is Regeneration III and the 1 below is Health Boost II;
        // each lasts 200 ticks, which is 10 seconds at 20 ticks per second.
        k.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 200, 2));
        k.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 200, 1));
        k.playSound(k.getLocation(), Sound.BLAZE_HIT, 5, 5);

    }

    /**
     * HIGHEST priority with ignoreCancelled false means this sees the event even when it is
     * already cancelled and cancels it after lower-priority handlers, so no block can be broken
     * whatever they decided.
     */
    @EventHandler(
            priority = EventPriority.HIGHEST,
            ignoreCancelled = false
    )
    public void onBreak(final BlockBreakEvent e) {
        e.setCancelled(true);
    }

    @EventHandler(
            priority = EventPriority.HIGHEST,
            ignoreCancelled = false
    )
    public void onPlace(final BlockPlaceEvent e) {
        // Same rule for placing blocks.
        e.setCancelled(true);
    }

    @EventHandler
    public void onPlayerDropItem(final PlayerDropItemEvent event) {
        // Only paper stacks may be thrown; any other item stays in the inventory.
        if (event.getItemDrop().getItemStack().getType() != Material.PAPER) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void OnPlayerPickup(final PlayerPickupItemEvent event) {

        // Sets a 300-tick (15 second) pickup delay on the arrow item without cancelling this
        // event.
        if (event.getItem().getItemStack().getType() == Material.ARROW) {
            event.getItem().setPickupDelay(300);
        }
    }

    /**
     * Non-player senders get false, which makes Bukkit print the command's usage; every other path
     * returns true, including denied permissions and command names not handled here.
     */
    public boolean onCommand(final CommandSender sender,
                             final Command cmd,
                             final String CommandLabel,
                             final String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        final Player p = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("ffauhcsetspawn")) {
            // Without ffauhc.admin this command does nothing and sends no reply, unlike
            // /ffauhcspawn, which answers with the "cant" message.
            if (p.hasPermission("ffauhc.admin")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("spawnset")));
                // Coordinates are truncated to whole block positions, and only the admin's current
                // world gets the new spawn.
                p.getWorld().setSpawnLocation(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
            }
        } else if (cmd.getName().equalsIgnoreCase("ffauhcspawn")) {
            if (p.hasPermission("ffauhc.admin")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("tpspawn")));
                // Teleports to the spawn of the sender's current world, the same spot the join
                // handler uses.
                p.teleport(p.getWorld().getSpawnLocation());
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("cant")));
            }
        } else if (cmd.getName().equalsIgnoreCase("ffauhc")) {
            // The help text is fixed here with § colour codes and is not read from config.
            p.sendMessage("§6§l---------------§e§lFFA UHC§6§l---------------------");
            p.sendMessage("§2§l - Author: §6§lVelmora §7§lVersion: 1.5 ");
            p.sendMessage("§b§l - /FFAUHCSETSPAWN §7| §7To set ffauhc spawn");
            p.sendMessage("§b§l - /FFAUHCSPAWN §7| §7To go to ffauhc spawn");
            p.sendMessage("§b§l - /CC §7| §7Clear chat of the game");
            p.sendMessage("§6§l-------------------------------------------");
        } else if (cmd.getName().equalsIgnoreCase("cc")) {
            if (p.hasPermission("ffauhc.cc")) {

                // Push earlier messages out of every player's chat view
                for (int i = 0; i <  120; i++) {
                    Bukkit.broadcastMessage("");
                }
                // The configured "chat" message goes only to the sender, after its & codes are
                // translated.
                p.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("chat")));
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("cant")));
            }
        }
        return true;
    }
}
