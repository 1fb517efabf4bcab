// Stand-in for Paper's API: block data with an axis, as a NETHER_PORTAL block has.
package org.bukkit.block.data;

import org.bukkit.Axis;

public class Orientable extends BlockData {
    private Axis axis = Axis.X;

    public void setAxis(Axis axis) {
        this.axis = axis;
    }
}
