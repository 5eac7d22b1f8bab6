// Stand-in for the hologram plug-in's API.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.entity.Player;

public interface VisibilityManager {
    void setVisibleByDefault(boolean visibleByDefault);

    void showTo(Player player);

    void hideTo(Player player);

    boolean isVisibleTo(Player player);
}
