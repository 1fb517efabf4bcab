/*
 * Reads the plugin settings when the server enables it, creates the spawn finder and the two
 * managers, and registers the three listeners that share those managers. Once the chat flow has
 * built a portal, schedulePortalBlockCleanup tracks it in pendingCleanup and queues a delayed task
 * that removes its blocks. onDisable shuts the managers down and removes any portals still in that
 * set. colorize turns ampersand colour codes from the messages section into components for the
 * listeners to send.
 */
package com.example.totemofnull;

import com.example.totemofnull.listener.ChatInputListener;
import com.example.totemofnull.listener.PortalProtectionListener;
import com.example.totemofnull.listener.TotemUseListener;
import com.example.totemofnull.manager.PortalRestrictionManager;
import com.example.totemofnull.manager.TargetSelectionManager;
import com.example.totemofnull.model.PortalInstance;
import com.example.totemofnull.util.PortalBuilder;
import com.example.totemofnull.util.SpawnLocationFinder;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public final class TotemOfNullPlugin extends JavaPlugin {

    private PortalRestrictionManager restrictionManager;
    private TargetSelectionManager targetSelectionManager;
    private SpawnLocationFinder spawnLocationFinder;
    private ConfigurationSection messages;
    /**
     * Lifetime of built portals in seconds; zero or a negative value turns timed block removal off
     * entirely.
     */
    private long portalBlockLifetimeSeconds;
    /**
     * Holds each portal whose removal task has not run yet; the task removes its own entry, and
     * onDisable empties whatever is left.
     */
    private final Set<PortalInstance> pendingCleanup = new HashSet<>();

    @Override
    public void onEnable() {
        // saveDefaultConfig only writes the bundled config when none exists, and reloadConfig then
        // reads the file on disk, so edits made by the server owner take effect.
        saveDefaultConfig();
        reloadConfig();

        // Each value falls back to the given default when its key is absent, for example 5 to 15
        // blocks over up to 40 attempts.
        int minRadius = getConfig().getInt("min-radius", 5);
        int maxRadius = getConfig().getInt("max-radius", 15);
        int maxAttempts = getConfig().getInt("max-search-attempts", 40);
        long restrictionTimeout = getConfig().getLong("restriction-timeout-seconds", 300L);
        portalBlockLifetimeSeconds = getConfig().getLong("portal-block-lifetime-seconds", 180L);
        messages = getConfig().getConfigurationSection("messages");

        spawnLocationFinder = new SpawnLocationFinder(minRadius, maxRadius, maxAttempts);
        restrictionManager = new PortalRestrictionManager(this, restrictionTimeout);
        targetSelectionManager = new TargetSelectionManager();

        getServer().getPluginManager().registerEvents(
                new TotemUseListener(this, targetSelectionManager), this
        );
        getServer().getPluginManager().registerEvents(
                new ChatInputListener(this, targetSelectionManager, restrictionManager), this
        );
        getServer().getPluginManager().registerEvents(
                new PortalProtectionListener(restrictionManager), this
        );

        getLogger().info("TotemOfNull enabled.");
    }

    @Override
    public void onDisable() {
        // The fields stay null if onEnable failed before assigning them, so each is checked before
        // use.
        if (restrictionManager != null) {
            restrictionManager.shutdown();
        }
        if (targetSelectionManager != null) {
            targetSelectionManager.clear();
        }
        // Stopping cancels the cleanup tasks, so the portals still standing are removed now.
        for (PortalInstance instance : pendingCleanup) {
            if (instance.getBaseLocation() != null) {
                PortalBuilder.remove(instance.getWorld(), instance.getBaseLocation());
            }
        }
        pendingCleanup.clear();
        getLogger().info("TotemOfNull disabled.");
    }

    public SpawnLocationFinder getSpawnLocationFinder() {
        return spawnLocationFinder;
    }

    public ConfigurationSection getMessages() {
        return messages;
    }

    /**
     * Returning an empty component for null means a missing message key sends a blank message
     * instead of throwing.
     */
    public Component colorize(String text) {
        if (text == null) {
            return Component.empty();
        }
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    public void schedulePortalBlockCleanup(PortalInstance instance) {
        // With a lifetime of zero or less, the portal is neither tracked nor removed by this
        // class.
        if (portalBlockLifetimeSeconds <= 0) {
            return;
        }
        pendingCleanup.add(instance);
        // The delay is in server ticks at 20 per second, so the default 180 seconds becomes 3600
        // ticks.
        getServer().getScheduler().runTaskLater(this, () -> {
            // Dropping the entry first keeps onDisable from removing the same portal a second
            // time.
            pendingCleanup.remove(instance);
            if (instance.getBaseLocation() != null) {
                PortalBuilder.remove(
                        instance.getWorld(),
                        instance.getBaseLocation()
                );
            }
        }, portalBlockLifetimeSeconds * 20L);
    }
}
