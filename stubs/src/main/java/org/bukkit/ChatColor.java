// Stand-in for the Bukkit API: chat colours; the & code translation is bungeecord-chat's.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altChar, text);
    }
}
