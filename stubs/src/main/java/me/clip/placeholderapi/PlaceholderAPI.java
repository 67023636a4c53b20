package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/** Stand-in for PlaceholderAPI: knows %player_name% and leaves other text as it is. */
public class PlaceholderAPI {

  public static String setPlaceholders(Player player, String text) {
    return text.replace("%player_name%", player.getName());
  }
}
