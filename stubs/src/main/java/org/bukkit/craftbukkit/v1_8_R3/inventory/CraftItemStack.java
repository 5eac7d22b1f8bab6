// Stand-in for the server's internal item copy: answers the item's translation-key prefix through a().
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
    public static ItemCopy asNMSCopy(ItemStack item) {
        return new ItemCopy(item.getType());
    }

    public static class ItemCopy {
        private final Material type;

        ItemCopy(Material type) {
            this.type = type;
        }

        public String a() {
            return "item." + type.name().toLowerCase();
        }
    }
}
