// Stand-in for the Bukkit API: handler priorities, run from the first to the last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
