// Stand-in for Bukkit's PluginManager: the enabled plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
    // Each handler: the listener, its method and the plug-in that registered it.
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugins.values().remove(plugin)) {
            handlers.removeIf(handler -> handler[2] == plugin);
            plugin.onDisable();
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Object[] {listener, method, plugin});
            }
        }
    }

    public void callEvent(Object event) throws Exception {
        for (Object[] handler : new ArrayList<Object[]>(handlers)) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                // A handler's exception escapes wrapped in InvocationTargetException and skips the
                // later handlers; Bukkit logs it and carries on.
                method.invoke(handler[0], event);
            }
        }
    }
}
