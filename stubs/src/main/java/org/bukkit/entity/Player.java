// Stand-in for Paper's API: a player; what it is sent prints as "[NAME] plain text".
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Player implements Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final List<String> receivedMessages = new ArrayList<>();
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(name) == this;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always succeeds and fires no event in this stub. On Paper, a teleport fires
     * PlayerTeleportEvent, which handlers may cancel.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        receivedMessages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** The plain text of every message sent to this player, oldest first. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }
}
