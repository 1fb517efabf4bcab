// Stand-in for Paper's API: the settings read from a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Map<?, ?> values) {
        super(values);
    }
}
