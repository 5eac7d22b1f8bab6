// Stand-in for the hologram plug-in's API.
package com.gmail.filoghost.holographicdisplays.api.line;

import org.bukkit.inventory.ItemStack;

public interface ItemLine extends TouchableLine {
    ItemStack getItemStack();

    void setItemStack(ItemStack itemStack);
}
