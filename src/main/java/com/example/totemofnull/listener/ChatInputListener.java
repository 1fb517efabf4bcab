/*
 * Captures chat from players who have an open target-selection session and reads each message as
 * the name of a target player. Typing "cancel" closes the session. Typing one's own name or the
 * name of a player who is not online sends a message and leaves the session open for another try.
 * A valid name closes the session and hands off to activate on the main thread, which builds the
 * portal near the target, restricts the player to it, teleports them in, reports success and
 * schedules the portal's removal.
 */
package com.example.totemofnull.listener;

import com.example.totemofnull.TotemOfNullPlugin;
import com.example.totemofnull.manager.PortalRestrictionManager;
import com.example.totemofnull.manager.TargetSelectionManager;
import com.example.totemofnull.model.PortalInstance;
import com.example.totemofnull.util.PortalBuilder;
import com.example.totemofnull.util.SpawnLocationFinder;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public final class ChatInputListener implements Listener {

    private final TotemOfNullPlugin plugin;
    private final TargetSelectionManager sessions;
    private final PortalRestrictionManager restrictions;

    public ChatInputListener(TotemOfNullPlugin plugin,
                             TargetSelectionManager sessions,
                             PortalRestrictionManager restrictions) {
        this.plugin = plugin;
        this.sessions = sessions;
        this.restrictions = restrictions;
    }

    /**
     * LOWEST runs first, so the message is cancelled before listeners at later priorities handle
     * it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        if (!sessions.hasSession(player.getUniqueId())) {
            return;
        }

        // Cancelling keeps the typed name from being broadcast to public chat.
        event.setCancelled(true);

        // Plain text drops formatting, and trim lets " Steve " match the name Steve.
        String message = PlainTextComponentSerializer.plainText()
                .serialize(event.message())
                .trim();

        if (message.equalsIgnoreCase("cancel")) {
            sessions.endSession(player.getUniqueId());
            sendToPlayer(player, "cancelled");
            return;
        }

        // The session stays open here, so the player can simply type another name.
        if (message.equalsIgnoreCase(player.getName())) {
            sendToPlayer(player, "cannot-target-self");
            return;
        }

        // getPlayerExact matches the full name ignoring case, so partial names get the not-online
        // reply.
        Player target = Bukkit.getPlayerExact(message);
        if (target == null || !target.isOnline()) {
            sendToPlayer(player, "not-online");
            return;
        }

        // The session ends before the task is queued, so further chat from this player goes to
        // public chat again.
        sessions.endSession(player.getUniqueId());
        // AsyncChatEvent fires off the main thread, so building blocks and teleporting are
        // deferred to a main-thread task on the next tick.
        Bukkit.getScheduler().runTask(plugin, () -> activate(player, target));
    }

    /**
     * Builds a portal at a spawn location found near the target and places the
     * player inside it. The target is only used to choose the location; it is
     * never teleported.
     */
    private void activate(Player player, Player target) {
        // Either player may have left during the tick between the chat message and this task.
        if (!player.isOnline() || !target.isOnline()) {
            return;
        }

        SpawnLocationFinder finder = plugin.getSpawnLocationFinder();
        SpawnLocationFinder.Result result = finder.findSpawnLocation(target);

        if (result == null || result.location() == null) {
            sendToPlayer(player, "no-location-found");
            return;
        }

        Location spawnBase = result.location();
        PortalInstance instance = PortalBuilder.build(player.getUniqueId(), spawnBase.getWorld(), spawnBase);
        // The restriction is registered before the teleport, so the portal is already treated as
        // this player's when they arrive in it.
        restrictions.restrict(player.getUniqueId(), instance);

        player.teleport(instance.getCenter());

        // The %target% placeholder in the configured text is replaced with the target's name.
        String successMsg = plugin.getMessages()
                .getString("success")
                .replace("%target%", target.getName());
        player.sendMessage(plugin.colorize(successMsg));

        plugin.schedulePortalBlockCleanup(instance);
    }

    private void sendToPlayer(Player player, String key) {
        // The key is looked up in the messages section; an absent key yields null, which colorize
        // turns into an empty message.
        player.sendMessage(plugin.colorize(plugin.getMessages().getString(key)));
    }
}
