package standin;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ProxyReloadEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Stand-in BungeeCord proxy, which is not served: the real PluginManager of bungeecord-api loads
 * the plug-in jar from its plugins folder; the proxy, players, servers, titles, console and
 * scheduler are stand-ins of the API's types, and players print what they are shown. Console:
 * see README.
 */
public class BungeeProxy {

  public final Console console = new Console();
  public final ProxyServer server;
  private final File folder;
  private final PluginManager pluginManager;
  private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
  private final Map<ProxiedPlayer, Server> connections = new ConcurrentHashMap<>();
  private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
  private final CommandSender sender = make(CommandSender.class, (self, method, args) ->
      switch (method) {
        case "getName" -> "CONSOLE";
        case "hasPermission" -> true;
        case "sendMessage" -> say(legacy(args[0]));
        default -> null;
      });
  private final TaskScheduler scheduler = make(TaskScheduler.class, (self, method, args) -> {
    if (method.equals("runAsync")) {
      new Thread((Runnable) args[1]).start();
    } else if (method.equals("schedule") && args.length == 4) {
      timer.schedule((Runnable) args[1], (long) args[2], (TimeUnit) args[3]);
    }
    return null;
  });

  public BungeeProxy(File folder) throws ReflectiveOperationException {
    this.folder = folder;
    InvocationHandler handler = (self, method, args) -> serve(method.getName(), args);
    server = new ByteBuddy().subclass(ProxyServer.class).method(ElementMatchers.isAbstract())
        .intercept(InvocationHandlerAdapter.of(handler)).make()
        .load(ProxyServer.class.getClassLoader()).getLoaded().getConstructor().newInstance();
    ProxyServer.setInstance(server);
    pluginManager = new PluginManager(server);
  }

  interface Calls {
    Object call(Object self, String method, Object[] args);
  }

  /** An object of the interface whose calls go to calls; null is false for a boolean. */
  static <T> T make(Class<T> type, Calls calls) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (self, method, args) -> {
          Object result = switch (method.getName()) {
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            default -> calls.call(self, method.getName(), args);
          };
          return result == null && method.getReturnType() == boolean.class ? false : result;
        }));
  }

  private Object say(String line) {
    console.print(line);
    return null;
  }

  private static String legacy(Object text) {
    return text instanceof BaseComponent[] parts ? TextComponent.toLegacyText(parts)
        : text instanceof BaseComponent part ? part.toLegacyText() : Objects.toString(text, "");
  }

  private ProxiedPlayer player(String name) {
    return make(ProxiedPlayer.class, (self, method, args) -> switch (method) {
      case "getName" -> name;
      case "getServer" -> connections.get(self);
      case "isConnected" -> connections.containsKey(self);
      case "sendMessage" -> say("[" + name + "] message: " + legacy(args[0]));
      case "sendTitle" -> say("[" + name + "] " + args[0]);
      case "setTabHeader" ->
          say("[" + name + "] tab header: " + legacy(args[0]) + " | footer: " + legacy(args[1]));
      default -> null;
    });
  }

  /** Runs one console line. */
  public void run(String line) {
    String[] words = line.trim().split(" +");
    switch (words[0]) {
      case "connect" -> {
        ProxiedPlayer player = players.computeIfAbsent(words[1], this::player);
        ServerInfo info = make(ServerInfo.class,
            (self, method, args) -> method.equals("getName") ? words[2] : null);
        Server server = make(Server.class,
            (self, method, args) -> method.equals("getInfo") ? info : null);
        connections.put(player, server);
        pluginManager.callEvent(new ServerConnectedEvent(player, server));
      }
      case "quit" -> {
        // Unlike BungeeCord, a quit here fires no PlayerDisconnectEvent.
        ProxiedPlayer player = players.remove(words[1]);
        if (player != null) {
          connections.remove(player);
        }
      }
      // This only fires the event, while BungeeCord's greload also reloads the proxy
      // configuration.
      case "greload" -> pluginManager.callEvent(new ProxyReloadEvent(sender));
      default -> {
        if (!pluginManager.dispatchCommand(sender, line.trim())) {
          say("Command not found");
        }
      }
    }
  }

  /** The ProxyServer's answers to the plug-in and the PluginManager. */
  private Object serve(String method, Object[] args) {
    return switch (method) {
      case "getLogger" -> console.logger;
      case "getPlayers" -> players.values();
      case "getPluginManager" -> pluginManager;
      case "getConsole" -> sender;
      case "getPluginsFolder" -> new File(folder, "plugins");
      case "getScheduler" -> scheduler;
      case "getDisabledCommands" -> List.of();
      // This gives the key unchanged, while BungeeCord looks up the message and formats the
      // remaining arguments into it.
      case "getTranslation" -> args[0];
      case "getConfig" -> make(ProxyConfig.class, (self, name, values) -> null);
      case "createTitle" -> title();
      // Other calls, such as getPlayer or getServers, give null (or false for a boolean) here,
      // unlike BungeeCord.
      default -> null;
    };
  }

  /** A title keeps its parts and prints them as "title: T | subtitle: S". */
  private Title title() {
    Map<String, Object> parts = new HashMap<>();
    return make(Title.class, (self, method, args) -> {
      if (method.equals("toString")) {
        return "title: " + legacy(parts.get("title")) + " | subtitle: "
            + legacy(parts.get("subTitle"));
      }
      parts.put(method, args == null ? null : args[0]);
      return self;
    });
  }

  /** Starts with the plug-in jars in the folder given, and runs console lines until "stop". */
  public static void main(String[] args) throws Exception {
    BungeeProxy proxy = new BungeeProxy(new File("run/bungee"));
    proxy.pluginManager.detectPlugins(new File(args[0]));
    proxy.pluginManager.loadPlugins();
    proxy.pluginManager.enablePlugins();
    Console.read(proxy::run);
    proxy.pluginManager.getPlugins().forEach(Plugin::onDisable);
    System.exit(0);
  }
}
