// Stand-in for the Bukkit API: registers listeners and hands each event to its handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    public final List<Listener> listeners = new ArrayList<>();
    /** Pairs of handler method and listener, in priority order. */
    private final List<Object[]> handlers = new ArrayList<>();

    /** Registers every public @EventHandler method of the listener, static ones too. */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {method, listener});
            }
        }
        handlers.sort(Comparator.comparing(handler -> ((Method) handler[0]).getAnnotation(EventHandler.class).priority()));
    }

    /** Runs the handlers of the event's type from LOWEST to MONITOR and hands the event back. */
    public <E extends Event> E callEvent(E event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[0];
            if (method.getParameterTypes()[0].isInstance(event)
                    && !(event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
                try {
                    method.invoke(handler[1], event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
