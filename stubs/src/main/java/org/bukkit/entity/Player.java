package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: the server prints what the client would be shown. */
public class Player implements CommandSender {

  private final String name;
  private final boolean playedBefore;
  private final Set<String> ops;

  public Player(String name, boolean playedBefore, Set<String> ops) {
    this.name = name;
    this.playedBefore = playedBefore;
    this.ops = ops;
  }

  public String getName() {
    return name;
  }

  public boolean hasPlayedBefore() {
    return playedBefore;
  }

  public boolean isOnline() {
    return Bukkit.getServer().getOnlinePlayers().contains(this);
  }

  /** An operator holds every permission; other players hold none. */
  @Override
  public boolean hasPermission(String permission) {
    // The permission argument is ignored here; in Bukkit, other players still hold permissions
    // whose default is true, and an operator can be denied one.
    return ops.contains(name);
  }

  @Override
  public void sendMessage(String message) {
    show("message: " + message);
  }

  public void sendTitle(String title, String subtitle) {
    show("title: " + title + " | subtitle: " + subtitle);
  }

  public void setPlayerListHeaderFooter(String header, String footer) {
    show("tab header: " + header + " | footer: " + footer);
  }

  private void show(String shown) {
    Bukkit.getServer().print("[" + name + "] " + shown);
  }
}
