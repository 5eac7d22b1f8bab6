// Stand-in for the server's player inventory: 36 slots, the held item in slot 0, stacks of up to 64.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack getItemInHand() {
        return slots[0];
    }

    public void setItemInHand(ItemStack item) {
        slots[0] = item == null ? null : item.clone();
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null || slots[i].getType() == Material.AIR) return i;
        }
        return -1;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (ItemStack slot : slots) {
                if (amount == 0) break;
                if (items[i].isSimilar(slot) && slot.getAmount() < 64) {
                    // Every material is capped at 64 per stack here, whereas the server uses each
                    // item's own maximum, such as 1 for a sword.
                    int moved = Math.min(amount, 64 - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int empty; amount > 0 && (empty = firstEmpty()) != -1; amount -= slots[empty].getAmount()) {
                slots[empty] = copy(items[i], Math.min(amount, 64));
            }
            if (amount > 0) left.put(i, copy(items[i], amount));
        }
        return left;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        for (ItemStack slot : slots) {
            if (item.isSimilar(slot)) amount -= slot.getAmount();
        }
        return amount <= 0;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int s = 0; s < slots.length && amount > 0; s++) {
                if (!items[i].isSimilar(slots[s])) continue;
                int taken = Math.min(amount, slots[s].getAmount());
                slots[s].setAmount(slots[s].getAmount() - taken);
                if (slots[s].getAmount() == 0) slots[s] = null;
                amount -= taken;
            }
            if (amount > 0) left.put(i, copy(items[i], amount));
        }
        return left;
    }

    private static ItemStack copy(ItemStack item, int amount) {
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }
}
