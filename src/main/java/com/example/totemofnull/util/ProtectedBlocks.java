/*
 * Answers whether a block type is in a fixed set of protected materials. The set is an EnumSet
 * built once at class load and never changed, so each check is a single lookup.
 */
package com.example.totemofnull.util;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;

/**
 * Blocks a survival player cannot break; portal building and carving never replace them.
 */
public final class ProtectedBlocks {
    private static final Set<Material> PROTECTED = EnumSet.of(
            Material.BEDROCK, Material.BARRIER, Material.END_PORTAL_FRAME, Material.END_PORTAL,
            Material.END_GATEWAY, Material.REINFORCED_DEEPSLATE, Material.COMMAND_BLOCK,
            Material.CHAIN_COMMAND_BLOCK, Material.REPEATING_COMMAND_BLOCK, Material.STRUCTURE_BLOCK,
            Material.JIGSAW
    );

    private ProtectedBlocks() {
    }

    public static boolean isProtected(Material material) {
        // A null material gives false, since EnumSet.contains returns false for null.
        return PROTECTED.contains(material);
    }
}
