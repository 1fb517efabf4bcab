// Stand-in for Paper's API: one flat world, STONE below y 64 and AIR from there up, keeping every block set in it.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.util.BoundingBox;

public class World {
    private final Server server;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    World(Server server) {
        this.server = server;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z),
                key -> new Block(this, x, y, z, y < 64 ? Material.STONE : Material.AIR));
    }

    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    /** The online players standing in the box. */
    public Collection<Entity> getNearbyEntities(BoundingBox box) {
        return server.getOnlinePlayers().stream()
                .filter(player -> box.contains(player.getLocation().getX(), player.getLocation().getY(),
                        player.getLocation().getZ()))
                .collect(Collectors.toList());
    }
}
