package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the '&'-code translation, handed on to BungeeCord's. */
public class ChatColor {

  public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
    return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar,
        textToTranslate);
  }
}
