/*
 * Handles the subcommands of the holoshop command, each registered through its @Sub annotation,
 * which carries the permission, usage text, minimum argument count and whether the console may run
 * it. Most handlers lowercase the first argument, look the shop up in the plugin's shared
 * name-keyed map, change it, then write the whole Shop object back into the "shops" config under
 * its name and save. The file therefore matches memory after each edit. Creation and reload also
 * pass every online player to the shops through addPlayer.
 */
package me.ankur.holoshop;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import me.ankur.holoshop.mondocommand.CallInfo;
import me.ankur.holoshop.mondocommand.dynamic.Sub;
import me.ankur.holoshop.util.ConfigUtil;
import me.ankur.holoshop.util.LocationUtil;
import me.ankur.holoshop.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands {

    @Sub(permission = "holoshop.create",
            description = "Create a holoshop at your location",
            usage = "<name>",
            minArgs = 1,
            allowConsole = false)
    public void create(CallInfo call) {
        Player p = call.getPlayer();
        Location loc = p.getLocation();
        // The name is lowercased and trimmed, so "  Market " becomes "market"; an argument of only
        // spaces trims to an empty string and falls through to the invalid-name reply.
        String name = call.getArg(0).toLowerCase().trim();

        if (name.length() > 0) {
            // Names are map keys, so a second shop with an existing name is refused here rather
            // than replacing the first.
            if (!HoloShop.getInstance().isShop(name)) {
                // The shop is put in the plugin map, then initialized, then given every online
                // player, in the same order loadConfig and onEnable use.
                Shop shop = new Shop(name, loc);
                HoloShop.getInstance().addShop(shop);
                shop.init();

                for (Player player : Bukkit.getOnlinePlayers()) {
                    shop.addPlayer(player);
                }

                // The Shop itself is stored; onEnable registers Shop for configuration
                // serialization, so the section is written in its serialized form.
                ConfigUtil.getConfig("shops").set(shop.getName(), shop);
                ConfigUtil.saveConfig("shops");

                call.reply("{GREEN}Successfully created shop {YELLOW}%s{GREEN}! Add items to it with "
                        + "{GRAY}/holoshop addBuy %s{GREEN}, or {GRAY}/holoshop addSell %s{GREEN}.", name, name, name);
            } else call.reply("{RED}There is already a shop with the name {YELLOW}%s{RED}!", name);
        } else call.reply("{RED}Invalid shop name!");
    }

    @Sub(permission = "holoshop.addbuy",
            description = "Add held item for others to buy from a holoshop",
            usage = "<name> <cost>",
            minArgs = 2,
            allowConsole = false)
    public void addBuy(CallInfo call) {
        Player p = call.getPlayer();
        String name = call.getArg(0).toLowerCase();

        if (HoloShop.getInstance().isShop(name)) {
            // The held stack is cloned below, so later changes to the player's hand do not alter
            // the stored shop item.
            ItemStack item = p.getItemInHand();

            if (item != null && item.getType() != Material.AIR) {
                try {
                    // The cost is parsed before the shop is touched: "12.5" gives 12.5, while
                    // "abc" throws NumberFormatException and only the invalid-cost reply is sent.
                    double cost = Double.parseDouble(call.getArg(1));
                    // The third argument is true for items players buy; addSell passes false for
                    // the same constructor.
                    ShopItem shopItem = new ShopItem(item.clone(), cost, true);
                    Shop shop = HoloShop.getInstance().getShop(name);

                    shop.addItem(shopItem);
                    // The shop is updated after the item is added, then the changed shop is saved.
                    shop.update();

                    ConfigUtil.getConfig("shops").set(shop.getName(), shop);
                    ConfigUtil.saveConfig("shops");

                    call.reply("{GREEN}Successfully added buy item to holoshop {YELLOW}%s{GREEN}!", shop.getName());
                } catch (NumberFormatException ex) {
                    call.reply("{RED}Invalid cost!");
                }
            } else call.reply("{RED}Invalid item! Hold the item you wish to add in your hand.");
        } else call.reply("{RED}There is no shop with the name {YELLOW}%s{RED}!", name);
    }

    @Sub(permission = "holoshop.addsell",
            description = "Add held item for others to sell to a holoshop",
            usage = "<name> <cost>",
            minArgs = 2,
            allowConsole = false)
    public void addSell(CallInfo call) {
        Player p = call.getPlayer();
        String name = call.getArg(0).toLowerCase();

        if (HoloShop.getInstance().isShop(name)) {
            ItemStack item = p.getItemInHand();

            if (item != null && item.getType() != Material.AIR) {
                try {
                    double cost = Double.parseDouble(call.getArg(1));
                    // False marks this as an item players sell to the shop.
                    ShopItem shopItem = new ShopItem(item.clone(), cost, false);
                    Shop shop = HoloShop.getInstance().getShop(name);

                    shop.addItem(shopItem);
                    shop.update();

                    ConfigUtil.getConfig("shops").set(shop.getName(), shop);
                    ConfigUtil.saveConfig("shops");

                    call.reply("{GREEN}Successfully added sell item to holoshop {YELLOW}%s{GREEN}!", shop.getName());
                } catch (NumberFormatException ex) {
                    call.reply("{RED}Invalid cost!");
                }
            } else call.reply("{RED}Invalid item! Hold the item you wish to add in your hand.");
        } else call.reply("{RED}There is no shop with the name {YELLOW}%s{RED}!", name);
    }

    @Sub(permission = "holoshop.sort",
            description = "Automatically sort the items in a holohop by price",
            usage = "<name>",
            minArgs = 1,
            allowConsole = false)
    public void sort(CallInfo call) {
        String name = call.getArg(0).toLowerCase();

        if (HoloShop.getInstance().isShop(name)) {
            Shop shop = HoloShop.getInstance().getShop(name);

            // Sorts the list from getItems in place by ascending cost. For example, costs 5, 1.5,
            // 3 become 1.5, 3, 5. Equal costs compare as 0, and Collections.sort is stable, so
            // those items keep their order.
            Collections.sort(shop.getItems(), new Comparator<ShopItem>() {

                @Override
                public int compare(ShopItem o1, ShopItem o2) {
                    if (o1.getCost() < o2.getCost()) return -1;
                    if (o1.getCost() > o2.getCost()) return 1;
                    return 0;
                }
            });

            // After the reorder the shop is updated, then the sorted order is written to the
            // config.
            shop.update();

            ConfigUtil.getConfig("shops").set(shop.getName(), shop);
            ConfigUtil.saveConfig("shops");

            call.reply("{GREEN}Successfully sorted items in holoshop {YELLOW}%s{GREEN}!", shop.getName());
        } else call.reply("{RED}There is no shop with the name {YELLOW}%s{RED}!", name);
    }

    @Sub(permission = "holoshop.delete",
            description = "Delete a holoshop",
            usage = "<name>",
            minArgs = 1,
            allowConsole = false)
    public void delete(CallInfo call) {
        String name = call.getArg(0).toLowerCase();

        if (HoloShop.getInstance().isShop(name)) {
            Shop shop = HoloShop.getInstance().getShop(name);
            // The shop is deleted and dropped from the map. Setting its config key to null then
            // removes its section, so it does not come back on the next load.
            shop.delete();
            HoloShop.getInstance().removeShop(shop);

            ConfigUtil.getConfig("shops").set(shop.getName(), null);
            ConfigUtil.saveConfig("shops");

            call.reply("{GREEN}Successfully deleted shop {YELLOW}%s{GREEN}!", name);
        } else call.reply("{RED}There is no shop with the name {YELLOW}%s{RED}!", name);
    }

    @Sub(permission = "holoshop.move",
            description = "Move a holoshop to your current location",
            usage = "<name>",
            minArgs = 1,
            allowConsole = false)
    public void move(CallInfo call) {
        Player p = call.getPlayer();
        String name = call.getArg(0).toLowerCase();

        if (HoloShop.getInstance().isShop(name)) {
            Shop shop = HoloShop.getInstance().getShop(name);
            // Only the location changes; the full shop is then saved so the new position persists.
            shop.setLocation(p.getLocation());

            ConfigUtil.getConfig("shops").set(shop.getName(), shop);
            ConfigUtil.saveConfig("shops");

            call.reply("{GREEN}Successfully moved shop {YELLOW}%s{GREEN} to your current location!", name);
        } else call.reply("{RED}There is no shop with the name {YELLOW}%s{RED}!", name);
    }

    @Sub(permission = "holoshop.permission",
            description = "Make a holoshop require the permissions holoshops.buy.<name> and holoshops.sell.<name>",
            usage = "<name>",
            minArgs = 1,
            allowConsole = false)
    public void requirePermission(CallInfo call) {
        String name = call.getArg(0).toLowerCase();

        if (HoloShop.getInstance().isShop(name)) {
            Shop shop = HoloShop.getInstance().getShop(name);
            // Sets the permission flag; the reply names the buy and sell permissions built from
            // the lowercased name.
            shop.setRequiresPermission(true);

            ConfigUtil.getConfig("shops").set(shop.getName(), shop);
            ConfigUtil.saveConfig("shops");

            call.reply("{GREEN}Successfully made shop {YELLOW}%s{GREEN} require the permissions {YELLOW}holoshops.buy.%s"
                    + "{GREEN} and {YELLOW}holoshops.sell.%s{GREEN}!", name, name, name);
        } else call.reply("{RED}There is no shop with the name {YELLOW}%s{RED}!", name);
    }

    @Sub(permission = "holoshop.list",
            description = "List all holoshops",
            allowConsole = false)
    public void list(CallInfo call) {
        Collection<Shop> shops = HoloShop.getInstance().getShops();

        // The listing order follows the values view of a HashMap, so it is not sorted by name or
        // creation.
        if (shops.size() > 0) {
            call.reply("{LIGHT_PURPLE}{BOLD}Holoshops");

            for (Shop s : shops) {
                // Each line shows the name and the rounded location text from LocationUtil.
                call.reply("{GREEN}" + s.getName() + ": {YELLOW}" + LocationUtil.roundLocToString(s.getLocation()));
            }
        } else call.reply("{RED}There are no holoshops!");
    }

    @Sub(permission = "holoshop.reload",
            description = "Reload all configuration files",
            allowConsole = true)
    public void reload(CallInfo call) {
        // Reload first reinitializes messages. onDisable then deletes every shop and empties the
        // map, and loadConfig rebuilds the shops from the shops config. Shops kept only in memory
        // are replaced by what was last saved.
        MessageUtil.init();

        HoloShop.getInstance().onDisable();
        HoloShop.getInstance().loadConfig();

        //re-add online players to the reloaded shops
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            for (Shop shop : HoloShop.getInstance().getShops()) {
                shop.addPlayer(player);
            }
        }

        call.reply("{GREEN}Reloaded config!");
    }

    @Sub(permission = "holoshop.info",
            description = "Check the version of the plugin",
            allowConsole = true)
    public void info(CallInfo call) {
        // The version comes from the plugin description.
        call.reply("{GREEN}HoloShop v" + HoloShop.getInstance().getDescription().getVersion()
                + " by exampledev!");
    }
}
