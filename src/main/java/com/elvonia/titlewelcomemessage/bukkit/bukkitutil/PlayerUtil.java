/*
 * Static helpers for per-player scoreboard teams, Vault group, prefix and suffix lookups, and
 * title sending. The static initializer captures the plugin instance, the server's main scoreboard
 * and the Vault Chat from TWMBukkit, so the class must first be used after onEnable has run
 * setupChat. Each tab prefix lives on a team named after the player.
 */
package com.elvonia.titlewelcomemessage.bukkit.bukkitutil;

import com.elvonia.titlewelcomemessage.bukkit.TWMBukkit;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class PlayerUtil {

  private static TWMBukkit plugin;
  private static Scoreboard scoreboard;
  private static Chat chat;

  static {
    plugin = TWMBukkit.getPlugin(TWMBukkit.class);
    scoreboard = plugin.getServer().getScoreboardManager().getMainScoreboard();
    chat = plugin.getChat();
  }

  public static void setTablistPrefix(Player player, String prefix) {
    setTablistPrefixSuffix(player, prefix, "");
  }

  /**
   * Reuses or creates the player's team and adds the player's name as an entry, so repeated calls
   * just overwrite the prefix and suffix.
   */
  public static void setTablistPrefixSuffix(Player player, String prefix, String suffix) {
    Team team = scoreboard.getTeam(player.getName());
    if (team == null) {
      team = scoreboard.registerNewTeam(player.getName());
    }
    team.setPrefix(plugin.color(prefix));
    team.setSuffix(plugin.color(suffix));
    team.addEntry(player.getName());
  }

  /**
   * These Vault lookups run through supplyAsync on the common fork-join pool; callers that join()
   * wait for the result.
   */
  public static CompletableFuture<String> getPlayerGroup(Player player) {
    return CompletableFuture
        .supplyAsync(() -> chat.getPrimaryGroup(player));
  }

  public static CompletableFuture<String> getPlayerPrefix(Player player) {
    // A null prefix from Vault becomes an empty string before coloring.
    return CompletableFuture
        .supplyAsync(() -> plugin.color(Objects.toString(chat.getPlayerPrefix(player), "")));
  }

  public static CompletableFuture<String> getPlayerSuffix(Player player) {
    return CompletableFuture
        .supplyAsync(() -> plugin.color(Objects.toString(chat.getPlayerSuffix(player), "")));
  }

  /**
   * A missing team is created here, so this returns a team for any player.
   */
  public static Team getTeam(Player player) {
    return scoreboard.getTeam(player.getName()) == null
        ? scoreboard.registerNewTeam(player.getName())
        : scoreboard.getTeam(player.getName());
  }

  public static void sendFullTitle(Player player, String title, String subtitle) {
    player.sendTitle(plugin.color(title), plugin.color(subtitle));
  }
}
