/*
 * Checks that ShopItem takes its category from the item's material, with one material for each
 * category: each armour slot, sword, bow (tested with an arrow), potion, and ETC for anything
 * else.
 */
package me.ankur.holoshop;

import static org.junit.Assert.assertEquals;

import me.ankur.holoshop.ShopItem.Category;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ShopItemTest {

    /**
     * Only the material changes between calls; the other constructor arguments stay 1 and true.
     */
    private static Category of(Material material) {
        return new ShopItem(new ItemStack(material), 1, true).getCategory();
    }

    @Test
    public void categoryFollowsMaterial() {
        assertEquals(Category.HELMET, of(Material.GOLD_HELMET));
        assertEquals(Category.CHESTPLATE, of(Material.CHAINMAIL_CHESTPLATE));
        assertEquals(Category.LEGGINGS, of(Material.LEATHER_LEGGINGS));
        assertEquals(Category.BOOTS, of(Material.DIAMOND_BOOTS));
        assertEquals(Category.SWORD, of(Material.WOOD_SWORD));
        assertEquals(Category.BOW, of(Material.ARROW));
        assertEquals(Category.POTION, of(Material.POTION));
        assertEquals(Category.ETC, of(Material.DIAMOND));
    }
}
