// Stand-in for the hologram plug-in's API.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.ItemLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import com.gmail.filoghost.holographicdisplays.api.line.TouchableLine;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface Hologram {
    TextLine appendTextLine(String text);

    ItemLine appendItemLine(ItemStack itemStack);

    TouchableLine getLine(int index);

    int size();

    Location getLocation();

    void teleport(Location location);

    VisibilityManager getVisibilityManager();

    void delete();
}
