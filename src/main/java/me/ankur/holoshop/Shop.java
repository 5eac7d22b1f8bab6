package me.ankur.holoshop;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.handler.TouchHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ankur.holoshop.util.ConfigUtil;
import me.ankur.holoshop.util.LocationUtil;
import me.ankur.holoshop.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;

/**
 * A named shop at a fixed location. Each added player gets their own item index and
 * PlayerHolograms. The arrows built by init are shared holograms visible to all.
 */
@SerializableAs("HoloShop")
public class Shop implements ConfigurationSerializable {

    private String name;

    private ShopItemList items;

    private Location location; // location of the shop

    private Map<UUID, Integer> indices; // current item index for each player
    private Map<UUID, PlayerHolograms> playerHolograms; // created holograms for each player

    // Arrows
    private Hologram leftArrow, rightArrow;

    // Whether the shop requires a permission
    private boolean permission = false;

    public Shop(String name, Location location) {
        items = new ShopItemList();

        indices = new HashMap<>();
        playerHolograms = new HashMap<>();
        this.name = name;
        this.location = location;
    }

    /**
     * Deserialization constructor. "items" must be present. "permission" is optional and stays
     * false for data saved without it.
     */
    @SuppressWarnings("unchecked")
    public Shop(Map<String, Object> in) {
        indices = new HashMap<>();
        playerHolograms = new HashMap<>();
        items = new ShopItemList();

        this.name = (String) in.get("name");
        this.location = LocationUtil.stringToLoc((String) in.get("location"));

        List<ShopItem> shopItems = (List<ShopItem>) in.get("items");
        for (ShopItem item : shopItems) {
            items.add(item);
        }

        if (in.containsKey("permission")) {
            permission = (Boolean) in.get("permission");
        }
    }

    /**
     * Builds the shared arrows only when rotate-arrows is off. When it is on, each PlayerHolograms
     * builds its own, using the same half-block offsets.
     */
    public void init() {
        final boolean rotateArrows = ConfigUtil.getConfig().getBoolean("rotate-arrows");

        // Only create the arrows to the left/right if holograms is set to not be rotated
        if (!rotateArrows) {
            Location loc = this.location.clone();

            BlockFace dir = LocationUtil.yawToFace(loc.getYaw(), false);

            if (dir == BlockFace.NORTH) {
                loc.add(0.5, 0, 0);
            } else if (dir == BlockFace.SOUTH) {
                loc.subtract(0.5, 0, 0);
            } else if (dir == BlockFace.EAST) {
                loc.add(0, 0, 0.5);
            } else if (dir == BlockFace.WEST) {
                loc.subtract(0, 0, 0.5);
            }

            rightArrow = HologramsAPI.createHologram(HoloShop.getInstance(), loc);
            rightArrow.appendTextLine(ChatColor.GREEN + "\u25B6").setTouchHandler(new TouchHandler() {
                @Override
                public void onTouch(Player player) {

                    // A shared arrow still moves only the index of the player who touched it.
                    if (isSetup()) {
                        int idx = getPlayerIndex(player);
                        idx++;
                        if (idx == items.size())
                            idx = 0;
                        setPlayerIndex(player, idx);

                        // Update only this player's holograms
                        getPlayerHolograms(player).update();
                    } else {
                        player.sendMessage(MessageUtil.translate("&cThis shop has no items added to it!"));
                    }
                }
            });

            if (dir == BlockFace.NORTH) {
                loc.subtract(1, 0, 0);
            } else if (dir == BlockFace.SOUTH) {
                loc.add(1, 0, 0);
            } else if (dir == BlockFace.EAST) {
                loc.subtract(0, 0, 1);
            } else if (dir == BlockFace.WEST) {
                loc.add(0, 0, 1);
            }

            leftArrow = HologramsAPI.createHologram(HoloShop.getInstance(), loc);
            leftArrow.appendTextLine(ChatColor.GREEN + "\u25C0").setTouchHandler(new TouchHandler() {
                @Override
                public void onTouch(Player player) {

                    if (isSetup()) {
                        int idx = getPlayerIndex(player);
                        idx--;
                        if (idx == -1)
                            idx = items.size() - 1;
                        setPlayerIndex(player, idx);

                        // Update only this player's holograms
                        getPlayerHolograms(player).update();
                    } else {
                        player.sendMessage(MessageUtil.translate("&cThis shop has no items added to it!"));
                    }
                }
            });
        }
    }

    /**
     * Checks if the shop requires permission
     */
    public boolean requiresPermission() {
        return this.permission;
    }

    /**
     * Sets whether or not the shop requires permission to purchase from
     * @param permission requires permission?
     */
    public void setRequiresPermission(boolean permission) {
        this.permission = permission;
    }

    /**
     * Checks if shop has any items
     * @return true if it has items
     */
    public boolean isSetup() {
        return items.size() > 0;
    }

    /**
     * Update all players' holograms
     */
    public void update() {
        // Every online player must already have been added, or no holograms exist for them.
        for (Player player : Bukkit.getOnlinePlayers())
            getPlayerHolograms(player).update();
    }

    /**
     * Sets the location of the shop
     * @param location location
     */
    public void setLocation(Location location) {
        this.location = location;

        // Re-create every player's hologram at the new location
        delete();
        init();
        for (Player p : Bukkit.getOnlinePlayers())
            addPlayer(p);
    }

    /**
     * Gets the name of the shop
     * @return name of the shop
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the location of the shop
     * @return location of the shop
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Get shop list
     * @return list of items in the shop
     */
    public ShopItemList getItems() {
        return items;
    }

    /**
     * Add shop item to shop
     * @param shopItem item to add to the shop
     */
    public void addItem(ShopItem shopItem) {
        items.add(shopItem);
    }

    /**
     * Add a new player to the holograms map
     * Creates their holograms and all that good stuff
     * @param player the player to add
     */
    public void addPlayer(Player player) {
        // The index must exist before construction because PlayerHolograms reads it through
        // getShopItem. Adding resets the player to the first item.
        setPlayerIndex(player, 0);
        playerHolograms.put(player.getUniqueId(), new PlayerHolograms(player, this));
    }

    public void removePlayer(Player player) {
        indices.remove(player.getUniqueId());
        playerHolograms.remove(player.getUniqueId()).delete();
    }

    /**
     * Get the current shop item index for the
     * player.
     *
     * @param player player to get object
     * @return index of the ShopItem that player is currently on
     */
    public int getPlayerIndex(Player player) {
        // Unboxes the stored Integer, so it throws NullPointerException for a player who was never
        // added.
        return indices.get(player.getUniqueId());
    }

    /**
     * Set the current shop item for the
     * player.
     *
     * @param player    player to get object
     * @param idx index to set it to
     */
    public void setPlayerIndex(Player player, int idx) {
        indices.put(player.getUniqueId(), idx);
    }

    /**
     * Get the current player holograms object
     * @param player player to get holograms object of
     * @return player's PlayerHolograms object
     */
    public PlayerHolograms getPlayerHolograms(Player player) {
        return playerHolograms.get(player.getUniqueId());
    }

    /**
     * Clears the hologram map but keeps the indices.
     */
    public void delete() {
        for (PlayerHolograms ph : playerHolograms.values()) {
            ph.delete();
        }
        playerHolograms.clear();

        if (leftArrow != null)
            leftArrow.delete();
        if (rightArrow != null)
            rightArrow.delete();
    }

    /**
     * Mirrors the map constructor: name, location string, item list and permission flag.
     */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> ret = new HashMap<>();

        ret.put("name", name);
        ret.put("location", LocationUtil.locToString(location));
        ret.put("items", items);
        ret.put("permission", permission);

        return ret;
    }

}
