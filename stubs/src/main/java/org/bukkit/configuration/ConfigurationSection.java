// Stand-in for Paper's API: a section of YAML settings, read by key.
package org.bukkit.configuration;

import java.util.Map;

public class ConfigurationSection {
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values == null ? Map.of() : values;
    }

    /**
     * Keys are looked up literally in this stub. Bukkit reads a dotted path such as "a.b" through
     * nested sections.
     */
    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return values.get(path) instanceof Number number ? number.longValue() : def;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return values.get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }
}
