// Stand-in for Paper's API: an axis-aligned box between two corners.
package org.bukkit.util;

import org.bukkit.Location;

public class BoundingBox {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    private BoundingBox(Location a, Location b) {
        minX = Math.min(a.getX(), b.getX());
        minY = Math.min(a.getY(), b.getY());
        minZ = Math.min(a.getZ(), b.getZ());
        maxX = Math.max(a.getX(), b.getX());
        maxY = Math.max(a.getY(), b.getY());
        maxZ = Math.max(a.getZ(), b.getZ());
    }

    public static BoundingBox of(Location corner1, Location corner2) {
        return new BoundingBox(corner1, corner2);
    }

    /** The lower faces are inside the box, the upper ones are not. */
    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }
}
