/*
 * End-to-end tests of the Bukkit plugin on an in-process test server. A single server hosting
 * Vault, PlaceholderAPI and Ranks is shared by all tests, along with its recorded console lines.
 * Each test rewrites config.yml from the bundled copy with its own edits and runs titlereload. It
 * then drives joins, quits, ranks and commands as console lines and checks the lines recorded. A
 * local HTTP server answers update checks with version 9.9.
 */
package com.elvonia.titlewelcomemessage.bukkit;

import static com.elvonia.titlewelcomemessage.TestHost.await;
import static com.elvonia.titlewelcomemessage.TestHost.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvonia.titlewelcomemessage.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TWMBukkitTest {

  @TempDir
  static Path folder;
  static Server server;
  static JavaPlugin plugin;
  static List<String> out;

  @BeforeAll
  static void start() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build the update
    // address.
    HttpServer updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    updates.createContext("/", exchange -> {
      // The length 3 is the byte count of "9.9" written next.
      exchange.sendResponseHeaders(200, 3);
      exchange.getResponseBody().write("9.9".getBytes());
      exchange.close();
    });
    updates.start();
    // Set before the plugin loads, so its update check queries this local server rather than the
    // public one.
    System.setProperty("twm.update-url", "http://localhost:" + updates.getAddress().getPort() + "/");
    // Built first, this server is the one Bukkit.getServer returns; the extra servers in later
    // tests do not replace it.
    server = new Server(folder.toFile(), "Vault", "PlaceholderAPI", "Ranks");
    plugin = server.load(TWMBukkitTest.class.getClassLoader());
    out = server.console.out;
  }

  /**
   * All tests share this server and folder, so each one rewrites the whole config first to drop
   * earlier tests' edits.
   */
  static void config(String... edits) throws Exception {
    TestHost.config(folder.resolve("plugins/TitleWelcomeMessage/config.yml"), "/config.yml", edits);
    server.run("titlereload");
  }

  @Test
  void enablesWithVaultAndChatProviderElseDisablesItself() throws Exception {
    assertTrue(server.getPluginManager().isPluginEnabled(plugin));
    Path data = folder.resolve("plugins/TitleWelcomeMessage");
    assertTrue(Files.exists(data.resolve("config.yml")) && Files.exists(data.resolve("license.txt")));
    // "bare" hosts nothing, so Vault is missing; "vault" below hosts Vault but not Ranks, so no
    // chat provider is registered.
    Server bare = new Server(folder.resolve("bare").toFile());
    assertFalse(bare.getPluginManager().isPluginEnabled(bare.load(getClass().getClassLoader())));
    assertTrue(bare.console.out.contains("[SEVERE] Vault cannot be found. Install Vault and"
        + " restart the server, I'm disabling..."));
    Server vault = new Server(folder.resolve("vault").toFile(), "Vault");
    assertFalse(vault.getPluginManager().isPluginEnabled(vault.load(getClass().getClassLoader())));
    assertTrue(vault.console.out.contains("[SEVERE] Vault provider cannot be found."));
  }

  @Test
  void joinTitleNamesThePlayerAndSetsPlaceholders() throws Exception {
    config();
    server.run("join Steve");
    assertTrue(out.contains("[Steve] title: §aWelcome §eSteve | subtitle: §7Enjoy your stay, Steve"));
  }

  @Test
  void firstJoinTitleOnlyOnFirstJoinAfterDelay() throws Exception {
    // Shortens the first-join delay so the title arrives within await's five seconds.
    config("delay: 60", "delay: 10");
    String title = "[Alex] title: §6Welcome for the first time, Alex! | subtitle: §7Have fun";
    server.run("join Alex");
    // Checked right after joining, so the title must not be there yet, which shows the delay.
    assertFalse(out.contains(title));
    await(out, title);
    server.run("quit Alex");
    server.run("join Alex");
    Thread.sleep(1000);
    // The second join counts as played before, because the server remembers names, so the
    // first-join title appears exactly once.
    assertEquals(1, count(out, title));
  }

  @Test
  void tabPrefixesFromRankOrGroupOrDefaultsTillQuitOrDisabled() throws Exception {
    config();
    // The words split as name Rex, group admin, prefix "&c[Admin]" and suffix "&7*", which the
    // Ranks chat provider returns.
    server.run("rank Rex admin &c[Admin] &7*");
    server.run("join Rex");
    server.run("join Dan");
    // Rex gets his rank's prefix and suffix around his name; Dan has no rank line, so he falls to
    // the default group's format.
    await(out, "[Rex] tab name: §c[Admin]Rex§7*");
    await(out, "[Dan] tab name: §7Dan");
    config("get-rank-prefixes: true", "get-rank-prefixes: false");
    server.run("rank Gil admin");
    server.run("join Gil");
    // With rank prefixes off, Gil's group admin picks the configured admin format instead of a
    // prefix from the rank line.
    await(out, "[Gil] tab name: §c[Admin] Gil §7*");
    server.run("quit Dan");
    server.run("rank Dan admin");
    long names = count(out, "[Dan] tab name");
    // Dan has quit and then gets a rank, so no new tab name should appear for him once the refresh
    // interval has passed.
    Thread.sleep(5500); // longer than the 100-tick refresh
    assertEquals(names, count(out, "[Dan] tab name"));
    config("enable-tab-prefix: true", "enable-tab-prefix: false");
    server.run("join Dan");
    // With the tab prefix disabled, the tab name is the plain player name.
    await(out, "[Dan] tab name: Dan");
  }

  @Test
  void tabHeaderAndFooterAnimate() throws Exception {
    config("interval: 10", "interval: 2");
    server.run("join Tom");
    // Two frames in a row: the highlight moves from "W" to "e" while the footer scrolls one
    // character to the left.
    await(out, "[Tom] tab header: §6§eW§6elcome §fTom | footer: §7Thanks for");
    await(out, "[Tom] tab header: §6W§ee§6lcome §fTom | footer: §7hanks for ");
  }

  @Test
  void titleSendReachesEveryPlayerAndChecksTextAndPermission() throws Exception {
    config();
    server.run("join Ann");
    server.run("join Ben");
    server.run("titlesend &aHello world");
    assertTrue(out.containsAll(List.of("[Ann] title: §aHello world | subtitle: ",
        "[Ben] title: §aHello world | subtitle: ", "§aTitle sent to every player.")));
    server.run("titlesend");
    assertTrue(out.contains("§cUsage: /titlesend <title>"));
    // Ann is not an op, so she lacks the command's permission and gets its permission message
    // instead of a title.
    server.run("as Ann titlesend hi");
    assertTrue(out.contains("[Ann] message: §cYou don't have permission to do that."));
  }

  @Test
  void titleReloadAppliesTheEditedConfig() throws Exception {
    int before = out.size();
    config("&aWelcome &e%player%", "Hi %player%");
    // Only lines printed after this test began are searched, so confirmations from earlier reloads
    // do not count.
    assertTrue(out.subList(before, out.size()).contains("§aPlugin reloaded successfully"));
    server.run("join Cat");
    assertTrue(out.contains("[Cat] title: Hi Cat | subtitle: §7Enjoy your stay, Cat"));
  }

  @Test
  void updateCheckTellsConsoleAndPlayersWithPermission() throws Exception {
    String message = "§e[TitleWelcomeMessage] Version §a9.9§e is out, this server runs §c2.0§e.";
    await(out, message);
    // Opal is made an op before joining, which gives her the update permission; Nora joins without
    // it.
    server.run("op Opal");
    server.run("join Opal");
    server.run("join Nora");
    assertTrue(out.contains("[Opal] message: " + message));
    assertFalse(out.contains("[Nora] message: " + message));
  }
}
