// Stand-in for Paper's API: a loaded plug-in.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
}
