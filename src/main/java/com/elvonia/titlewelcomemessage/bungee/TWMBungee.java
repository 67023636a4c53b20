/*
 * Bungee side of the plugin. On enable it makes sure config.yml exists in the data folder, copying
 * the bundled bungeeconfig.yml the first time. It then loads that file and registers the tablist
 * helper, four listeners and two commands, all of which read settings through getConfig. reload
 * can be called again later to swap in a freshly loaded Configuration, and color translates '&'
 * codes for messages.
 */
package com.elvonia.titlewelcomemessage.bungee;

import com.elvonia.titlewelcomemessage.bungee.commands.ReloadCommand;
import com.elvonia.titlewelcomemessage.bungee.commands.TitleSendCommand;
import com.elvonia.titlewelcomemessage.bungee.listeners.ProxyJoinListener;
import com.elvonia.titlewelcomemessage.bungee.listeners.ProxyReloadListener;
import com.elvonia.titlewelcomemessage.bungee.listeners.ServerConnectListener;
import com.elvonia.titlewelcomemessage.bungee.listeners.TablistListener;
import com.elvonia.titlewelcomemessage.bungee.tablist.Tablist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class TWMBungee extends Plugin {

  private Configuration config;
  private Tablist tablist;

  public TWMBungee() {
  }

  // For tests: BungeeCord's constructor for a plugin that no plugin class loader made.
  protected TWMBungee(ProxyServer proxy, PluginDescription description) {
    super(proxy, description);
  }

  @Override
  public void onEnable() {
    File file = new File(getDataFolder(), "config.yml");
    if (!file.exists()) {
      // The folder must exist before Files.copy can create the file inside it.
      getDataFolder().mkdirs();
      try (InputStream in = getResourceAsStream("bungeeconfig.yml")) {
        // Files.copy refuses an existing target; the exists check above means it only runs on a
        // first start.
        Files.copy(in, file.toPath());
      } catch (IOException e) {
        // A failed copy is only printed, so enabling goes on and the reload below may find no
        // file.
        e.printStackTrace();
      }
    }
    // The config is loaded before the tablist, listeners and commands are built, so none of them
    // sees a null config at start.
    reload();
    tablist = new Tablist(this);
    PluginManager manager = getProxy().getPluginManager();
    manager.registerListener(this, new ProxyJoinListener(this));
    manager.registerListener(this, new ServerConnectListener(this));
    manager.registerListener(this, new TablistListener(this));
    manager.registerListener(this, new ProxyReloadListener(this));
    manager.registerCommand(this, new ReloadCommand(this));
    manager.registerCommand(this, new TitleSendCommand(this));
  }

  public void reload() {
    try {
      // Each reload replaces the whole Configuration object, so callers fetch it through getConfig
      // each time rather than keeping a copy; if loading throws, config keeps its previous value,
      // which is null on the first enable.
      config = ConfigurationProvider.getProvider(YamlConfiguration.class)
          .load(new File(getDataFolder(), "config.yml"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public Configuration getConfig() {
    return config;
  }

  public Tablist getTablist() {
    return tablist;
  }

  /**
   * Turns '&' codes into section-sign codes, e.g. "&aHi" becomes green "Hi".
   */
  public String color(String msg) {
    return ChatColor.translateAlternateColorCodes('&', msg);
  }
}
