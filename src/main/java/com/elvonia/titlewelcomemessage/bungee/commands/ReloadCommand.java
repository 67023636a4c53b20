/*
 * Registers the titlereload proxy command under the titlewelcomemsg.reload permission; it asks the
 * plugin to reload, then tells the sender in green that it worked, and offers no tab completions.
 */
package com.elvonia.titlewelcomemessage.bungee.commands;

import com.elvonia.titlewelcomemessage.bungee.TWMBungee;

import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public class ReloadCommand extends Command implements TabExecutor {

  private TWMBungee plugin;

  public ReloadCommand(TWMBungee plugin) {
    super("titlereload", "titlewelcomemsg.reload");
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender sender, String[] args) {
    // The confirmation below only goes out after reload returns, so an exception from reload means
    // the sender gets no message.
    plugin.reload();
    sender.sendMessage(
        new ComponentBuilder("Plugin reloaded successfully").color(ChatColor.GREEN).create());
  }

  @Override
  public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
    return Collections.emptyList();
  }
}
