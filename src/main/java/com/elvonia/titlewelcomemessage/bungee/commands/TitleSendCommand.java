/*
 * Registers the titlesend proxy command under the titlewelcomemsg.title permission. It joins its
 * arguments into one colored line, shows that line as a title to every player on the proxy at that
 * moment, and answers with the configured success message. With no arguments it answers with the
 * configured usage text instead.
 */
package com.elvonia.titlewelcomemessage.bungee.commands;

import com.google.common.base.Joiner;
import com.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.elvonia.titlewelcomemessage.bungee.bungeeutil.PlayerUtil;

import java.util.Collections;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public class TitleSendCommand extends Command implements TabExecutor {

  private TWMBungee plugin;

  public TitleSendCommand(TWMBungee plugin) {
    super("titlesend", "titlewelcomemsg.title");
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender sender, String[] args) {
    if (args.length == 0) {
      PlayerUtil.convertedMessage(sender, plugin.getConfig().getString("messages.usage"));
    } else {
      // Arguments are joined with single spaces and colored once, so typing Hello &aworld as two
      // words yields one line, and every player gets that same string.
      String colorMessage = plugin.color(Joiner.on(' ').join(args));
      plugin.getProxy().getPlayers().forEach(player -> player.sendTitle(plugin.getProxy()
          .createTitle()
          .title(TextComponent.fromLegacyText(colorMessage))));
      PlayerUtil.convertedMessage(sender,
          plugin.getConfig().getString("messages.success-send"));
    }
  }

  @Override
  public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
    return Collections.emptyList();
  }
}
