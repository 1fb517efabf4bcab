// Stand-in for Paper's API: only the block types the plug-in names, and whether each is solid.
package org.bukkit;

public enum Material {
    AIR(false), WATER(false), LAVA(false), NETHER_PORTAL(false), END_PORTAL(false), END_GATEWAY(false),
    STONE(true), OBSIDIAN(true), BEDROCK(true), BARRIER(true), END_PORTAL_FRAME(true), REINFORCED_DEEPSLATE(true),
    COMMAND_BLOCK(true), CHAIN_COMMAND_BLOCK(true), REPEATING_COMMAND_BLOCK(true), STRUCTURE_BLOCK(true), JIGSAW(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
