// Stand-in for Bukkit's ChatColor: the chat codes that SignShop uses.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), GOLD('6'), RED('c'), DARK_RED('4'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public String toString() {
        return "§" + code;
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("§.", "");
    }
}
