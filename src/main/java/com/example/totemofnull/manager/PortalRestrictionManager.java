package com.example.totemofnull.manager;

import com.example.totemofnull.model.PortalInstance;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * A single shared map tracking every player currently restricted inside a
 * portal. Each entry maps player UUID  →  PortalInstance (which holds the
 * portal's interior blocks). Each activated totem adds one entry to it.
 */
public final class PortalRestrictionManager {

    private final Plugin plugin;
    /**
     * One entry per player; restricting again replaces the earlier portal.
     */
    private final Map<UUID, PortalInstance> restrictions = new ConcurrentHashMap<>();
    private final long timeoutMillis;
    private BukkitTask sweeper;

    public PortalRestrictionManager(Plugin plugin, long timeoutSeconds) {
        this.plugin = plugin;
        // The default 300 s becomes 300000 ms.
        this.timeoutMillis = timeoutSeconds * 1000L;
        startSweeper();
    }

    public void restrict(UUID playerId, PortalInstance instance) {
        restrictions.put(playerId, instance);
    }

    public boolean isRestricted(UUID playerId) {
        return restrictions.containsKey(playerId);
    }

    public PortalInstance getInstance(UUID playerId) {
        return restrictions.get(playerId);
    }

    /**
     * Looks up the shared map by player, then checks whether the given block
     * belongs to that player's portal interior. Returns false immediately if the
     * map lookup misses.
     */
    public boolean isRestrictedAt(UUID playerId, Block block) {
        PortalInstance instance = restrictions.get(playerId);
        return instance != null && instance.containsBlock(block);
    }

    public void release(UUID playerId) {
        restrictions.remove(playerId);
    }

    /** Backup safety net for stale restrictions. The usual release is player movement. */
    private void startSweeper() {
        // Runs every 1200 ticks (60 s), first after one minute. An entry can therefore outlive the
        // timeout by up to about a minute.
        sweeper = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            long now = System.currentTimeMillis();
            // Age is counted from when the PortalInstance was created, not from when restrict was
            // called.
            restrictions.entrySet().removeIf(
                    entry -> now - entry.getValue().getCreatedAtMillis() > timeoutMillis
            );
        }, 1200L, 1200L);
    }

    public void shutdown() {
        if (sweeper != null) {
            sweeper.cancel();
        }
        restrictions.clear();
    }
}
