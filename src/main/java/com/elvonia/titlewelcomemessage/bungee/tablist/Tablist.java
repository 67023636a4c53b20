package com.elvonia.titlewelcomemessage.bungee.tablist;

import com.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.elvonia.titlewelcomemessage.other.TagManager;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Tablist {

  private TWMBungee plugin;

  public Tablist(TWMBungee plugin) {
    this.plugin = plugin;
  }

  /**
   * Sends a frame of the header and footer every tablist.interval ticks while the player stays on
   * the server; blocks, so it runs on an async task.
   */
  public void sendTablist(ProxiedPlayer player, ServerInfo server) {
    for (int step = 0; player.isConnected() && player.getServer() != null
        && player.getServer().getInfo().equals(server); step++) {
      player.setTabHeader(frame(player, "tablist.header", step),
          frame(player, "tablist.footer", step));
      try {
        Thread.sleep(plugin.getConfig().getInt("tablist.interval") * 50L);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  private BaseComponent[] frame(ProxiedPlayer player, String path, int step) {
    String text = plugin.getConfig().getString(path).replaceAll("%player%", player.getName());
    return TextComponent.fromLegacyText(plugin.color(TagManager.animate(text, step)));
  }
}
