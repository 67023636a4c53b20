/*
 * Bootstraps the plugin on a Bukkit server. It hooks into Vault's chat service, starts metrics and
 * builds the tablist helpers. It saves the default config, registers the join/quit listener and
 * two commands, prints a banner with the detected server type and can check for updates. Other
 * classes reach shared state through it: the Vault Chat instance, the tablist sender and NMS
 * helper, and the placeholder and color helpers. setupChat must run first, because it can disable
 * the plugin, and the rest of onEnable is then skipped. reload re-reads the config and the license
 * file.
 */
package com.elvonia.titlewelcomemessage.bukkit;

import com.github.elvonia.titlewelcomemessage.other.metrics.bukkit.Metrics;
import com.elvonia.titlewelcomemessage.bukkit.commands.ReloadCommand;
import com.elvonia.titlewelcomemessage.bukkit.commands.TitleSendCommand;
import com.elvonia.titlewelcomemessage.bukkit.listeners.PluginListener;
import com.elvonia.titlewelcomemessage.bukkit.tablist.Tablist;
import com.elvonia.titlewelcomemessage.bukkit.tablist.TablistSender;
import com.elvonia.titlewelcomemessage.other.LicenseTXT;
import com.elvonia.titlewelcomemessage.other.UpdateCheckerBukkit;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class TWMBukkit extends JavaPlugin {

  private Tablist tablist;
  private Chat chat = null;
  private TablistSender sender;
  private LicenseTXT license;

  public void onEnable() {
    setupChat();
    // setupChat disables the plugin when Vault or a chat provider is missing, and this check then
    // skips all remaining setup, so a disabled plugin registers no listener or command.
    if (getServer().getPluginManager().isPluginEnabled(this)) {
      setupMetrics();
      if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
        getServer()
            .getConsoleSender()
            .sendMessage(color("&a[TitleWelcomeMessage] PlaceholderAPI found!"));
      } else {
        getLogger()
            .warning(
                "PlaceholderAPI not found. Install if you want supa dupa cool placeholders.");
      }
      // tablist must exist before the banner below, whose parseVersions call reads its NMS version
      // on Paper; the sender backs sendAnimatedTablist, which the join listener calls.
      sender = new TablistSender(this);
      tablist = new Tablist();
      license = new LicenseTXT(getDataFolder());
      // Writes config.yml only when it is absent, and does so before registerCommand reads
      // noperm-message and before any listener reads settings.
      saveDefaultConfig();
      getServer().getPluginManager().registerEvents(new PluginListener(this), this);
      registerCommand("titlereload", new ReloadCommand(this));
      registerCommand("titlesend", new TitleSendCommand(this));
      getServer()
          .getConsoleSender()
          .sendMessage(
              color(
                  "\n"
                      + "&2  _________          ____  __ \n"
                      + "&2 |__   __\\ \\        / /  \\/  |\n"
                      + "&2    | |   \\ \\  /\\  / /| \\  / |   &3Developer: &9SampleDev\n"
                      + "&2    | |    \\ \\/  \\/ / | |\\/| |   &aStable version: &6"
                      + getDescription().getVersion()
                      + "\n"
                      + "&2    | |     \\  /\\  /  | |  | |   &3Plugin running on "
                      + getEnivorment()
                      + " version &9"
                      + parseVersions()
                      + "\n"
                      + "&2    |_|      \\/  \\/   |_|  |_|\n"));
      // The update check is created and fetched only when update-checking is true in the config.
      if (getConfig().getBoolean("update-checking")) {
        UpdateCheckerBukkit checker = new UpdateCheckerBukkit(this, 57500,
            "titlwelcomemsg.updatechecking");
        checker.fetch();
      }
    }
  }

  public void onDisable() {
    getLogger().info("Plugin disabled!");
  }

  private void setupChat() {
    if (getServer().getPluginManager().getPlugin("Vault") == null) {
      getLogger()
          .severe("Vault cannot be found. Install Vault and restart the server, I'm disabling...");
      getServer().getPluginManager().disablePlugin(this);
      return;
    }
    // Vault can be installed without any plugin registering a Chat service, so the registration is
    // checked separately from Vault's presence.
    RegisteredServiceProvider<Chat> provider = getServer().getServicesManager()
        .getRegistration(Chat.class);
    if (provider == null) {
      getLogger().severe("Vault provider cannot be found.");
      getLogger()
          .severe(
              "Vault provider is every permissions plugin supporting Vault." +
                  " Install one of them and restart the server, I'm disabling...");
      getServer().getPluginManager().disablePlugin(this);
      return;
    }
    // Stored for PlayerUtil, whose static initializer copies it through getChat the first time
    // that class is used.
    chat = provider.getProvider();
    String providerName = provider.getPlugin().getDescription().getFullName();
    getServer().getConsoleSender().sendMessage(
        color("&a[TitleWelcomeMessage] Hooked into Vault and provider " + providerName
            + " successfully."));
  }

  public void sendAnimatedTablist(Player player) {
    sender.sendTablist(player);
  }

  public Chat getChat() {
    return chat;
  }

  /**
   * getCommand returns the command declared in the plugin descriptor, and the same object serves
   * as executor and tab completer. The no-permission message is colored once here at registration,
   * so reloading the config later does not change it.
   */
  private void registerCommand(String name, TabExecutor executor) {
    getCommand(name).setExecutor(executor);
    getCommand(name).setPermissionMessage(color(getConfig().getString("noperm-message")));
    getCommand(name).setTabCompleter(executor);
  }

  /**
   * Runs the text through PlaceholderAPI only while that plugin is enabled, so this plugin also
   * works without it; otherwise the input comes back unchanged.
   */
  public String setPlaceholders(Player player, String toSet) {
    if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
      return PlaceholderAPI.setPlaceholders(player, toSet);
    } else {
      return toSet;
    }
  }

  /**
   * Adds the NMS version only on Paper, as the server version, then " with NMS ", then
   * tablist.getNMSVersion(); Spigot and CraftBukkit show just getServer().getVersion().
   */
  private String parseVersions() {
    if (getEnivorment().equalsIgnoreCase("Paper")) {
      return getServer().getVersion() + " with NMS " + tablist.getNMSVersion();
    } else {
      return getServer().getVersion();
    }
  }

  /**
   * Registers a pie chart that reports a single Yes or No entry with count 1, depending on whether
   * PlaceholderAPI is enabled at the moment the chart is sampled.
   */
  private void setupMetrics() {
    Metrics metrics = new Metrics(this);
    metrics.addCustomChart(new Metrics.AdvancedPie("using_placeholderapi", () -> {
      Map<String, Integer> map = new HashMap<>();
      if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
        map.put("Yes", 1);
      } else {
        map.put("No", 1);
      }
      return map;
    }));
  }

  /**
   * Listeners call getConfig on every event, so they see the new values at once after this runs.
   */
  public void reload() {
    reloadConfig();
    license.reloadFile();
  }

  /**
   * Detects the server software by probing for a config class. Paper is tried first because Paper
   * also carries Spigot's classes, then Spigot, and CraftBukkit is the fallback.
   */
  private String getEnivorment() {
    try {
      Class.forName("com.destroystokyo.paper.PaperConfig");
      return "Paper";
    } catch (ClassNotFoundException exc) {
      try {
        Class.forName("org.spigotmc.SpigotConfig");
        return "Spigot";
      } catch (ClassNotFoundException exc1) {
        return "CraftBukkit";
      }
    }
  }

  public Tablist getTablist() {
    return tablist;
  }

  /**
   * Turns & color codes into section-sign codes, e.g. "&aHi" becomes "Hi" in green.
   */
  public String color(String msg) {
    return ChatColor.translateAlternateColorCodes('&', msg);
  }
}
