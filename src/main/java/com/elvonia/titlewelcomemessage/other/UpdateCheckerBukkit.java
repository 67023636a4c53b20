/*
 * Checks for a newer release off the main thread. fetch reads one line from a web address and
 * compares it with the running version. On any difference it builds a notice, prints it to the
 * console, and registers this object as a join listener, so that later joiners with the permission
 * see the same notice.
 */
package com.elvonia.titlewelcomemessage.other;

import com.elvonia.titlewelcomemessage.bukkit.TWMBukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Asks the address in the system property twm.update-url + the resource id for the latest version.
 */
public class UpdateCheckerBukkit implements Listener {

  private TWMBukkit plugin;
  private int resourceId;
  private String permission;
  private String message;

  public UpdateCheckerBukkit(TWMBukkit plugin, int resourceId, String permission) {
    this.plugin = plugin;
    this.resourceId = resourceId;
    this.permission = permission;
  }

  /**
   * On a new version, tells the console and then each joining player holding the permission.
   */
  public void fetch() {
    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
      // The address is the property's value, or the default, with resourceId appended; the tests
      // point the property at a local server.
      String address = System.getProperty("twm.update-url",
          "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
      try (BufferedReader reader = new BufferedReader(
          new InputStreamReader(new URL(address).openStream()))) {
        String latest = reader.readLine();
        String current = plugin.getDescription().getVersion();
        // Any mismatch counts, including an older or differently formatted version. An empty reply
        // makes readLine return null, which also differs from current.
        if (!current.equals(latest)) {
          message = plugin.color("&e[TitleWelcomeMessage] Version &a" + latest
              + "&e is out, this server runs &c" + current + "&e.");
          // The join handler is registered only after a mismatch and after message is set, so on()
          // only ever sends a built notice.
          plugin.getServer().getPluginManager().registerEvents(this, plugin);
          plugin.getServer().getConsoleSender().sendMessage(message);
        }
      } catch (IOException exc) {
        // Network and read failures only log a warning; no listener is registered and no notice is
        // made.
        plugin.getLogger().warning("Could not check for updates: " + exc);
      }
    });
  }

  @EventHandler
  public void on(PlayerJoinEvent event) {
    if (event.getPlayer().hasPermission(permission)) {
      event.getPlayer().sendMessage(message);
    }
  }
}
