// Stand-in for the Bukkit API: a player on the stand-in server, with the state a real one keeps.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    /** Players this one does not see. */
    public final Set<Player> hidden = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final List<PotionEffect> effects = new ArrayList<>();
    public Location location;
    public Player killer;
    public double health = 20;
    public GameMode gameMode;

    /** A player who arrives away from the world's spawn. */
    public Player(String name, World world, String... permissions) {
        this.name = name;
        this.location = new Location(world, 10.5, 70, -3.5);
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public Player getKiller() {
        return killer;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public void setHealth(double health) {
        // The maximum is fixed at 20 and negative health is accepted, whereas Bukkit checks
        // against the player's max health and also rejects values below zero.
        if (health > 20) {
            throw new IllegalArgumentException("Health above the maximum of 20: " + health);
        }
        this.health = health;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void showPlayer(Player player) {
        hidden.remove(player);
    }

    public boolean hasPermission(String permission) {
        // Only the names given at construction count; Bukkit also grants permissions through
        // operator status and permission defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().out.accept(name + " <- " + message);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        sounds.add(sound + " " + volume + " " + pitch + " at " + at);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }
}
