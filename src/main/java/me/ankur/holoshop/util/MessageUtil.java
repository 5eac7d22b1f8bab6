package me.ankur.holoshop.util;

import org.bukkit.ChatColor;

public class MessageUtil {

    /**
     * Re-reads config.yml, where the messages are, and the other configuration files from disk.
     */
    public static void init() {
        ConfigUtil.reloadConfigs();
    }

    /**
     * Turns "&" colour codes, such as "&a", into the game's colour codes.
     */
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String getMessage(String key) {
        return translate(ConfigUtil.getConfig().getString(key));
    }
}
