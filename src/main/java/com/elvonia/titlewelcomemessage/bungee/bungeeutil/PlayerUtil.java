/*
 * Static helpers that turn '&'-coded text into chat components, either for a title with a subtitle
 * sent to one proxied player or for a chat message sent to any sender.
 */
package com.elvonia.titlewelcomemessage.bungee.bungeeutil;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PlayerUtil {

  public static void sendFullTitle(ProxiedPlayer player, String title, String subTitle) {
    // Both lines go through colour translation and then legacy-text parsing, so "&a" codes become
    // component colours.
    player.sendTitle(ProxyServer.getInstance().createTitle()
        .title(TextComponent.fromLegacyText(color(title)))
        .subTitle(TextComponent.fromLegacyText(color(subTitle))));
  }

  public static void convertedMessage(CommandSender sender, String message) {
    sender.sendMessage(TextComponent.fromLegacyText(color(message)));
  }

  private static String color(String msg) {
    return ChatColor.translateAlternateColorCodes('&', msg);
  }
}
