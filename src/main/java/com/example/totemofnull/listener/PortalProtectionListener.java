/*
 * Enforces restrictions for players placed inside a built portal. While restricted, portal travel
 * that starts from a block of their own portal is cancelled. The restriction ends when they move
 * to a block that is not part of that portal's interior, or when they quit.
 */
package com.example.totemofnull.listener;

import com.example.totemofnull.manager.PortalRestrictionManager;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PortalProtectionListener implements Listener {

    private final PortalRestrictionManager restrictions;

    public PortalProtectionListener(PortalRestrictionManager restrictions) {
        this.restrictions = restrictions;
    }

    /**
     * HIGHEST runs after the lower priorities, so this cancellation overrides their decisions.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerPortal(PlayerPortalEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();
        // Only the player's own recorded portal blocks count, so other nether portals still work
        // normally for them.
        if (restrictions.isRestrictedAt(playerId, event.getFrom().getBlock())) {
            event.setCancelled(true);
        }
    }

    /**
     * With MONITOR and ignoreCancelled, only moves that actually happen can release the
     * restriction; the event itself is never changed.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();

        if (!restrictions.isRestricted(playerId)) {
            return;
        }

        if (event.getTo() == null) {
            return;
        }

        // Looking around or moving within the same block keeps the restriction; only a move into a
        // new block is checked.
        if (event.getFrom().getBlockX() == event.getTo().getBlockX()
                && event.getFrom().getBlockY() == event.getTo().getBlockY()
                && event.getFrom().getBlockZ() == event.getTo().getBlockZ()) {
            return;
        }

        Block toBlock = event.getTo().getBlock();
        // Both tests must pass, so stepping onto a frame block or a broken interior block releases
        // the player.
        boolean stillInsidePortal = toBlock.getType() == Material.NETHER_PORTAL
                && restrictions.isRestrictedAt(playerId, toBlock);

        if (!stillInsidePortal) {
            restrictions.release(playerId);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Leaving the server drops the restriction, so the player is unrestricted after rejoining.
        restrictions.release(event.getPlayer().getUniqueId());
    }
}
