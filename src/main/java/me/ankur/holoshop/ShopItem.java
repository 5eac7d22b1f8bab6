package me.ankur.holoshop;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

/**
 * Handles buying and displaying items in a Hologram.
 *
 * This is mostly a data class.
 */
@SerializableAs("ShopItem")
public class ShopItem implements ConfigurationSerializable {

    /**
     * The item that is displayed in the shop
     * or is bought
     */
    private ItemStack item;

    /**
     * The cost to buy the item
     * Or, the money that is awarded by selling the item
     */
    private double cost;

    /**
     * Buy or sell
     */
    private String type = "buy";

    /**
     * A null item
     * Can be buy or sell
     * ¯\_(ツ)_/¯
     * (cost = 0)
     */
    public static final ShopItem NULL_ITEM = new ShopItem(new ItemStack(Material.STONE), 0, true);

    /**
     * Basic constructor
     * @param item item to display, duplicate to buy
     * @param cost cost/money to award
     */
    public ShopItem(ItemStack item, double cost, boolean buy) {
        this.item = item;
        this.cost = cost;
        this.type = buy ? "buy" : "sell";
    }

    /**
     * Deserialization constructor. "type" is optional and stays "buy" when absent. "cost" may be
     * stored as a whole number or a decimal.
     */
    public ShopItem(Map<String, Object> in) {
        item = (ItemStack) in.get("item");
        cost = ((Number) in.get("cost")).doubleValue();
        if (in.containsKey("type")) {
            this.type = (String) in.get("type");
        }
    }

    /**
     * The item the player will get or sell
     * @return The item!
     */
    public ItemStack getItem() {
        return item;
    }

    /**
     * Gets category of item
     */
    public Category getCategory() {
        // Any material not listed below falls into ETC.
        Category cat = Category.ETC; // else category

        switch (item.getType()) {
            case LEATHER_HELMET:
            case IRON_HELMET:
            case CHAINMAIL_HELMET:
            case GOLD_HELMET:
            case DIAMOND_HELMET:
                cat = Category.HELMET;
                break;
            case LEATHER_CHESTPLATE:
            case IRON_CHESTPLATE:
            case CHAINMAIL_CHESTPLATE:
            case GOLD_CHESTPLATE:
            case DIAMOND_CHESTPLATE:
                cat = Category.CHESTPLATE;
                break;
            case LEATHER_LEGGINGS:
            case IRON_LEGGINGS:
            case CHAINMAIL_LEGGINGS:
            case GOLD_LEGGINGS:
            case DIAMOND_LEGGINGS:
                cat = Category.LEGGINGS;
                break;
            case LEATHER_BOOTS:
            case IRON_BOOTS:
            case CHAINMAIL_BOOTS:
            case GOLD_BOOTS:
            case DIAMOND_BOOTS:
                cat = Category.BOOTS;
                break;
            case BOW:
            case ARROW:
                cat = Category.BOW;
                break;
            case POTION:
                cat = Category.POTION;
                break;
            case WOOD_SWORD:
            case STONE_SWORD:
            case IRON_SWORD:
            case GOLD_SWORD:
            case DIAMOND_SWORD:
                cat = Category.SWORD;
                break;
            default:
                break;
        }

        return cat;
    }

    /**
     * Gets whether the item is a buy option
     * or a sell option
     * @return true if it is a buy option
     */
    public boolean isBuy() {
        // Any type other than "buy", ignoring case, counts as a sell option.
        return type.equalsIgnoreCase("buy");
    }

    /**
     * The price attached to the item. If an item is
     * bought, the money will be removed from the players
     * balance
     *
     * @return the price
     */
    public double getCost() {
        return cost;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> out = new HashMap<>();

        out.put("item", item);
        out.put("cost", cost);
        out.put("type", type);

        return out;
    }

    /**
     * Enumerator for item categories
     */
    public enum Category {
        HELMET,
        CHESTPLATE,
        LEGGINGS,
        BOOTS,
        SWORD,
        BOW,
        POTION,
        ETC
    }

}
