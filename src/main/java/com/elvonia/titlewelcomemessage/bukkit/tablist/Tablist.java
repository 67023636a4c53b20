package com.elvonia.titlewelcomemessage.bukkit.tablist;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Tablist {

  // The server class's package ends in the NMS version, e.g. v1_16_R3.
  public String getNMSVersion() {
    String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
    return serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
  }

  public void setHeaderFooter(Player player, String header, String footer) {
    player.setPlayerListHeaderFooter(header, footer);
  }
}
