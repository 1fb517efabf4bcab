package com.example.totemofnull.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Represents one portal built by an activated totem and the player restricted
 * by it.
 *
 * The portal's interior blocks are remembered as packed block coordinates in a
 * set, so protection checks are a constant-time set lookup.
 *
 * baseLocation is used to remove the portal blocks later; it plays no part in
 * the protection logic.
 */
public final class PortalInstance {

    private final UUID id = UUID.randomUUID();
    private final UUID restrictedPlayerId;
    private final World world;
    private final Set<Long> interiorBlockKeys = new HashSet<>();
    private final Location center;
    /**
     * The restriction sweeper measures an entry's age from this timestamp.
     */
    private final long createdAtMillis = System.currentTimeMillis();
    private Location baseLocation;

    public PortalInstance(UUID restrictedPlayerId, World world, Location center) {
        this.restrictedPlayerId = restrictedPlayerId;
        this.world = world;
        this.center = center;
    }

    public void setBaseLocation(Location baseLocation) {
        // Stored as a copy, and the getter returns a copy, so callers changing their Location
        // cannot move the stored base.
        this.baseLocation = baseLocation.clone();
    }

    public Location getBaseLocation() {
        return baseLocation == null ? null : baseLocation.clone();
    }

    public void addInteriorBlock(Block block) {
        interiorBlockKeys.add(key(block.getX(), block.getY(), block.getZ()));
    }

    /** O(1) membership check: is this exact world block part of this portal's interior? */
    public boolean containsBlock(Block block) {
        // Blocks in another world never match, even at identical coordinates.
        if (block.getWorld() == null || !block.getWorld().equals(world)) {
            return false;
        }
        return interiorBlockKeys.contains(
                key(block.getX(), block.getY(), block.getZ())
        );
    }

    /**
     * Packs x into bits 38-63, y into bits 26-37 and z into bits 0-25. Values are masked, so x or
     * z differing by a multiple of 2^26, or y by 4096, give the same key. Example: (1, 2, 3) gives
     * 274877906944 + 134217728 + 3 = 275012124675.
     */
    private long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38)
                | ((long) (y & 0xFFF) << 26)
                | (z & 0x3FFFFFF);
    }

    public UUID getId() {
        return id;
    }

    public UUID getRestrictedPlayerId() {
        return restrictedPlayerId;
    }

    public World getWorld() {
        return world;
    }

    public Location getCenter() {
        return center.clone();
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }
}
