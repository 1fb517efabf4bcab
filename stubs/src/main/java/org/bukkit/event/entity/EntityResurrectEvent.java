// Stand-in for Paper's API: a totem of undying saves its holder; it arrives cancelled when no totem is held.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityResurrectEvent extends Event implements Cancellable {
    private final Entity entity;

    public EntityResurrectEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
