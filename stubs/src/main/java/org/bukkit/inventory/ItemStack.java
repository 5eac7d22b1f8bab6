// Stand-in for the server API: a stack of a material, with a durability and maybe a display name.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements ConfigurationSerializable, Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * Bukkit builds from a map through a static deserialize; this constructor reads a plain "name"
     * key for the display name.
     */
    public ItemStack(Map<String, Object> in) {
        this(Material.valueOf((String) in.get("type")), in.containsKey("amount") ? (Integer) in.get("amount") : 1);
        if (in.containsKey("damage")) durability = ((Integer) in.get("damage")).shortValue();
        displayName = (String) in.get("name");
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    /**
     * Only a display name counts as meta here.
     */
    public boolean hasItemMeta() {
        return displayName != null;
    }

    public ItemMeta getItemMeta() {
        return new Meta(displayName);
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null;
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && Objects.equals(displayName, other.displayName);
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", type.name());
        if (amount != 1) out.put("amount", amount);
        if (durability != 0) out.put("damage", (int) durability);
        // Bukkit stores the item meta under "meta", not a bare "name".
        if (displayName != null) out.put("name", displayName);
        return out;
    }

    @Override
    public String toString() {
        // Format differs from Bukkit's ItemStack{TYPE x amount} form.
        return amount + " " + type + (durability != 0 ? ":" + durability : "") + (displayName != null ? " \"" + displayName + "\"" : "");
    }

    private static class Meta implements ItemMeta {
        private String displayName;

        Meta(String displayName) {
            this.displayName = displayName;
        }

        public boolean hasDisplayName() {
            return displayName != null;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String name) {
            displayName = name;
        }
    }
}
