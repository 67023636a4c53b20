/*
 * When a player connects to the server named by def-server-name (case ignored) and enable-tablist
 * is true, hands the player and that server's info to the plugin's tablist object on an async
 * proxy task, not on the event thread.
 */
package com.elvonia.titlewelcomemessage.bungee.listeners;

import com.elvonia.titlewelcomemessage.bungee.TWMBungee;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class TablistListener implements Listener {

  private TWMBungee plugin;

  public TablistListener(TWMBungee main) {
    this.plugin = main;
  }

  @EventHandler
  public void on(ServerConnectedEvent event) {
    ProxiedPlayer player = event.getPlayer();
    if (event.getServer().getInfo().getName().equalsIgnoreCase(plugin.getConfig().getString(
        "def-server-name")) && plugin.getConfig().getBoolean("enable-tablist")) {
      plugin.getProxy().getScheduler().runAsync(plugin,
          () -> plugin.getTablist().sendTablist(player, event.getServer().getInfo()));
    }
  }
}
