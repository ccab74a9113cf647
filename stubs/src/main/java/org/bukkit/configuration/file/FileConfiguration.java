// Stand-in for the Bukkit API: a loaded YAML configuration with its defaults.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Map<?, ?> values, defaults;

    public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public FileConfiguration options() {
        return this;
    }

    /** Every read already falls back to the defaults, and nothing saves: there is nothing more to copy. */
    public FileConfiguration copyDefaults(boolean copyDefaults) {
        return this;
    }

    /** The value at a dotted path such as times.wood, or the default's when the file lacks it. */
    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
