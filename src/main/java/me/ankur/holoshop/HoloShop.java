/*
 * Plugin entry point that keeps the shared state the commands use: a static instance, the Vault
 * economy and a map of shops keyed by name. onEnable needs an Economy provider and disables the
 * plugin without one. It then registers Shop and ShopItem for configuration serialization, sets up
 * the config files and messages, loads every shop and gives each online player to each shop. Last,
 * it registers the listener and the command handlers. onDisable and loadConfig are reused by the
 * reload command to rebuild all shops.
 */
package me.ankur.holoshop;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ankur.holoshop.mondocommand.MondoCommand;
import me.ankur.holoshop.util.ConfigUtil;
import me.ankur.holoshop.util.MessageUtil;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class HoloShop extends JavaPlugin {

    /**
     * Stays null unless setupEconomy finds a registered provider.
     */
    private Economy econ;
    /**
     * Set at the start of onEnable so getInstance works for code run later in startup, such as
     * loadConfig and the command handlers.
     */
    private static HoloShop instance;

    /**
     * Keyed by shop name; the commands lowercase their argument before every lookup.
     */
    private Map<String, Shop> holoShops = new HashMap<String, Shop>();

    @Override
    public void onEnable() {
        //do this first
        instance = this;

        //setup economy
        if (!setupEconomy()) {
            getLogger().severe("You do not have a valid Economy plugin! Plugin disabled...");
            getServer().getPluginManager().disablePlugin(this);
            // Returning here skips all later setup, including command registration.
            return;
        }

        //register classes
        ConfigurationSerialization.registerClass(ShopItem.class, "ShopItem");
        // These aliases are registered before loadConfig, which reads each section back as a Shop
        // object.
        ConfigurationSerialization.registerClass(Shop.class, "HoloShop");

        //setup config files
        ConfigUtil.init(this);
        ConfigUtil.addFile("shops", "shops", "");
        MessageUtil.init();

        //setup holoshops
        loadConfig();

        //add any players that are already online to the shops
        for (Player p : getServer().getOnlinePlayers()) {
            for (Shop shop : getShops()) {
                shop.addPlayer(p);
            }
        }

        //setup listener
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);

        //setup command base
        MondoCommand base = new MondoCommand();
        base.autoRegisterFrom(new Commands());
        getCommand("holoshop").setExecutor(base);
    }

    @Override
    public void onDisable() {
        // onDisable deletes each shop and clears the map but writes nothing to the config.
        for (Shop shop : getShops()) {
            shop.delete();
        }

        //remove all registered shops
        holoShops.clear();
    }

    public void loadConfig() {
        //re-load all holoshops from config
        YamlConfiguration s = ConfigUtil.getConfig("shops");

        for (String key : s.getKeys(false)) {
            // Each top-level key holds one serialized shop, read back through the alias registered
            // in onEnable.
            Shop shop = (Shop) s.get(key);
            addShop(shop);
            shop.init();
        }
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider =
                getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
        }

        // True only when a provider was registered and it returned a non-null Economy.
        return (econ != null);
    }

    public Economy getEcon() {
        return econ;
    }

    public Shop getShop(String name) {
        return holoShops.get(name);
    }

    public Collection<Shop> getShops() {
        // A live view of the map; removing or clearing shops changes it.
        return holoShops.values();
    }

    public boolean isShop(String name) {
        return holoShops.containsKey(name);
    }

    public void addShop(Shop shop) {
        // Putting under an existing name replaces the earlier shop.
        holoShops.put(shop.getName(), shop);
    }

    public void removeShop(Shop shop) {
        holoShops.remove(shop.getName());
    }

    public static HoloShop getInstance() {
        return instance;
    }
}
