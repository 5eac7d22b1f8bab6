/*
 * Dispatches one Bukkit command to sub-commands found by reflection. autoRegisterFrom stores each
 * public @Sub method under its lower-cased name, so lookups ignore case while help and usage lines
 * print the name as written. onCommand reads the first argument as the sub-command name. With
 * none, or an unknown one, it lists what the sender may use; otherwise it checks permission,
 * player-only and argument count in that order, and only then invokes the method with the
 * remaining arguments.
 */
package me.ankur.holoshop.mondocommand;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import me.ankur.holoshop.mondocommand.dynamic.Sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command made of sub-commands, each a @Sub method of a handler, typed in any case.
 */
public class MondoCommand implements CommandExecutor {

    /**
     * Sorted by key, so help comes out alphabetical by lower-case name; a second method with the
     * same lower-case name replaces the first.
     */
    private final Map<String, SubCommand> subs = new TreeMap<>();

    public void autoRegisterFrom(Object handler) {
        for (Method method : handler.getClass().getMethods()) {
            Sub sub = method.getAnnotation(Sub.class);
            if (sub != null) {
                subs.put(method.getName().toLowerCase(), new SubCommand(handler, method, sub));
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        SubCommand sub = args.length > 0 ? subs.get(args[0].toLowerCase()) : null;

        if (sub == null) {
            sender.sendMessage(CallInfo.colorize("{LIGHT_PURPLE}{BOLD}/" + label + " sub-commands"));
            for (SubCommand s : subs.values()) {
                if (s.mayUse(sender)) {
                    sender.sendMessage(CallInfo.colorize("{GREEN}/" + label + " " + s.usageLine() + " {GRAY}- " + s.sub.description()));
                }
            }
        } else if (!sender.hasPermission(sub.sub.permission())) {
            sender.sendMessage(CallInfo.colorize("{RED}You do not have permission to use this command!"));
        } else if (!sub.sub.allowConsole() && !(sender instanceof Player)) {
            sender.sendMessage(CallInfo.colorize("{RED}This command can only be used by a player!"));
        } else if (args.length - 1 < sub.sub.minArgs()) {
            sender.sendMessage(CallInfo.colorize("{RED}Usage: {GRAY}/" + label + " " + sub.usageLine()));
        } else {
            sub.call(new CallInfo(sender, Arrays.copyOfRange(args, 1, args.length)));
        }
        // Always true, so Bukkit never adds the plugin.yml usage text to these replies.
        return true;
    }

    private static class SubCommand {
        final Object handler;
        final Method method;
        final Sub sub;

        SubCommand(Object handler, Method method, Sub sub) {
            this.handler = handler;
            this.method = method;
            this.sub = sub;
        }

        /**
         * Makes the same two checks as onCommand, so help hides sub-commands that would be
         * refused.
         */
        boolean mayUse(CommandSender sender) {
            return sender.hasPermission(sub.permission()) && (sub.allowConsole() || sender instanceof Player);
        }

        String usageLine() {
            return sub.usage().isEmpty() ? method.getName() : method.getName() + " " + sub.usage();
        }

        void call(CallInfo call) {
            try {
                method.invoke(handler, call);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
