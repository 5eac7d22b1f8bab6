package me.ankur.holoshop.util.fanciful;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A chat message of parts, each with its text, colour, styles and maybe a hover, sent as JSON.
 */
public class FancyMessage {

    private final List<JsonObject> parts = new ArrayList<>();

    private FancyMessage() {
    }

    public FancyMessage(String text) {
        then(new TextualComponent("text", text));
    }

    public FancyMessage then(TextualComponent component) {
        JsonObject part = new JsonObject();
        part.addProperty(component.key, component.value);
        parts.add(part);
        return this;
    }

    /**
     * Shows the item on hover of the latest part, in the 1.8 chat format.
     */
    public FancyMessage itemTooltip(ItemStack item) {
        String nbt = "{id:" + item.getType().getId() + ",Count:" + item.getAmount() + "b,Damage:" + item.getDurability() + "s";
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            nbt += ",tag:{display:{Name:\"" + item.getItemMeta().getDisplayName().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
        }
        JsonObject hover = new JsonObject();
        hover.addProperty("action", "show_item");
        hover.addProperty("value", nbt + "}");
        parts.get(parts.size() - 1).add("hoverEvent", hover);
        return this;
    }

    /**
     * Splits text with colour codes into parts that keep their colour and styles. A colour code
     * ends the styles before it, and the reset code ends all.
     */
    public static FancyMessage convertToFancyMessage(String text) {
        FancyMessage message = new FancyMessage();
        ChatColor color = null;
        Set<ChatColor> styles = new LinkedHashSet<>();
        StringBuilder run = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            ChatColor code = text.charAt(i) == ChatColor.COLOR_CHAR && i + 1 < text.length()
                    ? ChatColor.getByChar(text.charAt(i + 1)) : null;
            if (code == null) {
                run.append(text.charAt(i));
                continue;
            }
            message.addRun(run, color, styles);
            if (code == ChatColor.RESET || code.isColor()) {
                color = code == ChatColor.RESET ? null : code;
                styles.clear();
            } else {
                styles.add(code);
            }
            i++;
        }
        message.addRun(run, color, styles);
        return message;
    }

    private void addRun(StringBuilder run, ChatColor color, Set<ChatColor> styles) {
        if (run.length() == 0) return;
        JsonObject part = new JsonObject();
        part.addProperty("text", run.toString());
        if (color != null) part.addProperty("color", color.name().toLowerCase());
        for (ChatColor style : styles) {
            switch (style) {
                case MAGIC: part.addProperty("obfuscated", true); break;
                case UNDERLINE: part.addProperty("underlined", true); break;
                default: part.addProperty(style.name().toLowerCase(), true);
            }
        }
        parts.add(part);
        run.setLength(0);
    }

    /**
     * Joins the parts of all the messages into one chat component and sends it with tellraw.
     */
    public static void sendFancyMessages(Player player, FancyMessage... messages) {
        JsonArray extra = new JsonArray();
        for (FancyMessage message : messages) {
            for (JsonObject part : message.parts) extra.add(part);
        }
        JsonObject json = new JsonObject();
        json.addProperty("text", "");
        json.add("extra", extra);
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + player.getName() + " " + json);
    }
}
