/*
 * Builds and removes a 4-wide, 5-tall portal standing in the X-Y plane at the base block's Z, with
 * an obsidian border and nether portal blocks inside. build returns a PortalInstance holding the
 * centre, the base corner and each portal block placed. remove needs that same base to find the
 * footprint.
 */
package com.example.totemofnull.util;

import com.example.totemofnull.model.PortalInstance;

import java.util.UUID;

import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;

public final class PortalBuilder {
    private PortalBuilder() {
    }

    public static PortalInstance build(UUID restrictedPlayerId, World world, Location base) {
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();

        // Columns run from baseX to baseX+3, so +2.0 is the middle of the span; +1.5 sits inside
        // the interior, which starts at baseY+1; +0.5 centres on the single Z layer.
        Location center = new Location(world, baseX + 2.0, baseY + 1.5, baseZ + 0.5, base.getYaw(), 0.0f);
        PortalInstance instance = new PortalInstance(restrictedPlayerId, world, center);
        instance.setBaseLocation(new Location(world, baseX, baseY, baseZ));

        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 5; y++) {
                Block block = world.getBlockAt(baseX + x, baseY + y, baseZ);
                // The interior is x 1..2 by y 1..3, six blocks; for example, (1,2) becomes portal
                // and (0,2) becomes obsidian.
                boolean isFrame = x == 0 || x == 3 || y == 0 || y == 4;
                if (ProtectedBlocks.isProtected(block.getType())) {
                    continue;
                }
                if (isFrame) {
                    block.setType(Material.OBSIDIAN, false);
                } else {
                    // Physics is off so portal blocks placed before the x==3 column exists are not
                    // broken by updates from the unfinished frame.
                    block.setType(Material.NETHER_PORTAL, false);
                    BlockData data = block.getBlockData();
                    if (data instanceof Orientable orientable) {
                        orientable.setAxis(Axis.X);
                        block.setBlockData(orientable, false);
                    }
                    instance.addInteriorBlock(block);
                }
            }
        }
        return instance;
    }

    public static void remove(World world, Location base) {
        int baseX = base.getBlockX();
        int baseY = base.getBlockY();
        int baseZ = base.getBlockZ();
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 5; y++) {
                Block block = world.getBlockAt(baseX + x, baseY + y, baseZ);
                // Matches by type only, so any obsidian or portal block in the footprint is
                // cleared.
                if (block.getType() == Material.NETHER_PORTAL || block.getType() == Material.OBSIDIAN) {
                    block.setType(Material.AIR, false);
                }
            }
        }
    }
}
