// Stand-in for the hologram plug-in's API: keeps every live hologram in memory, in creation order.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.handler.TouchHandler;
import com.gmail.filoghost.holographicdisplays.api.line.ItemLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import com.gmail.filoghost.holographicdisplays.api.line.TouchableLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class HologramsAPI {
    private static final TreeMap<Integer, StandInHologram> live = new TreeMap<>();
    private static int created;

    /**
     * The plugin argument is ignored here, whereas the real API keeps each hologram under its
     * owning plugin.
     */
    public static Hologram createHologram(Plugin plugin, Location location) {
        StandInHologram hologram = new StandInHologram(++created, location);
        live.put(hologram.number, hologram);
        return hologram;
    }

    public static Map<Integer, Hologram> getLiveHolograms() {
        return new TreeMap<Integer, Hologram>(live);
    }

    private static class StandInHologram implements Hologram, VisibilityManager {
        final int number;
        private Location location;
        private final List<Line> lines = new ArrayList<>();
        private boolean visibleByDefault = true;
        private final Map<UUID, Boolean> visibility = new HashMap<>();

        StandInHologram(int number, Location location) {
            this.number = number;
            this.location = location.clone();
        }

        public TextLine appendTextLine(String text) {
            Line line = new Line();
            line.text = text;
            lines.add(line);
            return line;
        }

        public ItemLine appendItemLine(ItemStack itemStack) {
            Line line = new Line();
            line.item = itemStack;
            lines.add(line);
            return line;
        }

        public TouchableLine getLine(int index) {
            return lines.get(index);
        }

        public int size() {
            return lines.size();
        }

        public Location getLocation() {
            return location;
        }

        public void teleport(Location location) {
            this.location = location.clone();
        }

        public VisibilityManager getVisibilityManager() {
            return this;
        }

        /**
         * Here delete only drops the hologram from the live map; unlike the real API, nothing is
         * despawned.
         */
        public void delete() {
            live.remove(number);
        }

        public void setVisibleByDefault(boolean visibleByDefault) {
            this.visibleByDefault = visibleByDefault;
        }

        public void showTo(Player player) {
            visibility.put(player.getUniqueId(), true);
        }

        public void hideTo(Player player) {
            visibility.put(player.getUniqueId(), false);
        }

        public boolean isVisibleTo(Player player) {
            Boolean visible = visibility.get(player.getUniqueId());
            return visible != null ? visible : visibleByDefault;
        }
    }

    private static class Line implements TextLine, ItemLine {
        String text;
        ItemStack item;
        TouchHandler touchHandler;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ItemStack getItemStack() {
            return item;
        }

        public void setItemStack(ItemStack itemStack) {
            item = itemStack;
        }

        public void setTouchHandler(TouchHandler touchHandler) {
            this.touchHandler = touchHandler;
        }

        public TouchHandler getTouchHandler() {
            return touchHandler;
        }

        @Override
        public String toString() {
            return item != null ? "[" + item + "]" : "\"" + text + "\"";
        }
    }
}
