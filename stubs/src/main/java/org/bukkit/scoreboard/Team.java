package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's Team. The server prints "[NAME] tab name: PREFIXNAMESUFFIX" each time an
 * entry's name in the tab list changes.
 */
public class Team {

  private final Scoreboard scoreboard;
  private final String name;
  private final Map<String, String> shown = new ConcurrentHashMap<>();
  private String prefix = "";
  private String suffix = "";

  Team(Scoreboard scoreboard, String name) {
    this.scoreboard = scoreboard;
    this.name = name;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
    show();
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
    show();
  }

  public void addEntry(String entry) {
    // Unlike Bukkit, the entry stays on any other team of the scoreboard it already belongs to.
    shown.putIfAbsent(entry, entry);
    show();
  }

  public void unregister() {
    scoreboard.teams.remove(name, this);
    prefix = suffix = "";
    show();
    shown.clear();
  }

  private synchronized void show() {
    shown.replaceAll((entry, last) -> {
      String now = prefix + entry + suffix;
      if (!now.equals(last)) {
        Bukkit.getServer().print("[" + entry + "] tab name: " + now);
      }
      return now;
    });
  }
}
