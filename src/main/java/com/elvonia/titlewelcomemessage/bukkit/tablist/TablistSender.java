/*
 * Animates each player's tab list header and footer. sendTablist starts one repeating timer per
 * player. Each run builds both texts from config, with the player's name, placeholders, the
 * current animation step and colour codes applied. The timer cancels itself once the player is
 * offline.
 */
package com.elvonia.titlewelcomemessage.bukkit.tablist;

import com.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.elvonia.titlewelcomemessage.other.TagManager;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TablistSender {

  private TWMBukkit plugin;

  public TablistSender(TWMBukkit plugin) {
    this.plugin = plugin;
  }

  /**
   * Sends a frame of the header and footer every tablist.interval ticks until the player leaves.
   */
  public void sendTablist(Player player) {
    new Runnable() {
      int step = 0;
      // This field initializer schedules the anonymous Runnable itself, so creating the object is
      // what starts the timer.
      BukkitTask task = plugin.getServer().getScheduler()
          .runTaskTimer(plugin, this, 0L, plugin.getConfig().getInt("tablist.interval"));

      @Override
      public void run() {
        if (!player.isOnline()) {
          task.cancel();
          return;
        }
        plugin.getTablist().setHeaderFooter(player, frame(player, "tablist.header", step),
            frame(player, "tablist.footer", step));
        step++;
      }
    };
  }

  private String frame(Player player, String path, int step) {
    String text = plugin.setPlaceholders(player, plugin.getConfig().getString(path)
        .replaceAll("%player%", player.getName()));
    return plugin.color(TagManager.animate(text, step));
  }
}
