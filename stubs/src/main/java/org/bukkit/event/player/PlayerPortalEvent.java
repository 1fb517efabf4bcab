// Stand-in for Paper's API: a player in a portal is about to travel through it; its handlers are not PlayerMoveEvent's.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerMoveEvent {
    public PlayerPortalEvent(Player player, Location from) {
        super(player, from, null);
    }
}
