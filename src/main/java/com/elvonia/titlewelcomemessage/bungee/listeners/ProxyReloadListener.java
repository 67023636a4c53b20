/*
 * Reloads the plugin's own state whenever the proxy fires its reload event, so a proxy-wide reload
 * refreshes it too, without titlereload.
 */
package com.elvonia.titlewelcomemessage.bungee.listeners;

import com.elvonia.titlewelcomemessage.bungee.TWMBungee;

import net.md_5.bungee.api.event.ProxyReloadEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyReloadListener implements Listener {

  private TWMBungee plugin;

  public ProxyReloadListener(TWMBungee main) {
    this.plugin = main;
  }

  @EventHandler
  public void on(ProxyReloadEvent event) {
    plugin.reload();
  }
}
