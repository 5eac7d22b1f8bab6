// Stand-in for the server API.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Declares only part of Bukkit's PlayerInventory.
 */
public interface PlayerInventory {
    ItemStack[] getContents();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    int firstEmpty();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    boolean containsAtLeast(ItemStack item, int amount);
}
