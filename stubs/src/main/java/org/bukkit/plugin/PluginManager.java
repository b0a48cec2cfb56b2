// Stand-in for the Bukkit server API: plug-ins, listeners and event dispatch (a plain class).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Listener listener, Plugin plugin, Method method) {
    }

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    // Host only.
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    // Every one-parameter @EventHandler method of the listener, its class's and its superclasses'.
    public void registerEvents(Listener listener, Plugin plugin) {
        // Scans the declared methods of every superclass, private ones too; Bukkit scans public
        // methods plus the listener class's own, and refuses a disabled plug-in, which is not
        // checked here.
        Set<Method> methods = new LinkedHashSet<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Method[] declared = c.getDeclaredMethods();
            java.util.Arrays.sort(declared, Comparator.comparing(Method::getName));
            for (Method m : declared) {
                // Methods with a bad signature are skipped silently; Bukkit logs an error for
                // them.
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0]) && !m.isBridge()) {
                    methods.add(m);
                }
            }
        }
        for (Method m : methods) {
            m.setAccessible(true);
            handlers.add(new Handler(listener, plugin, m));
        }
    }

    // Host only (and HandlerList.unregisterAll).
    public void unregister(Listener listener) {
        handlers.removeIf(h -> h.listener == listener);
    }

    public void unregisterAll() {
        handlers.clear();
    }

    // Calls each handler whose parameter takes this event, in registration order; a throwing handler is logged.
    public void callEvent(Event event) {
        // EventPriority and ignoreCancelled are not read here; Bukkit orders handlers by priority.
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                    + (h.plugin == null ? "?" : h.plugin.getName()), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
