/*
 * Shows a configured title and subtitle when a player connects to the backend server whose name
 * equals def-server-name, ignoring case; other servers are ignored. %player% in both texts becomes
 * the player's name, and the title is sent at once or after on-proxy-connect-delay ticks through
 * the proxy scheduler.
 */
package com.elvonia.titlewelcomemessage.bungee.listeners;

import com.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.elvonia.titlewelcomemessage.bungee.bungeeutil.PlayerUtil;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyJoinListener implements Listener {

  private TWMBungee plugin;

  public ProxyJoinListener(TWMBungee plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onServerConnect(ServerConnectedEvent event) {
    ProxiedPlayer player = event.getPlayer();
    if (event.getServer().getInfo().getName().equalsIgnoreCase(plugin.getConfig().getString(
        "def-server-name"))) {
      // Both texts are built before any scheduling, so a delayed send uses the config values read
      // at connect time.
      String title = plugin.getConfig().getString("title-on-proxy-connect").replaceAll(
          "%player%", player.getName());
      String subTitle = plugin.getConfig().getString("subtitle-on-proxy-connect").replaceAll(
          "%player%", player.getName());
      int delay = plugin.getConfig().getInt("on-proxy-connect-delay");
      // A delay of zero or less sends at once; for example, 40 ticks schedules the send 40 × 50 =
      // 2000 ms later.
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
}
