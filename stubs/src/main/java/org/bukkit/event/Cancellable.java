// Stand-in for Paper's API: an event that handlers may cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
