package me.ankur.holoshop.mondocommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One call of a sub-command: who sent it and the arguments after the sub-command's name.
 */
public class CallInfo {

    private final CommandSender sender;
    private final String[] args;

    public CallInfo(CommandSender sender, String[] args) {
        this.sender = sender;
        this.args = args;
    }

    public Player getPlayer() {
        return (Player) sender;
    }

    public String getArg(int index) {
        return args[index];
    }

    /**
     * Formats the text with String.format, turns "{GREEN}" and the other colour names in braces
     * into colour codes, and sends it to the sender.
     */
    public void reply(String format, Object... args) {
        sender.sendMessage(colorize(String.format(format, args)));
    }

    static String colorize(String text) {
        for (ChatColor color : ChatColor.values()) {
            text = text.replace("{" + color.name() + "}", color.toString());
        }
        return text;
    }
}
