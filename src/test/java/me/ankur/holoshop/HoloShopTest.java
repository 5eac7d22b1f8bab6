/*
 * Each test builds a fresh server in a temporary folder through start, then drives the plug-in by
 * commands, hologram-line touches, moves, joins and quits. It checks three things: the live
 * holograms, the messages each sender got and the shops.yml left on disk. steve, joined with true,
 * may run the admin sub-commands; alex, joined with false, is refused them. Each player has a
 * four-line view of a shop, told apart from the one-line arrow holograms by size. Files written
 * before start are what the plug-in reads when it enables.
 */
package me.ankur.holoshop;

import static org.junit.Assert.*;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.ItemLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.StandInPlayer;
import org.bukkit.craftbukkit.v1_8_R3.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of the plug-in, run through the stand-in server as it loads the plug-in. */
public class HoloShopTest {

    /**
     * A new empty root for each test, so config.yml and shops.yml never carry from one test to the
     * next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private StandInServer server;
    private JavaPlugin plugin;
    private StandInPlayer steve, alex;

    /**
     * Players join before the plug-in loads, so enabling must build views for players already
     * online; passing false leaves the server without an economy.
     */
    private void start(boolean economy) throws IOException {
        // Console output goes to a discarded byte stream.
        server = new StandInServer(dir.getRoot(), economy, new PrintStream(new ByteArrayOutputStream()));
        steve = server.join("steve", true);
        alex = server.join("alex", false);
        plugin = server.loadPlugin(getClass().getClassLoader());
    }

    /**
     * Runs after each test; shopsSurviveRestartAndStopDeletesHolograms stops one server itself,
     * and this stops the second one it starts.
     */
    @After
    public void stop() {
        server.stop();
    }

    private File data(String name) {
        return new File(dir.getRoot(), "plugins/HoloShop/" + name);
    }

    /**
     * Creates parent folders so names such as "shops.yml" land inside plugins/HoloShop even before
     * the plug-in has made that folder.
     */
    private void write(String name, String text) throws IOException {
        data(name).getParentFile().mkdirs();
        Files.write(data(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the whole default config.yml from the classpath (the \A delimiter yields one token)
     * and flips rotate-arrows. It must run before start, because the default config is only
     * written when none exists.
     */
    private void rotateArrows() throws IOException {
        String config = new Scanner(getClass().getResourceAsStream("/config.yml"), "UTF-8").useDelimiter("\\A").next();
        write("config.yml", config.replace("rotate-arrows: false", "rotate-arrows: true"));
    }

    /**
     * Returns only the last reply, so commands that send several lines, such as help, are checked
     * through messages.toString() instead.
     */
    private String as(StandInPlayer player, String command) {
        server.dispatchCommand(player, command);
        return player.messages.get(player.messages.size() - 1);
    }

    private String console(String command) {
        server.dispatchCommand(server, command);
        return server.consoleMessages.get(server.consoleMessages.size() - 1);
    }

    /**
     * Puts the stack in steve's hand, since the add sub-commands take the held item. The verb is
     * passed as typed, so "addbuy" and "addBuy" also exercise the case-insensitive lookup.
     */
    private void add(String shop, String verb, Material material, int amount, double cost) {
        steve.getInventory().setItemInHand(new ItemStack(material, amount));
        assertTrue(as(steve, "holoshop " + verb + " " + shop + " " + cost).contains("Successfully"));
    }

    private List<Hologram> holograms() {
        return new ArrayList<>(HologramsAPI.getLiveHolograms().values());
    }

    /** The hologram of item, cost, amount and buy/sell lines that only this player sees. */
    private Hologram view(Player player) {
        Hologram found = null;
        for (Hologram h : holograms()) {
            // Size 4 separates views from arrows. The assertNull fails if a player sees two views,
            // so this helper only works while a single shop exists.
            if (h.size() == 4 && h.getVisibilityManager().isVisibleTo(player)) {
                assertNull("one view a player", found);
                found = h;
            }
        }
        return found;
    }

    private List<Hologram> arrows(Player player) {
        List<Hologram> found = new ArrayList<>();
        for (Hologram h : holograms()) {
            // Without rotate-arrows, these are the arrows every player shares.
            if (h.size() == 1 && h.getVisibilityManager().isVisibleTo(player)) found.add(h);
        }
        return found;
    }

    /**
     * Picks an arrow by its symbol, or null when none shows it.
     */
    private static Hologram arrow(List<Hologram> arrows, String symbol) {
        for (Hologram h : arrows) if (text(h, 0).contains(symbol)) return h;
        return null;
    }

    private static String text(Hologram h, int line) {
        return ((TextLine) h.getLine(line)).getText();
    }

    private static ItemStack item(Hologram h) {
        return ((ItemLine) h.getLine(0)).getItemStack();
    }

    /**
     * Calls the touch handler directly, as if the player had clicked that line.
     */
    private static void touch(Player player, Hologram h, int line) {
        h.getLine(line).getTouchHandler().onTouch(player);
    }

    private static int count(Player player, Material material) {
        int n = 0;
        // Sums the amounts over every stack of the material, skipping empty slots.
        for (ItemStack s : player.getInventory().getContents()) if (s != null && s.getType() == material) n += s.getAmount();
        return n;
    }

    @Test
    public void enableLoadsSavedShopsForOnlinePlayersAndRegistersCommandAndListener() throws IOException {
        // A shop saved by hand in serialized form: the "==" keys name the registered types, and
        // the location uses the locToString layout.
        write("shops.yml", "shop1:\n  ==: HoloShop\n  name: shop1\n  location: world;3.0;64.0;4.0;0.0;0.0\n"
                + "  items:\n  - ==: ShopItem\n    item: {==: ItemStack, type: DIAMOND}\n    cost: 5.0\n    type: buy\n");
        start(true);
        assertEquals(Material.DIAMOND, item(view(alex)).getType());
        assertEquals(3.0, view(steve).getLocation().getX(), 0);
        assertTrue(as(steve, "holoshop list").contains("shop1"));
        // bob joins after enabling, so this checks the join path rather than the start-up path.
        StandInPlayer bob = server.join("bob", false);
        assertNotNull(view(bob));
    }

    @Test
    public void enableWithoutEconomyDisablesItself() throws IOException {
        final List<String> log = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is attached only around start and removed in finally, so a failure does not
        // leave it on the shared logger for later tests.
        Logger.getLogger("HoloShop").addHandler(handler);
        try {
            start(false);
        } finally {
            Logger.getLogger("HoloShop").removeHandler(handler);
        }
        // The exact list shows this warning is the only record logged while enabling.
        assertEquals("[You do not have a valid Economy plugin! Plugin disabled...]", log.toString());
        assertFalse(plugin.isEnabled());
        // Once disabled, the sub-command gets the server's unknown-command reply.
        assertTrue(as(steve, "holoshop list").startsWith("Unknown command"));
    }

    @Test
    public void createPutsShopAtPlayerForEveryoneAndSavesIt() throws IOException {
        start(true);
        // Moves steve to x 10 with yaw 90, so the shop takes both from his location.
        server.move("steve", 10, 70, -5, 90);
        assertTrue(as(steve, "holoshop create Shop1").contains("Successfully created shop"));
        assertEquals(10, view(alex).getLocation().getX(), 0);
        // Views are per player: alex's view stays hidden from steve, who gets his own.
        assertFalse(view(alex).getVisibilityManager().isVisibleTo(steve));
        assertNotNull(view(steve));
        // Looked up as "shop1" after "create Shop1", so the saved name is lower-cased.
        assertEquals(90, saved("shop1").getLocation().getYaw(), 0);

        assertTrue(as(steve, "holoshop create  x").contains("Invalid shop name"));
        // The clash is found despite the different case from "Shop1".
        assertTrue(as(steve, "holoshop create shop1").contains("already a shop"));
        assertTrue(console("holoshop create shop2").contains("only be used by a player"));
        // Refused creations, including the console one stopped before the call, leave a single
        // saved shop.
        assertEquals(1, shops().getKeys(false).size());
    }

    private YamlConfiguration shops() {
        // Re-reads the file every time, so assertions see what was written to disk rather than
        // plug-in memory.
        return YamlConfiguration.loadConfiguration(data("shops.yml"));
    }

    private Shop saved(String name) {
        return (Shop) shops().get(name);
    }

    @Test
    public void addBuyShowsHeldStackAndSavesIt() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addbuy", Material.DIAMOND, 3, 5);
        Hologram view = view(alex);
        assertEquals(Material.DIAMOND, item(view).getType());
        assertEquals("\u00A7eCost: \u00A7a5", text(view, 1));
        assertTrue(text(view, 2).contains("3"));
        assertTrue(text(view, 3).contains("BUY"));
        assertEquals(3, saved("shop1").getItems().get(0).getItem().getAmount());

        assertTrue(as(steve, "holoshop addBuy nope 5").contains("no shop with the name"));
        steve.getInventory().setItemInHand(null);
        // An empty hand is rejected before the cost is read.
        assertTrue(as(steve, "holoshop addBuy shop1 5").contains("Invalid item"));
        steve.getInventory().setItemInHand(new ItemStack(Material.STONE));
        assertTrue(as(steve, "holoshop addBuy shop1 five").contains("Invalid cost"));
        // None of the three refused calls added an item.
        assertEquals(1, saved("shop1").getItems().size());
    }

    @Test
    public void addSellShowsASellItem() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addSell", Material.IRON_INGOT, 1, 2.5);
        assertTrue(text(view(alex), 3).contains("SELL"));
        // A sell item leaves the amount line blank.
        assertEquals("", text(view(alex), 2));
        ShopItem item = saved("shop1").getItems().get(0);
        assertFalse(item.isBuy());
        assertEquals(2.5, item.getCost(), 0);
    }

    @Test
    public void sortOrdersItemsByCost() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addBuy", Material.DIAMOND, 1, 9);
        add("shop1", "addBuy", Material.APPLE, 1, 1);
        add("shop1", "addSell", Material.BREAD, 1, 4);
        // Sorting ignores buy or sell and orders by cost: apple 1, bread 4, diamond 9; each view
        // then starts at the cheapest.
        assertTrue(as(steve, "holoshop sort shop1").contains("Successfully sorted"));
        assertEquals(Material.APPLE, item(view(alex)).getType());
        assertEquals(Material.BREAD, saved("shop1").getItems().get(1).getItem().getType());
        assertEquals(Material.DIAMOND, saved("shop1").getItems().get(2).getItem().getType());
    }

    @Test
    public void deleteRemovesHologramsListEntryAndSavedShop() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        as(steve, "holoshop create shop2");
        assertTrue(as(steve, "holoshop delete shop1").contains("Successfully deleted"));
        // 2 + 2: shop2's view for each of the two players plus its two shared arrows; all of
        // shop1's holograms are gone.
        assertEquals(2 + 2, holograms().size());
        assertEquals("[shop2]", shops().getKeys(false).toString());
        assertFalse(as(steve, "holoshop list").contains("shop1"));
    }

    @Test
    public void moveRebuildsHologramsAtPlayer() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        server.move("steve", 20, 65, 30, 0);
        assertTrue(as(steve, "holoshop move shop1").contains("Successfully moved"));
        assertEquals(30, view(alex).getLocation().getZ(), 0);
        // Two views plus two arrows, so none of the holograms at the old place survives the move.
        assertEquals(4, holograms().size());
        assertEquals(20, saved("shop1").getLocation().getX(), 0);
    }

    @Test
    public void requirePermissionNeedsTheNamedNodes() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addBuy", Material.APPLE, 1, 1);
        add("shop1", "addSell", Material.BREAD, 1, 1);
        assertTrue(as(steve, "holoshop requirePermission shop1").contains("holoshops.buy.shop1"));
        assertTrue(saved("shop1").requiresPermission());
        // alex gets 10 money and one bread, enough to buy the apple and to sell the bread.
        server.getEconomy().setBalance(alex, 10);
        alex.getInventory().addItem(new ItemStack(Material.BREAD));

        touch(alex, view(alex), 3);
        // Bread minus apple is 1 - 0, so the buy without holoshops.buy.shop1 changed nothing.
        assertEquals(1, count(alex, Material.BREAD) - count(alex, Material.APPLE));
        alex.setPermission("holoshops.buy.shop1", true);
        touch(alex, view(alex), 3);
        assertEquals(1, count(alex, Material.APPLE));

        // The right arrow moves alex's view to the bread, the sell item, which needs its own node.
        touch(alex, arrow(arrows(alex), "\u25B6"), 0);
        touch(alex, view(alex), 3);
        assertTrue(alex.messages.get(alex.messages.size() - 1).contains("permission to sell"));
        alex.setPermission("holoshops.sell.shop1", true);
        touch(alex, view(alex), 3);
        assertEquals(0, count(alex, Material.BREAD));
    }

    @Test
    public void listShowsRoundedLocationsOrNone() throws IOException {
        start(true);
        assertTrue(as(steve, "holoshop list").contains("There are no holoshops!"));
        server.move("steve", 1.4, 64.6, -2.5, 0);
        as(steve, "holoshop create shop1");
        // From 1.4, 64.6, -2.5 the list shows 1, 65, -2, following the half-up rounding of
        // roundLocToString.
        assertEquals("\u00A7ashop1: \u00A7eworld, 1, 65, -2", as(steve, "holoshop list"));
    }

    @Test
    public void reloadRereadsFilesAndRebuildsShops() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        // A minimal config replaces the messages, so every view rebuilt on reload must show "Take
        // it" as its buy line.
        write("config.yml", "lines:\n  cost: 'Price {cost}'\n  amount: ''\n  buy: 'Take it'\n  sell: ''\n");
        String saved = new String(Files.readAllBytes(data("shops.yml").toPath()), StandardCharsets.UTF_8);
        // Appends a copy of shop1 renamed shop2. The replace moves x from 0.0 to 8.0, relying on
        // steve's starting location, and only touches the copy.
        write("shops.yml", saved + saved.replace("shop1", "shop2").replace(";0.0;64.0;", ";8.0;64.0;"));
        assertTrue(console("holoshop reload").contains("Reloaded config"));
        // Two shops, each with a view per player (2) plus two arrows, give 8.
        assertEquals(2 * (2 + 2), holograms().size());
        for (Hologram h : holograms()) assertTrue(h.size() == 1 || text(h, 3).equals("Take it"));
        as(steve, "holoshop list");
        assertTrue(steve.messages.toString().contains("shop2: \u00A7eworld, 8, 64, 0"));
    }

    @Test
    public void infoGivesVersionFromPluginYml() throws IOException {
        start(true);
        assertTrue(console("holoshop info").contains("HoloShop v1.0"));
    }

    @Test
    public void subCommandChecksComeBeforeTheCall() throws IOException {
        start(true);
        // alex holds only holoshop.info, so help shows info and hides create.
        alex.setPermission("holoshop.info", true);
        as(alex, "holoshop");
        assertTrue(alex.messages.toString().contains("/holoshop info"));
        assertFalse(alex.messages.toString().contains("create"));
        as(steve, "holoshop nope");
        // An unknown name falls back to help, which prints usage lines with the method names as
        // written.
        assertTrue(steve.messages.toString().contains("/holoshop addBuy <name> <cost>"));
        assertTrue(as(alex, "holoshop create shop1").contains("do not have permission"));
        assertTrue(console("holoshop list").contains("only be used by a player"));
        assertTrue(as(steve, "holoshop addBuy shop1").contains("/holoshop addBuy <name> <cost>"));
        // None of the refused calls reached a handler, so no hologram exists.
        assertEquals(0, holograms().size());
    }

    @Test
    public void joinGivesOwnHologramsAndQuitDeletesThem() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addBuy", Material.APPLE, 1, 1);
        add("shop1", "addBuy", Material.BREAD, 1, 1);
        // steve moves his own view to the bread first, so bob's view starting at the apple shows
        // that a new view begins at the first item.
        touch(steve, arrow(arrows(steve), "\u25B6"), 0);
        StandInPlayer bob = server.join("bob", false);
        Hologram view = view(bob);
        assertEquals(Material.APPLE, item(view).getType());
        assertFalse(view.getVisibilityManager().isVisibleTo(alex));
        server.quit("bob");
        assertFalse(holograms().contains(view));
        // After bob quits, steve's and alex's views plus the two arrows remain.
        assertEquals(2 + 2, holograms().size());
    }

    @Test
    public void arrowsWrapAndMoveOnlyTheTouchersItem() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        Hologram right = arrow(arrows(alex), "\u25B6"), left = arrow(arrows(alex), "\u25C0");
        touch(alex, right, 0);
        // With no items, the arrow only answers that the shop has none.
        assertTrue(alex.messages.get(0).contains("no items"));
        add("shop1", "addBuy", Material.APPLE, 1, 1);
        add("shop1", "addBuy", Material.BREAD, 1, 1);
        add("shop1", "addBuy", Material.COAL, 1, 1);
        // Left from the first item wraps to the last, coal, and moves only alex's view; steve's
        // stays on the apple.
        touch(alex, left, 0);
        assertEquals(Material.COAL, item(view(alex)).getType());
        assertEquals(Material.APPLE, item(view(steve)).getType());
        // Right from the last item wraps back to the first.
        touch(alex, right, 0);
        assertEquals(Material.APPLE, item(view(alex)).getType());
        touch(alex, right, 0);
        assertEquals(Material.BREAD, item(view(alex)).getType());
    }

    @Test
    public void rotatingArrowsArePerPlayerAndFollowHisYaw() throws IOException {
        rotateArrows();
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addBuy", Material.APPLE, 1, 1);
        add("shop1", "addBuy", Material.BREAD, 1, 1);
        List<Hologram> own = arrows(alex);
        // With rotate-arrows on, alex has two arrows of his own that steve cannot see.
        assertEquals(2, own.size());
        assertFalse(own.get(0).getVisibilityManager().isVisibleTo(steve));
        touch(alex, arrow(own, "\u25B6"), 0);
        assertEquals(Material.BREAD, item(view(alex)).getType());
        assertEquals(Material.APPLE, item(view(steve)).getType());

        // alex turns to yaw 90; his arrows move half a block either side in z, while steve's stay
        // at z 0. The 1e-9 tolerance absorbs floating-point error.
        server.move("alex", 5, 64, 5, 90);
        assertEquals(0.5, arrow(own, "\u25C0").getLocation().getZ(), 1e-9);
        assertEquals(-0.5, arrow(own, "\u25B6").getLocation().getZ(), 1e-9);
        assertEquals(0, arrow(arrows(steve), "\u25C0").getLocation().getZ(), 1e-9);
    }

    @Test
    public void buyTakesMoneyGivesItemAndSendsItemOnHover() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        touch(alex, view(alex), 3);
        assertTrue(alex.messages.get(0).contains("no items"));
        add("shop1", "addBuy", Material.DIAMOND, 2, 5);
        server.getEconomy().setBalance(alex, 7);
        // A touch by steve on alex's view sends steve nothing, so his last message is still the
        // reply to the add command.
        touch(steve, view(alex), 3);
        assertTrue(steve.messages.get(steve.messages.size() - 1).contains("Successfully added"));
        touch(alex, view(alex), 3);
        // Balance 7 less cost 5 leaves 2, and the whole stack of 2 diamonds is given.
        assertEquals(2.0, server.getEconomy().getBalance(alex), 0);
        assertEquals(2, count(alex, Material.DIAMOND));
        // The purchase reply is sent as one tellraw JSON: coloured text parts, a translated item
        // name carrying a show_item hover, then the cost.
        assertEquals("{\"text\":\"\",\"extra\":[{\"text\":\"You bought \",\"color\":\"green\"},{\"text\":\"2x \",\"color\":\"yellow\"},"
                + "{\"text\":\"\"},{\"translate\":\"item.diamond.name\",\"hoverEvent\":{\"action\":\"show_item\","
                + "\"value\":\"{id:264,Count:2b,Damage:0s}\"}},{\"text\":\" for \",\"color\":\"green\"},"
                + "{\"text\":\"5\",\"color\":\"yellow\"},{\"text\":\"!\",\"color\":\"green\"}]}", alex.messages.get(1));

        touch(alex, view(alex), 3);
        // 2 left is below the cost of 5.
        assertTrue(alex.messages.get(2).contains("enough money"));
        server.getEconomy().setBalance(alex, 100);
        // 36 stacks of 64 dirt fill the 36 main inventory slots.
        for (int i = 0; i < 36; i++) alex.getInventory().addItem(new ItemStack(Material.DIRT, 64));
        touch(alex, view(alex), 3);
        assertTrue(alex.messages.get(3).contains("enough space"));
        alex.setPermission("holoshop.buy", false);
        touch(alex, view(alex), 3);
        assertTrue(alex.messages.get(4).contains("permission to buy"));
        // The balance is still 100, so none of the refused buys charged anything.
        assertEquals(100, server.getEconomy().getBalance(alex), 0);
    }

    @Test
    public void sellTakesItemsAndPays() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addSell", Material.BREAD, 3, 4);
        alex.getInventory().addItem(new ItemStack(Material.BREAD, 2));
        touch(alex, view(alex), 3);
        // 2 bread is below the 3 the sell item asks for.
        assertTrue(alex.messages.get(0).contains("enough of that item"));
        alex.getInventory().addItem(new ItemStack(Material.BREAD, 2));
        touch(alex, view(alex), 3);
        // 4 bread less the 3 sold leaves 1, and the price 4 is paid.
        assertEquals(1, count(alex, Material.BREAD));
        assertEquals(4, server.getEconomy().getBalance(alex), 0);
        assertTrue(alex.messages.get(1).contains("You sold "));
        alex.setPermission("holoshop.sell", false);
        alex.getInventory().addItem(new ItemStack(Material.BREAD, 5));
        touch(alex, view(alex), 3);
        assertTrue(alex.messages.get(2).contains("permission to sell"));
        // 1 left over plus the 5 added, all kept, because the sale was refused.
        assertEquals(6, count(alex, Material.BREAD));
    }

    @Test
    public void itemLineSendsItemInfoWithDisplayName() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        ItemStack named = new ItemStack(Material.IRON_SWORD);
        org.bukkit.inventory.meta.ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Edge \"1\"");
        named.setItemMeta(meta);
        steve.getInventory().setItemInHand(named);
        as(steve, "holoshop addBuy shop1 3");
        touch(alex, view(alex), 0);
        String json = alex.messages.get(0);
        // The display name's quotes are escaped twice: once inside the item text by itemTooltip,
        // and again when that text becomes a JSON string.
        assertTrue(json, json.contains("{\"text\":\"Edge \\\"1\\\"\",\"hoverEvent\":{\"action\":\"show_item\","
                + "\"value\":\"{id:267,Count:1b,Damage:0s,tag:{display:{Name:\\\"Edge \\\\\\\"1\\\\\\\"\\\"}}}\"}}"));
        assertTrue(json.contains("{\"text\":\"3\",\"color\":\"yellow\"}"));
    }

    @Test
    public void shopsSurviveRestartAndStopDeletesHolograms() throws IOException {
        start(true);
        as(steve, "holoshop create shop1");
        add("shop1", "addBuy", Material.APPLE, 1, 1.5);
        add("shop1", "addSell", Material.BREAD, 2, 3);
        as(steve, "holoshop requirePermission shop1");
        // Stopping deletes every hologram; the second start reads the same folder back from disk.
        server.stop();
        assertEquals(0, holograms().size());

        start(true);
        // getInstance returns the plug-in of the second server, so these values come from
        // shops.yml, not from memory.
        Shop shop = HoloShop.getInstance().getShop("shop1");
        assertTrue(shop.requiresPermission());
        assertEquals(2, shop.getItems().size());
        assertEquals(1.5, shop.getItems().get(0).getCost(), 0);
        assertFalse(shop.getItems().get(1).isBuy());
        assertEquals(2, shop.getItems().get(1).getItem().getAmount());
        assertEquals(Material.APPLE, item(view(alex)).getType());
    }
}
