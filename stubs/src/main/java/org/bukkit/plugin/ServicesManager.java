package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Bukkit's ServicesManager: one provider a service. */
public class ServicesManager {

  private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

  public <T> void register(Class<T> service, T provider, Plugin plugin) {
    // A second registration replaces the first, while Bukkit keeps every provider and picks one by
    // priority.
    providers.put(service, new RegisteredServiceProvider<>(provider, plugin));
  }

  @SuppressWarnings("unchecked")
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    return (RegisteredServiceProvider<T>) providers.get(service);
  }
}
