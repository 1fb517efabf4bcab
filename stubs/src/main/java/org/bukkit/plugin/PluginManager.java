// Stand-in for Paper's API: hands each event to the handlers of its exact class, LOWEST to MONITOR.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plugin is ignored, unlike Paper, which also
        // finds non-public handlers and throws for a disabled plugin.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0] != event.getClass()
                    || handler.info().ignoreCancelled() && event.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(),
                        e.getCause());
            }
        }
    }
}
