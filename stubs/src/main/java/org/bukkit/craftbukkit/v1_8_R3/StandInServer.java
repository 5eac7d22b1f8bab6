// Stand-in for a 1.8 server: loads plug-in jars, runs an in-memory economy, and takes console verbs from stdin.
package org.bukkit.craftbukkit.v1_8_R3;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.handler.TouchHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, ConsoleCommandSender {
    public final List<String> consoleMessages = new ArrayList<>();
    private final File root;
    private final PrintStream out;
    private final MemoryEconomy economy;
    private final World world = () -> "world";
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();

    public StandInServer(File root, boolean withEconomy, PrintStream out) {
        this.root = root;
        this.out = out;
        this.economy = withEconomy ? new MemoryEconomy() : null;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        List<String> jars = new ArrayList<>(Arrays.asList(args));
        StandInServer server = new StandInServer(new File("."), !jars.remove("--no-economy"), System.out);
        for (String jar : jars) server.loadPlugin(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.runLine(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    public JavaPlugin loadPlugin(File jar) throws IOException {
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + description.getMain(), e);
        }
        if (description.getCommands() != null) {
            for (String name : description.getCommands().keySet()) commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
        }
        if (description.getPermissions() != null) {
            for (Map.Entry<String, Map<String, Object>> e : description.getPermissions().entrySet()) {
                if (Boolean.TRUE.equals(e.getValue().get("default"))) defaultPermissions.add(e.getKey());
            }
        }
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), commands);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) disablePlugin(plugins.get(i));
    }

    public void runLine(String line) {
        String[] a = line.split(" ");
        switch (a[0]) {
            case "":
                break;
            case "join":
                join(a[1], a.length > 2 && a[2].equals("op"));
                break;
            case "quit":
                quit(a[1]);
                break;
            case "perm":
                getPlayer(a[1]).setPermission(a[2].replaceFirst("^-", ""), !a[2].startsWith("-"));
                break;
            case "money":
                economy.setBalance(getPlayer(a[1]), Double.parseDouble(a[2]));
                break;
            case "hold":
                getPlayer(a[1]).getInventory().setItemInHand(item(a[2], a[3], String.join(" ", Arrays.copyOfRange(a, 4, a.length))));
                break;
            case "give":
                getPlayer(a[1]).getInventory().addItem(item(a[2], a[3], ""));
                break;
            case "move":
                move(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Float.parseFloat(a[5]));
                break;
            case "as":
                dispatchCommand(getPlayer(a[1]), line.substring(a[0].length() + a[1].length() + 2));
                break;
            case "holograms":
                for (Map.Entry<Integer, Hologram> e : HologramsAPI.getLiveHolograms().entrySet()) {
                    List<String> seenBy = new ArrayList<>();
                    for (Player p : players.values()) if (e.getValue().getVisibilityManager().isVisibleTo(p)) seenBy.add(p.getName());
                    out.println("#" + e.getKey() + " at " + e.getValue().getLocation() + ", seen by " + seenBy);
                    for (int i = 0; i < e.getValue().size(); i++) out.println("  " + (i + 1) + " " + e.getValue().getLine(i));
                }
                break;
            case "touch":
                touch(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                break;
            case "inv":
                out.println(a[1] + ": balance " + (economy != null ? economy.getBalance(getPlayer(a[1])) : "none")
                        + ", inventory " + Arrays.toString(getPlayer(a[1]).getInventory().getContents()).replace(", null", ""));
                break;
            default:
                dispatchCommand(this, line);
        }
    }

    private static ItemStack item(String material, String amount, String displayName) {
        ItemStack item = new ItemStack(Material.valueOf(material.toUpperCase()), Integer.parseInt(amount));
        if (!displayName.isEmpty()) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(displayName);
            item.setItemMeta(meta);
        }
        return item;
    }

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(name, op, new Location(world, 0, 64, 0, 0, 0), defaultPermissions, out);
        players.put(name, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        callEvent(new PlayerQuitEvent(getPlayer(name)));
        players.remove(name);
    }

    public void move(String name, double x, double y, double z, float yaw) {
        StandInPlayer player = getPlayer(name);
        Location to = new Location(world, x, y, z, yaw, 0);
        Location from = player.getLocation();
        player.setLocation(to);
        callEvent(new PlayerMoveEvent(player, from, to.clone()));
    }

    /** Touches a line (from 1) of a live hologram (numbered as HologramsAPI numbers them); false if he cannot see it. */
    public boolean touch(String name, int hologram, int line) {
        StandInPlayer player = getPlayer(name);
        Hologram h = HologramsAPI.getLiveHolograms().get(hologram);
        if (h == null || !h.getVisibilityManager().isVisibleTo(player)) {
            out.println(name + " sees no hologram #" + hologram);
            return false;
        }
        TouchHandler handler = h.getLine(line - 1).getTouchHandler();
        if (handler != null) handler.onTouch(player);
        return true;
    }

    public StandInPlayer getPlayer(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    public MemoryEconomy getEconomy() {
        return economy;
    }

    /**
     * Handlers come from public methods only and run in whatever order getMethods gives, with no
     * priorities, and one that throws stops the dispatch; Bukkit also finds non-public handlers,
     * orders them by priority and logs a failing handler's error.
     */
    private void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method m : listener.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                    }
                }
            }
        }
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public World getWorld(String name) {
        // Only one world exists, named world, and any other name gives null.
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.replaceFirst("^/", "");
        String[] a = line.split(" ");
        // tellraw text is not read as JSON: everything after the player name goes to him as one
        // plain message.
        if (a[0].equalsIgnoreCase("tellraw") && a.length > 2 && players.containsKey(a[1])) {
            players.get(a[1]).sendMessage(line.substring(a[0].length() + a[1].length() + 2));
            return true;
        }
        PluginCommand command = commands.get(a[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * Disabling here only drops the plugin's commands and listeners; Bukkit also cancels its
     * scheduled tasks and unregisters its services.
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        commands.values().removeIf(c -> c.getPlugin() == plugin);
        listeners.values().removeIf(p -> p == plugin);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Nothing can be registered here: only Economy is found, backed by the in-memory economy,
        // and only when the server was built with one.
        return service == Economy.class && economy != null ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        consoleMessages.add(message);
        out.println(message);
    }

    public boolean hasPermission(String node) {
        return true;
    }
}
