package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Bukkit's Scoreboard: its teams by name. */
public class Scoreboard {

  final Map<String, Team> teams = new ConcurrentHashMap<>();

  public Team getTeam(String name) {
    return teams.get(name);
  }

  public Team registerNewTeam(String name) {
    // A name already in use is replaced, while Bukkit throws instead.
    Team team = new Team(this, name);
    teams.put(name, team);
    return team;
  }
}
