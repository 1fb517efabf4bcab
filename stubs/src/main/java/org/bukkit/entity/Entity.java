// Stand-in for Paper's API: anything that stands in the world; here only players do.
package org.bukkit.entity;

public interface Entity {
}
