/*
 * Keeps each shop's per-player state in step with players joining, leaving and turning: joins
 * create holograms, quits delete them, and moves re-aim the arrows when rotate-arrows is on.
 */
package me.ankur.holoshop;

import me.ankur.holoshop.util.ConfigUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    /**
     * Read once at construction, so a later config change has no effect on this listener.
     */
    boolean rotateArrows;

    public PlayerListener() {
        rotateArrows = ConfigUtil.getConfig().getBoolean("rotate-arrows");
    }
    /**
     * Sets the appropriate data when a player joins the server
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Add the player and creates individual player data
        for (Shop shop : HoloShop.getInstance().getShops()) {
            shop.addPlayer(event.getPlayer());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // remove shop's player-specific data
        for (Shop shop : HoloShop.getInstance().getShops()) {
            shop.removePlayer(event.getPlayer());
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (rotateArrows) {
            for (Shop shop : HoloShop.getInstance().getShops()) {
                // Expects every online player to have holograms in every shop, which onJoin sets
                // up.
                PlayerHolograms playerHolograms = shop.getPlayerHolograms(event.getPlayer());
                // Uses the destination yaw so the arrows follow where the player now faces.
                playerHolograms.updateArrows(event.getTo().getYaw());
            }
        }
    }

}
