// Stand-in for the server's player: keeps what he is sent, his permissions, location and inventory.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Set<String> defaultPermissions;
    private final PrintStream out;
    private final StandInInventory inventory = new StandInInventory();
    private Location location;

    StandInPlayer(String name, boolean op, Location location, Set<String> defaultPermissions, PrintStream out) {
        this.name = name;
        this.op = op;
        this.location = location;
        this.defaultPermissions = defaultPermissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void sendMessage(String message) {
        messages.add(message);
        out.println("[" + name + "] " + message);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public boolean hasPermission(String node) {
        Boolean value = permissions.get(node);
        // An op gets every node not set on him, even one that plugin.yml marks default false,
        // which Bukkit would deny him.
        return value != null ? value : op || defaultPermissions.contains(node);
    }

    public Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /**
     * This does nothing here; the server would resend the inventory to the client.
     */
    public void updateInventory() {
    }
}
