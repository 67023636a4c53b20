/*
 * Lets a sender holding titlewelcomemsg.reload make the plugin reread its settings and get a green
 * confirmation. Others get no reply from this executor, and tab completion offers nothing.
 */
package com.elvonia.titlewelcomemessage.bukkit.commands;

import com.elvonia.titlewelcomemessage.bukkit.TWMBukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class ReloadCommand implements TabExecutor {

  private TWMBukkit plugin;

  public ReloadCommand(TWMBukkit plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (sender.hasPermission("titlewelcomemsg.reload")) {
      plugin.reload();
      sender.sendMessage(plugin.color("&aPlugin reloaded successfully"));
    }
    // Returning true even when the permission is missing stops Bukkit from printing the command's
    // usage text.
    return true;
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    return Collections.emptyList();
  }
}
