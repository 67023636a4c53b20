/*
 * Unlike Bukkit's Server, which is an interface backed by a real game server, this is a class that
 * also acts as the console sender. It keeps online players, first-join names, ops and rank lines
 * in its own maps and runs typed console lines. Commands go only to the one plugin it loaded.
 */
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

import standin.Console;

/**
 * Stand-in Bukkit server, which is not served; also the console sender, with every permission. It
 * can host "Vault", "PlaceholderAPI" and "Ranks", a Vault chat provider fed by the line rank.
 */
public class Server implements CommandSender {

  public final Console console = new Console();
  private final File folder;
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final ScoreboardManager scoreboardManager = new ScoreboardManager();
  private final Map<String, Player> online = new ConcurrentHashMap<>();
  private final Set<String> played = new HashSet<>();
  private final Set<String> ops = ConcurrentHashMap.newKeySet();
  private final Map<String, String[]> ranks = new ConcurrentHashMap<>();
  private JavaPlugin plugin;

  public Server(File folder, String... hosted) {
    this.folder = folder;
    if (Bukkit.server == null) {
      Bukkit.server = this; // as on Bukkit, the first server stays
    }
    for (String name : hosted) {
      Plugin host = () -> new PluginDescriptionFile(Map.of("name", name, "version", "1.0"));
      pluginManager.enablePlugin(host);
      if (name.equals("Ranks")) {
        servicesManager.register(Chat.class, new Chat() {
          public String getPrimaryGroup(Player player) {
            return rank(player, 2, "default");
          }

          public String getPlayerPrefix(Player player) {
            return rank(player, 3, null);
          }

          public String getPlayerSuffix(Player player) {
            return rank(player, 4, null);
          }
        }, host);
      }
    }
  }

  /** Word `part` of the player's last "rank NAME GROUP [PREFIX [SUFFIX]]". */
  private String rank(Player player, int part, String none) {
    String[] rank = ranks.getOrDefault(player.getName(), new String[0]);
    return part < rank.length ? rank[part] : none;
  }

  /** Loads the plug-in that plugin.yml's main names from the loader, and enables it. */
  public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
    PluginDescriptionFile description = new PluginDescriptionFile(
        new Yaml().load(loader.getResourceAsStream("plugin.yml")));
    plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
    plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
    pluginManager.enablePlugin(plugin);
    return plugin;
  }

  /** Runs one console line. */
  public void run(String line) {
    String[] words = line.trim().split(" +", 3);
    String name = words.length > 1 ? words[1] : "";
    switch (words[0]) {
      case "join" -> {
        online.put(name, new Player(name, !played.add(name), ops));
        pluginManager.callEvent(new PlayerJoinEvent(online.get(name)));
      }
      case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(online.remove(name)));
      case "op" -> ops.add(name);
      case "rank" -> ranks.put(name, line.trim().split(" +"));
      case "as" -> dispatch(online.get(name), words[2]);
      default -> dispatch(this, line);
    }
  }

  private void dispatch(CommandSender sender, String line) {
    String[] words = line.trim().split(" +");
    Command command = plugin.getCommand(words[0]);
    if (command == null || !pluginManager.isPluginEnabled(plugin)) {
      sender.sendMessage("Unknown command.");
    } else {
      command.execute(sender, Arrays.copyOfRange(words, 1, words.length));
    }
  }

  public void print(String line) {
    console.print(line);
  }

  public void sendMessage(String message) {
    print(message);
  }

  public boolean hasPermission(String permission) {
    return true;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public CommandSender getConsoleSender() {
    return this;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public ScoreboardManager getScoreboardManager() {
    return scoreboardManager;
  }

  public String getVersion() {
    // A fixed text in this stub, unlike Bukkit, where it reports the running server's build.
    return "stand-in (MC: 1.16.5)";
  }

  public Collection<Player> getOnlinePlayers() {
    return online.values();
  }

  public Logger getLogger() {
    return console.logger;
  }

  /** Starts with the plug-in jar given, and runs console lines until "stop". */
  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("run/bukkit"), "Vault", "PlaceholderAPI", "Ranks");
    URL jar = new File(args[0]).toURI().toURL();
    server.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()));
    Console.read(server::run);
    server.pluginManager.disablePlugin(server.plugin);
    System.exit(0);
  }
}
