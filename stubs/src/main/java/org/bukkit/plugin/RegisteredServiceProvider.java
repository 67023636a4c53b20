package org.bukkit.plugin;

/** Stand-in for Bukkit's RegisteredServiceProvider: a service and the plug-in that serves it. */
public class RegisteredServiceProvider<T> {

  private final T provider;
  private final Plugin plugin;

  RegisteredServiceProvider(T provider, Plugin plugin) {
    this.provider = provider;
    this.plugin = plugin;
  }

  public T getProvider() {
    return provider;
  }

  public Plugin getPlugin() {
    return plugin;
  }
}
