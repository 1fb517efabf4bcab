// Stand-in for Paper's API: the state of a block beyond its type.
package org.bukkit.block.data;

public class BlockData {
}
