/*
 * Reacts to player joins and quits. On join it sends the configured welcome title, a first-join
 * title for new players (optionally delayed) and the animated tablist. It also starts a repeating
 * task that keeps the player's tab prefix and suffix in step with Vault or the config. prefixTasks
 * links each player to that task so the quit handler can cancel it, and the task removes its own
 * entry when tab prefixes are turned off.
 */
package com.elvonia.titlewelcomemessage.bukkit.listeners;

import com.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.elvonia.titlewelcomemessage.bukkit.bukkitutil.PlayerUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public class PluginListener implements Listener {

  private TWMBukkit plugin;
  /**
   * Keyed by the Player object; the repeating task writes it on every run, and it is cleared on
   * quit or when the task stops itself.
   */
  private Map<Player, BukkitTask> prefixTasks = new HashMap<>();

  public PluginListener(TWMBukkit plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void on(PlayerJoinEvent event) {
    Player player = event.getPlayer();
    if (plugin.getConfig().getBoolean("enable-title")) {
      // Here %player% is replaced before PlaceholderAPI runs, while the first-join texts below
      // replace it afterwards.
      String titleMessage = plugin.setPlaceholders(player, plugin
          .getConfig().getString("title-message").replaceAll("%player%", player.getName()));
      String subTitle = plugin.setPlaceholders(player, plugin.getConfig()
          .getString("subtitle-message").replaceAll("%player%", player.getName()));
      PlayerUtil.sendFullTitle(player, titleMessage, subTitle);
    }
    if (plugin.getConfig().getBoolean("enable-title-firstjoin")) {
      if (!player.hasPlayedBefore()) {
        String title = plugin.setPlaceholders(player, plugin.getConfig().getString("firstjoin-title"))
            .replaceAll("%player%", player.getName());
        String subtitle = plugin.setPlaceholders(player, plugin.getConfig().getString("firstjoin-subtitle"))
            .replaceAll("%player%", player.getName());
        // The delay is in server ticks, 20 per second; 0 or below sends the title at once, and 40
        // sends it two seconds later.
        int delay = plugin.getConfig().getInt("delay");
        if (delay <= 0) {
          PlayerUtil.sendFullTitle(player, title, subtitle);
        } else {
          plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            PlayerUtil.sendFullTitle(player, title, subtitle);
          }, delay);
        }
      }
    }
    if (plugin.getConfig().getBoolean("tablist.enable")) {
      plugin.sendAnimatedTablist(player);
    }
    // Refreshes the tab prefix every 100 ticks; the task stops itself once tab prefixes are disabled.
    new Runnable() {
      // The field initializer schedules this runnable itself: first run at once, then every 100
      // ticks, on the main thread.
      BukkitTask task = plugin.getServer().getScheduler()
          .runTaskTimer(plugin, this, 0L, 100L);

      @Override
      public void run() {
        // Putting the entry again on each run keeps the map pointing at this task, so the quit
        // handler can cancel it.
        prefixTasks.put(player, task);
        setPrefixSuffix(player);
        // Once tab prefixes are disabled, unregistering the team clears the prefix, and the task
        // then removes its entry and stops.
        if (!plugin.getConfig().getBoolean("enable-tab-prefix")) {
          if (PlayerUtil.getTeam(player) != null) {
            PlayerUtil.getTeam(player).unregister();
            prefixTasks.remove(player, task);
            task.cancel();
          }
        }
      }
    };
  }

  @EventHandler
  public void on(PlayerQuitEvent event) {
    Player player = event.getPlayer();
    if (prefixTasks.containsKey(player)) {
      // Cancelling stops the refresh task for a player who has left.
      prefixTasks.get(player).cancel();
      prefixTasks.remove(player);
    }
  }

  private void setPrefixSuffix(Player player) {
    if (plugin.getConfig().getBoolean("enable-tab-prefix")) {
      String prefix;
      String suffix;
      // When get-rank-prefixes is true, Vault's player prefix and suffix are used. When it is
      // false, the player's group selects custom-prefixes.<group>.prefix and .suffix, e.g. group
      // admin reads custom-prefixes.admin.prefix.
      if (plugin.getConfig().getBoolean("get-rank-prefixes")) {
        // join() blocks the main thread until Vault answers.
        prefix = PlayerUtil.getPlayerPrefix(player).join();
        suffix = PlayerUtil.getPlayerSuffix(player).join();
      } else {
        String playerGroup = PlayerUtil.getPlayerGroup(player).join();
        prefix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".prefix");
        suffix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".suffix");
      }
      setPrefixSuffix(player, prefix, suffix);
    }
  }

  private void setPrefixSuffix(Player player, String prefix, String suffix) {
    // An empty prefix replaces both values with the defaults, so a suffix given without a prefix
    // is dropped.
    if (isNullOrEmpty(prefix)) {
      prefix = plugin.getConfig().getString("default-prefixes.prefix");
      suffix = plugin.getConfig().getString("default-prefixes.suffix");
    }
    // With no suffix, setTablistPrefix sets the suffix to empty, clearing any earlier one.
    if (isNullOrEmpty(suffix)) {
      PlayerUtil.setTablistPrefix(player, prefix);
    } else {
      PlayerUtil.setTablistPrefixSuffix(player, prefix, suffix);
    }
  }

  private boolean isNullOrEmpty(String test) {
    return test == null || test.length() == 0;
  }
}
