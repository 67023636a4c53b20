package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for Bukkit's JavaPlugin. */
public abstract class JavaPlugin implements Plugin {

  private static final Map<Class<?>, JavaPlugin> loaded = new ConcurrentHashMap<>();
  private final Map<String, Command> commands = new HashMap<>();
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private FileConfiguration config;

  /** What Bukkit's plug-in loader sets before onEnable; the commands are plugin.yml's. */
  public void init(Server server, PluginDescriptionFile description, File dataFolder) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    loaded.putIfAbsent(getClass(), this); // as Bukkit.getServer(), the first stays
    description.getCommands().forEach((name, values) ->
        commands.put(name, new Command(name, (String) values.get("permission"))));
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public Server getServer() {
    return server;
  }

  public Logger getLogger() {
    // Bukkit gives each plug-in its own logger prefixed with its name; here the plug-in shares the
    // server's logger.
    return server.getLogger();
  }

  public File getDataFolder() {
    return dataFolder;
  }

  @Override
  public PluginDescriptionFile getDescription() {
    return description;
  }

  /** Null for a command that plugin.yml does not declare. */
  public Command getCommand(String name) {
    return commands.get(name);
  }

  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (!file.exists()) {
      dataFolder.mkdirs();
      try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
        Files.copy(in, file.toPath());
      } catch (IOException exc) {
        throw new UncheckedIOException(exc);
      }
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader());
  }

  public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
    // This gives null for a class whose instance has not been through init, while Bukkit throws
    // instead.
    return type.cast(loaded.get(type));
  }
}
