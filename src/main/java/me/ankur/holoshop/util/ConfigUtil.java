package me.ankur.holoshop.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's YAML files, each registered under a name: config.yml as "config", and any added
 * through addFile.
 */
public class ConfigUtil {

    private static JavaPlugin plugin;
    private static final Map<String, File> files = new HashMap<>();
    private static final Map<String, YamlConfiguration> configs = new HashMap<>();

    public static void init(JavaPlugin plugin) {
        ConfigUtil.plugin = plugin;
        // Writes the config.yml from the jar only when the data folder has none.
        plugin.saveDefaultConfig();
        addFile("config", "config", "");
    }

    public static void addFile(String name, String fileName, String folder) {
        File file = new File(new File(plugin.getDataFolder(), folder), fileName + ".yml");
        files.put(name, file);
        configs.put(name, YamlConfiguration.loadConfiguration(file));
    }

    /**
     * Re-reads every registered file from disk.
     */
    public static void reloadConfigs() {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            configs.put(entry.getKey(), YamlConfiguration.loadConfiguration(entry.getValue()));
        }
    }

    public static YamlConfiguration getConfig(String name) {
        return configs.get(name);
    }

    public static YamlConfiguration getConfig() {
        return getConfig("config");
    }

    public static void saveConfig(String name) {
        try {
            configs.get(name).save(files.get(name));
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + files.get(name) + ": " + e.getMessage());
        }
    }
}
