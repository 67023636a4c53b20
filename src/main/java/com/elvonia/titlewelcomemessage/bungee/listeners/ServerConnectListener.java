/*
 * Shows a per-server title and subtitle each time a player connects to any backend server. It
 * looks both up under keys built from the server's name, replaces %player% with the player's name,
 * and sends them at once or after titles.delay ticks.
 */
package com.elvonia.titlewelcomemessage.bungee.listeners;

import com.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.elvonia.titlewelcomemessage.bungee.bungeeutil.PlayerUtil;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerConnectListener implements Listener {

  private TWMBungee plugin;

  public ServerConnectListener(TWMBungee main) {
    this.plugin = main;
  }

  @EventHandler
  public void on(ServerConnectedEvent event) {
    ProxiedPlayer player = event.getPlayer();
    String serverName = event.getServer().getInfo().getName();
    // For a server named lobby the keys are titles.lobby-title and titles.lobby-subtitle; the name
    // is used with its case unchanged.
    String title = plugin.getConfig().getString("titles." + serverName + "-title").replaceAll(
        "%player%", player.getName());
    String subTitle = plugin.getConfig().getString("titles." + serverName + "-subtitle").replaceAll(
        "%player%", player.getName());
    // One delay value applies to every server; for example, 20 ticks waits 1000 ms before the
    // send.
    int delay = plugin.getConfig().getInt("titles.delay");
    if (delay <= 0) {
      PlayerUtil.sendFullTitle(player, title, subTitle);
    } else {
      // delay is configured in ticks (50 ms each)
      plugin.getProxy()
          .getScheduler()
          .schedule(plugin,
              () -> PlayerUtil.sendFullTitle(player, title, subTitle),
              delay * 50,
              TimeUnit.MILLISECONDS);
    }
  }
}
