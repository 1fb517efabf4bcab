// Stand-in for Paper's API: one block of the world, its type and data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type;
    private BlockData data;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        setType(type, false);
    }

    public Material getType() {
        return type;
    }

    /** There is no physics, so applyPhysics changes nothing. */
    public void setType(Material type, boolean applyPhysics) {
        this.type = type;
        this.data = type == Material.NETHER_PORTAL ? new Orientable() : new BlockData();
    }

    public BlockData getBlockData() {
        return data;
    }

    /**
     * applyPhysics is ignored here too, and the block keeps its type. In Paper, the block data
     * carries the material and decides the block's type.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) {
        this.data = data;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
