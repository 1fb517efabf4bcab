// Stand-in for Paper's API: the three block axes.
package org.bukkit;

public enum Axis {
    X, Y, Z
}
