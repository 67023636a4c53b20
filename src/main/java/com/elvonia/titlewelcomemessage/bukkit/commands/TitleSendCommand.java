/*
 * Handles /titlesend: it broadcasts the joined arguments as a title with an empty subtitle to
 * every online player and then confirms to the sender.
 */
package com.elvonia.titlewelcomemessage.bukkit.commands;

import com.google.common.base.Joiner;
import com.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.elvonia.titlewelcomemessage.bukkit.bukkitutil.PlayerUtil;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class TitleSendCommand implements TabExecutor {

  private TWMBukkit plugin;

  public TitleSendCommand(TWMBukkit plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (command.getName().equalsIgnoreCase("titlesend")) {
      // Without the permission nothing is sent, and returning true stops Bukkit from printing the
      // command's usage text.
      if (sender.hasPermission("titlewelcomemsg.title")) {
        if (args.length == 0) {
          sender.sendMessage(plugin.color(plugin.getConfig().getString("usage")));
        } else {
          // Arguments are joined with single spaces, e.g. ["&aHello", "world"] gives "&aHello
          // world", shown in green.
          String title = plugin.color(Joiner.on(' ').join(args));
          plugin.getServer().getOnlinePlayers().forEach(player -> {
            PlayerUtil.sendFullTitle(player, title, "");
          });
          sender.sendMessage(plugin.color(plugin.getConfig().getString("sucess-title-send")));
        }
      }
      return true;
    }
    return true;
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    if (command.getName().equalsIgnoreCase("titlesend")) {
      // An empty list suppresses Bukkit's default player-name completion, while null would keep
      // it.
      return Collections.emptyList();
    }
    return null;
  }
}
