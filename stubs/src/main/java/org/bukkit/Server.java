// Stand-in for the Bukkit API and the host's part: the server's state (worlds, online players,
// listeners, scheduled tasks, the tick count), plugin loading and command dispatch.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, World> worlds = new HashMap<>();
    public final List<Player> players = new ArrayList<>();
    /** Where messages to players are shown as they arrive. */
    public Consumer<String> out = line -> { };
    public long ticks;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private Map<String, Map<String, Object>> commands = Collections.emptyMap();

    public Server() {
        Bukkit.server = this;
        worlds.put("world", new World("world"));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Reads plugin.yml through the loader, creates its main class with the data folder
     *  pluginsFolder/NAME and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        if (description.get("commands") != null) {
            commands = (Map<String, Map<String, Object>>) description.get("commands");
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, name), Logger.getLogger(name));
        plugin.onEnable();
        return plugin;
    }

    public Player join(Player player) {
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Runs a typed command line such as "/cc"; a false answer sends the usage line of plugin.yml. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        String label = words[0].toLowerCase();
        Map<String, Object> command = commands.get(label);
        if (!commands.containsKey(label)) {
            sender.sendMessage("Unknown command: /" + label);
        } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))
                && command != null && command.get("usage") != null) {
            sender.sendMessage(command.get("usage").toString().replace("<command>", label));
        }
    }

    public void schedule(Runnable task, long delay) {
        tasks.put(task, ticks + Math.max(delay, 1));
    }

    /** One tick: runs every task that falls due. */
    public void tick() {
        ticks++;
        for (Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getValue() <= ticks) {
                tasks.remove(task.getKey());
                task.getKey().run();
            }
        }
    }
}
