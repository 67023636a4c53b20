package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: plug-ins by name, their state, and the event handlers. */
public class PluginManager {

  private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
  private final Set<Plugin> enabled = new CopyOnWriteArraySet<>();
  private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

  public void enablePlugin(Plugin plugin) {
    plugins.put(plugin.getDescription().getName(), plugin);
    enabled.add(plugin);
    if (plugin instanceof JavaPlugin java) {
      java.onEnable();
    }
  }

  public void disablePlugin(Plugin plugin) {
    // Unlike Bukkit, disabling leaves the plug-in's event handlers registered, so they keep
    // running.
    if (enabled.remove(plugin) && plugin instanceof JavaPlugin java) {
      java.onDisable();
    }
  }

  public boolean isPluginEnabled(Plugin plugin) {
    return enabled.contains(plugin);
  }

  public boolean isPluginEnabled(String name) {
    return enabled.contains(getPlugin(name));
  }

  public Plugin getPlugin(String name) {
    return plugins.get(name);
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    // This ignores the plug-in and handler priority and finds public methods only, while Bukkit
    // also registers declared non-public ones.
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        handlers.add(Map.entry(listener, method));
      }
    }
  }

  /** Runs each handler whose parameter takes the event; one that fails is logged. */
  public void callEvent(Object event) {
    for (Map.Entry<Listener, Method> handler : handlers) {
      try {
        if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
          handler.getValue().invoke(handler.getKey(), event);
        }
      } catch (ReflectiveOperationException exc) {
        exc.printStackTrace();
      }
    }
  }
}
