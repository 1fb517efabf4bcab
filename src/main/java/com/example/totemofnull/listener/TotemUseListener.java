package com.example.totemofnull.listener;

import com.example.totemofnull.TotemOfNullPlugin;
import com.example.totemofnull.manager.TargetSelectionManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;

public final class TotemUseListener implements Listener {

    private final TotemOfNullPlugin plugin;
    private final TargetSelectionManager sessions;

    public TotemUseListener(TotemOfNullPlugin plugin, TargetSelectionManager sessions) {
        this.plugin = plugin;
        this.sessions = sessions;
    }

    /**
     * The event arrives cancelled when no totem is held, so only a totem that saved its holder
     * opens target selection. Other entities are left alone.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onResurrect(EntityResurrectEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        sessions.startSession(player.getUniqueId());
        player.sendMessage(plugin.colorize(plugin.getMessages().getString("prompt")));
    }
}
