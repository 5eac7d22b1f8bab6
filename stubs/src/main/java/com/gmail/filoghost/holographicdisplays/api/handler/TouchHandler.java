// Stand-in for the hologram plug-in's API.
package com.gmail.filoghost.holographicdisplays.api.handler;

import org.bukkit.entity.Player;

public interface TouchHandler {
    void onTouch(Player player);
}
