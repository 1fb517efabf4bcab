/*
 * Picks a spawn point near a player by sampling random points in a ring between minRadius and
 * maxRadius. At each point it tries heights within four blocks of the player's feet until
 * isValidStandingSpot accepts one. If every sample fails, one more random point is taken, its
 * height clamped, and forceCarve clears room there; Result.forced reports which path was used.
 */
package com.example.totemofnull.util;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.BoundingBox;

public final class SpawnLocationFinder {
    private final Random random = new Random();
    private final int minRadius;
    private final int maxRadius;
    private final int maxAttempts;

    public SpawnLocationFinder(int minRadius, int maxRadius, int maxAttempts) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.maxAttempts = maxAttempts;
    }

    public record Result(Location location, boolean forced) {
    }

    public Result findSpawnLocation(Player target) {
        World world = target.getWorld();
        Location targetLoc = target.getLocation();

        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Distance is uniform in radius; for example, radii 8 and 16 with a draw of 0.5 give
            // 12 blocks, and floor then picks the block containing the point.
            double distance = minRadius + random.nextDouble() * (maxRadius - minRadius);
            int x = (int) Math.floor(targetLoc.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(targetLoc.getZ() + Math.sin(angle) * distance);
            int baseY = targetLoc.getBlockY();

            for (int dy = -4; dy <= 4; dy++) {
                int y = baseY + dy;
                // Keeps the floor block at y-1 at or above the minimum height and the head block
                // below the world's top.
                if (y < world.getMinHeight() + 1 || y > world.getMaxHeight() - 3) continue;
                if (isValidStandingSpot(world, x, y, z)) {
                    // +0.5 centres the spawn on the block; yaw follows the target and pitch is
                    // zeroed.
                    return new Result(new Location(world, x + 0.5, y, z + 0.5, targetLoc.getYaw(), 0.0f), false);
                }
            }
        }

        // No free spot found: pick a random point and carve out room for the entity.
        double angle = random.nextDouble() * Math.PI * 2;
        double distance = minRadius + random.nextDouble() * (maxRadius - minRadius);
        int x = (int) Math.floor(targetLoc.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(targetLoc.getZ() + Math.sin(angle) * distance);
        // Clamps the target's Y to the same range the search loop allows; with a minimum height of
        // -64, a target at Y -70 gives -63.
        int y = Math.max(world.getMinHeight() + 1, Math.min(targetLoc.getBlockY(), world.getMaxHeight() - 3));
        Location carved = forceCarve(world, x, y, z);
        return new Result(carved, true);
    }

    private boolean isValidStandingSpot(World world, int x, int y, int z) {
        Block floor = world.getBlockAt(x, y - 1, z);
        Block feet = world.getBlockAt(x, y, z);
        Block head = world.getBlockAt(x, y + 1, z);

        // The floor must be solid, no block in the column may be lava or water, and the feet and
        // head must be air before the entity check runs.
        if (!floor.getType().isSolid()) return false;
        if (isLiquid(floor.getType()) || isLiquid(feet.getType()) || isLiquid(head.getType())) return false;
        if (!feet.getType().isAir() || !head.getType().isAir()) return false;

        // The box spans from the feet block's corner to one block over and two up, covering the
        // feet and head blocks.
        BoundingBox box = BoundingBox.of(feet.getLocation(), feet.getLocation().clone().add(1.0, 2.0, 1.0));
        Collection<Entity> nearby = world.getNearbyEntities(box);
        return nearby.isEmpty();
    }

    private boolean isLiquid(Material material) {
        return material == Material.LAVA || material == Material.WATER;
    }

    /**
     * Clears a 2-wide, 3-tall opening at x and x+1, skipping protected blocks. Each column gets a
     * stone floor unless its floor is already solid or protected. Entities are not checked, and
     * the returned point is the centre of the first column.
     */
    private Location forceCarve(World world, int x, int y, int z) {
        for (int dx = 0; dx < 2; dx++) {
            for (int dy = 0; dy < 3; dy++) {
                Block block = world.getBlockAt(x + dx, y + dy, z);
                if (!ProtectedBlocks.isProtected(block.getType())) {
                    block.setType(Material.AIR, false);
                }
            }
            Block floor = world.getBlockAt(x + dx, y - 1, z);
            Material floorType = floor.getType();
            if (!ProtectedBlocks.isProtected(floorType)) {
                if (floorType.isSolid() && !isLiquid(floorType)) {
                    continue;
                }
                floor.setType(Material.STONE, false);
            }
        }
        return new Location(world, x + 0.5, y, z + 0.5);
    }
}
