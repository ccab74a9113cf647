/*
 * Runs a free-for-all kit server as a Bukkit plugin, with this class acting as both the plugin and
 * its own event listener. On join and on respawn a player's inventory is wiped and refilled with a
 * fixed set of enchanted diamond gear. A second, higher-priority join handler then heals the
 * player, sends them to the world spawn and makes them visible to everyone online. Wood and
 * cobblestone placed by hand, and lava or water poured from buckets, are removed after a delay;
 * the wood and cobblestone delays come from config.yml. Death messages, the spawn commands and the
 * chat clear also take their texts from config.yml.
 */
package es.syrotec;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The handlers below only fire because onEnable registers this same instance as a listener, and
 * they read their texts and delays through getConfig.
 */
public class Main extends JavaPlugin implements Listener {
   /*Todo esto es pleno onEnable, para cargar el plugin*/
	FileConfiguration config;
    /**
     * Points at config.yml inside the plugin's data folder and is assigned once in onEnable.
     */
    File cfile;
    @Override
    public void onEnable() {
        // Hands every @EventHandler method of this class to Bukkit; without this call none of the
        // join, respawn, death, place or bucket handlers would run. A separate Events listener is
        // registered next to it.
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new Events(), this);
        config = getConfig();
        // copyDefaults(true) merges the bundled config.yml defaults into the in-memory config.
        // saveDefaultConfig writes the bundled file to disk only when none exists yet, so an
        // owner's edited file is kept.
        config.options().copyDefaults(true);
        saveDefaultConfig();
        cfile = new File(getDataFolder(), "config.yml");
    }
    
    /*Todo esto borra cualquier item del inventario cuando te
     * unes al server/mundo del lobby
     */
    @EventHandler
    public static void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Clearing first makes the kit replace whatever the player carried instead of being added
        // on top of it.
        player.getInventory().clear();
        player.setGameMode(GameMode.SURVIVAL);
        
        
        /*Esto así hasta el final del todo nada más que son los ItemStacks
         * para darte el kit inicial*/
        //item 0
        ItemStack diamondsword = new ItemStack(Material.DIAMOND_SWORD);
        // addEnchantment checks the level against the enchantment's allowed range and the item
        // type, and throws IllegalArgumentException if either check fails. The levels used in the
        // kit (1, 2, 3 and 2) are all within range.
        diamondsword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        diamondsword.setAmount(1);
        //item 2
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
        bow.setAmount(1);
        //item 1
        ItemStack frod = new ItemStack(Material.FISHING_ROD);
        frod.addEnchantment(Enchantment.DURABILITY, 3);
        frod.setAmount(1);
        //item 4
        ItemStack gapple1 = new ItemStack(Material.GOLDEN_APPLE);
        // There are two separate golden apple stacks: six plain apples go in slot 4, and three
        // renamed ones go in slot 3.
        gapple1.setAmount(6);
        //item 3
        ItemStack gapple2 = new ItemStack(Material.GOLDEN_APPLE);
        gapple2.setAmount(3);
        //item 8
        ItemStack arrow = new ItemStack(Material.ARROW);
        arrow.setAmount(64);
        //item 5
        ItemStack madera = new ItemStack(Material.WOOD);
        madera.setAmount(64);
        //item 6
        ItemStack piedra = new ItemStack(Material.COBBLESTONE);
        piedra.setAmount(64);
        
        /*Armor*/
        
        ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
        helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        helmet.setAmount(1);
        ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
        chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chestplate.setAmount(1);
        ItemStack leggings = new ItemStack(Material.DIAMOND_LEGGINGS);
        leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leggings.setAmount(1);
        ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);
        boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        boots.setAmount(1);
        
        
        // getItemMeta returns a copy, so the new name only reaches the item when the changed meta
        // is passed to setItemMeta after setDisplayName.
        ItemMeta gapple2meta = gapple2.getItemMeta();
        gapple2.setItemMeta(gapple2meta);
        gapple2meta.setDisplayName("§b§lEPIC GAPPLE");
        gapple2.setItemMeta(gapple2meta);
        
       
        /*Ahora viene la parte del nombre y color de cada item*/
        ItemMeta diamondswordmeta = diamondsword.getItemMeta();
        diamondsword.setItemMeta(diamondswordmeta);
        diamondswordmeta.setDisplayName(ChatColor.DARK_GREEN +  "Sword");
        diamondsword.setItemMeta(diamondswordmeta);
 
        ItemMeta bowmeta = bow.getItemMeta();
        bow.setItemMeta(bowmeta);
        bowmeta.setDisplayName(ChatColor.DARK_GREEN +  "Bow");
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
        /*Luego este, que es el que te da los items a ti, todo está puesto en los slots*/
        player.getInventory().setItem(0, diamondsword);
        player.getInventory().setItem(1, frod);
        player.getInventory().setItem(2, bow);
        player.getInventory().setItem(3, gapple2);
        player.getInventory().setItem(4, gapple1);
        player.getInventory().setItem(8, arrow);
        player.getInventory().setItem(5, madera);
        player.getInventory().setItem(6, piedra);
        player.getInventory().setHelmet(helmet);
        player.getInventory().setChestplate(chestplate);
        player.getInventory().setLeggings(leggings);
        player.getInventory().setBoots(boots);
        
    }
    
    
    /*Al morir y respawnear*/
    @EventHandler
    public static void onPlayerRespawn(PlayerRespawnEvent event) {
        // Builds the same kit as the join handler, step by step. The two handlers are independent
        // copies, so any change to the kit must be made in both or join and respawn will hand out
        // different gear.
        Player player = event.getPlayer();
        player.getInventory().clear();
        // Survival is forced on every respawn, so a player left in another mode gets it reset
        // here.
        player.setGameMode(GameMode.SURVIVAL);
                
        //item 0
        ItemStack diamondsword = new ItemStack(Material.DIAMOND_SWORD);
        diamondsword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        diamondsword.setAmount(1);
        //item 2
        ItemStack bow = new ItemStack(Material.BOW);
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
        bow.setAmount(1);
        //item 1
        ItemStack frod = new ItemStack(Material.FISHING_ROD);
        frod.addEnchantment(Enchantment.DURABILITY, 3);
        frod.setAmount(1);
        //item 4
        ItemStack gapple1 = new ItemStack(Material.GOLDEN_APPLE);
        gapple1.setAmount(6);
        //item 3
        ItemStack gapple2 = new ItemStack(Material.GOLDEN_APPLE);
        gapple2.setAmount(3);
        //item 8
        ItemStack arrow = new ItemStack(Material.ARROW);
        arrow.setAmount(64);
        //item 5
        ItemStack madera = new ItemStack(Material.WOOD);
        madera.setAmount(64);
        //item 6
        ItemStack piedra = new ItemStack(Material.COBBLESTONE);
        piedra.setAmount(64);
        //fin de los items
        /*Armor*/
        ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
        helmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        helmet.setAmount(1);
        ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
        chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        chestplate.setAmount(1);
        ItemStack leggings = new ItemStack(Material.DIAMOND_LEGGINGS);
        leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        leggings.setAmount(1);
        ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);
        boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
        boots.setAmount(1);
        
        ItemMeta gapple2meta = gapple2.getItemMeta();
        gapple2.setItemMeta(gapple2meta);
        gapple2meta.setDisplayName("§b§lEPIC GAPPLE");
        gapple2.setItemMeta(gapple2meta);
        
       
        //Parte del nombre y color de los items
        ItemMeta diamondswordmeta = diamondsword.getItemMeta();
        diamondsword.setItemMeta(diamondswordmeta);
        diamondswordmeta.setDisplayName(ChatColor.DARK_GREEN +  "Sword");
        diamondsword.setItemMeta(diamondswordmeta);
 
        ItemMeta bowmeta = bow.getItemMeta();
        bow.setItemMeta(bowmeta);
        bowmeta.setDisplayName(ChatColor.DARK_GREEN +  "Bow");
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
        /* Darle al jugador cada item en su slot correspondiente en el hotbar*/
        player.getInventory().setItem(0, diamondsword);
        player.getInventory().setItem(1, frod);
        player.getInventory().setItem(2, bow);
        player.getInventory().setItem(3, gapple2);
        player.getInventory().setItem(4, gapple1);
        player.getInventory().setItem(8, arrow);
        player.getInventory().setItem(5, madera);
        player.getInventory().setItem(6, piedra);
        player.getInventory().setHelmet(helmet);
        player.getInventory().setChestplate(chestplate);
        player.getInventory().setLeggings(leggings);
        player.getInventory().setBoots(boots);
        
    }
    
    /*Cuando un player se une, se pone vida al máximo, lo teleporta al spawn(ver abajo)y hace que los otros players del lobby lo puedan ver*/
    @EventHandler (priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onJoin(PlayerJoinEvent e){
    	// Bukkit calls HIGHEST listeners after NORMAL ones, so this runs after onPlayerJoin has
    	// handed out the kit. A value of 20 is ten full hearts, which is the default maximum.
    	Player p = e.getPlayer();
    	p.setHealth(20);
    	p.teleport(p.getWorld().getSpawnLocation());
    	// Every online player, the newcomer included, is told to show this player, which undoes
    	// any earlier hidePlayer call.
    	for(Player allp : Bukkit.getOnlinePlayers()){
    		allp.showPlayer(p);
    	}
    }
    
    /*Cuando alguien muere*/
    @EventHandler
    public void onDeath(PlayerDeathEvent e){
    	// Sin asesino (caída, lava...) se deja el mensaje por defecto
    	if (e.getEntity().getKiller() == null)
    		return;
    	// The guard above ensures getKiller is non-null here. For example, with kill set to
    	// "&c%dead% killed by %killer%", a dead player PlayerA and a killer PlayerB, every &
    	// becomes § and the placeholders are filled, giving "§cPlayerA killed by PlayerB".
    	e.setDeathMessage(getConfig().getString("kill").replace("&", "§").replace("%dead%", e.getEntity().getName()).replace("%killer%", e.getEntity().getKiller().getName()));
    }
    /*Todo esto es para hacer que un bloque que hayas puesto con madera o piedra
     * desaparezca dependiendo de los ticks que pongas en config.yml; cubos de
     * lava y agua a los 200 ticks */
    @EventHandler
    public void onPlace(BlockPlaceEvent e){
    	// Only a wood block placed from the hand schedules a removal; other materials fall through
    	// without effect.
    	if (e.getItemInHand().getType().equals(Material.WOOD)){
    	// The delay is read from times.wood at placement time, so an edit to the config only
    	// affects blocks placed afterward. If the key is missing, getInt returns 0 and the removal
    	// runs on the next tick.
    	new BukkitRunnable(){
			public void run() {
				// Re-checks the block when the task runs, so a block that was broken or replaced
				// by something other than wood during the delay is left alone. For example,
				// times.wood = 100 gives 100 ticks, which is five seconds at 20 ticks per second.
				if (e.getBlock().getType().equals(Material.WOOD))
					e.getBlock().setType(Material.AIR);
		    	
			}
    		
    	}.runTaskLater(this, getConfig().getInt("times.wood"));
    	}
    }
    
    @EventHandler
    public void onPlace2(BlockPlaceEvent e){
    	// Works the same way as the wood handler, but for cobblestone with the delay taken from
    	// times.cobblestone.
    	if (e.getItemInHand().getType().equals(Material.COBBLESTONE)){
    	new BukkitRunnable(){
			public void run() {
				if (e.getBlock().getType().equals(Material.COBBLESTONE))
				e.getBlock().setType(Material.AIR);
		    	
			}
    		
    	}.runTaskLater(this, getConfig().getInt("times.cobblestone"));
    	}
    }
    
    @EventHandler
    public void onPlace3(PlayerBucketEmptyEvent e){
    	// Emptying a bucket fires this event, not a block place. The liquid goes into the block
    	// next to the clicked face, which the check at run time looks at. 200 ticks is 10 seconds.
    	if (e.getBucket().equals(Material.LAVA_BUCKET)){
    	new BukkitRunnable(){
			public void run() {
				// Looks up the neighbouring block again when the task runs and clears it only if
				// it still holds lava.
				if (e.getBlockClicked().getRelative(e.getBlockFace()).getType().equals(Material.LAVA))
					e.getBlockClicked().getRelative(e.getBlockFace()).setType(Material.AIR);
		    	
			}
    		
    	}.runTaskLater(this, 200L);
    	}
    }
    @EventHandler
    public void onPlace4(PlayerBucketEmptyEvent e){
    	// Uses the same fixed 200-tick delay and neighbour-block check as the lava handler, but
    	// for water.
    	if (e.getBucket().equals(Material.WATER_BUCKET)){
    	new BukkitRunnable(){
			public void run() {
				if (e.getBlockClicked().getRelative(e.getBlockFace()).getType().equals(Material.WATER))
					e.getBlockClicked().getRelative(e.getBlockFace()).setType(Material.AIR);
		    	
			}
    		
    	}.runTaskLater(this, 200L);
    	}
    }
	
 /*Comandos del plugin/server/world*/
@Override
public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
	// Console and other non-player senders get false, which makes Bukkit print the command's usage
	// text.
	if (!(sender instanceof Player))
		return false;
	Player p = (Player) sender;
	// Command names are compared case-insensitively. A command matching none of the four names
	// still reaches the final return true.
	if(cmd.getName().equalsIgnoreCase("ffabuhcsetspawn")){
	if (p.hasPermission("ffabuhc.admin")){
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("spawnset")));
		// Only the block coordinates are kept, so the sender's facing is not saved. The
		// confirmation message is sent before the spawn actually changes. Without the admin
		// permission this command does nothing, not even the cant message.
		p.getWorld().setSpawnLocation(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
	}
	} else if(cmd.getName().equalsIgnoreCase("ffabuhcspawn")) {
		if(p.hasPermission("ffabuhc.admin")){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("tpspawn")));
			// Teleports to the spawn of the sender's current world, which is the location set by
			// the command above when that command was run in the same world.
			p.teleport(p.getWorld().getSpawnLocation());
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cant")));
		}
	} else if(cmd.getName().equalsIgnoreCase("ffabuhc")){
		// The help text is shown to every player, with no permission check.
		p.sendMessage("§6§l============§e§lFFA BUILDUHC§6§l=====================");
		p.sendMessage("§2§l - Author: §6§lDevName §7§lVersion: 1.4 ");
		p.sendMessage("§b§l - /FFABUHCSETSPAWN §7| §7To set ffabuch spawn");
		p.sendMessage("§b§l - /FFABUHCSPAWN §7| §7To go to ffauhc spawn");
		p.sendMessage("§b§l - /CC §7| §7Clear chat of the game");
		p.sendMessage("§6§l=============================================");
	} else if(cmd.getName().equalsIgnoreCase("cc")){
		if(p.hasPermission("ffabuhc.cc")){
			// 120 empty broadcasts push older messages out of every online player's chat window.
			// The chat confirmation afterward goes only to the sender.
			for(int i = 0; i <120; i++){
				Bukkit.broadcastMessage("");
			}
			// This uses the BungeeCord ChatColor for the translation, which turns & codes into §
			// just as the Bukkit ChatColor does in the other branches.
			p.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat")));
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cant")));
		}
	}
	// Every branch ends here, so a player's command returns true and gets no usage text.
	return true;
	
}


}
