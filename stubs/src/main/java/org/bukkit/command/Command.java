package org.bukkit.command;

/** Stand-in for Bukkit's Command and PluginCommand: a command that plugin.yml declares. */
public class Command {

  private final String name;
  private final String permission;
  private TabExecutor executor;
  private TabExecutor completer;
  private String permissionMessage;

  public Command(String name, String permission) {
    this.name = name;
    this.permission = permission;
  }

  public String getName() {
    return name;
  }

  public void setExecutor(TabExecutor executor) {
    this.executor = executor;
  }

  public void setTabCompleter(TabExecutor completer) {
    this.completer = completer;
  }

  public void setPermissionMessage(String permissionMessage) {
    this.permissionMessage = permissionMessage;
  }

  /** As Bukkit does, a sender without the plugin.yml permission gets the permission message. */
  public boolean execute(CommandSender sender, String[] args) {
    if (permission != null && !sender.hasPermission(permission)) {
      sender.sendMessage(permissionMessage);
      return true;
    }
    return executor.onCommand(sender, this, name, args);
  }
}
