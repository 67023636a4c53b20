/*
 * End-to-end tests of the Bungee plugin on an in-process test proxy. Setup builds the plugin from
 * bungee.yml and initialises it as the proxy's loader would, then enables it by hand. Each test
 * rewrites config.yml from bungeeconfig.yml and picks titlereload or the proxy's greload to apply
 * it. It then checks the console lines produced by server connections and commands.
 */
package com.elvonia.titlewelcomemessage.bungee;

import static com.elvonia.titlewelcomemessage.TestHost.await;
import static com.elvonia.titlewelcomemessage.TestHost.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvonia.titlewelcomemessage.TestHost;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.BungeeProxy;

class TWMBungeeTest {

  @TempDir
  static Path folder;
  static BungeeProxy proxy;
  static List<String> out;

  @BeforeAll
  static void start() throws Exception {
    proxy = new BungeeProxy(folder.toFile());
    PluginDescription description = new Yaml()
        .loadAs(TWMBungee.class.getResourceAsStream("/bungee.yml"), PluginDescription.class);
    // Uses the protected constructor so the proxy and description come from the test rather than a
    // plugin jar.
    TWMBungee plugin = new TWMBungee(proxy.server, description);
    // What the proxy's plugin class loader does for a plug-in it loads from a jar.
    Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
    init.setAccessible(true);
    init.invoke(plugin, proxy.server, description);
    // onEnable is called by hand, after init, as the proxy would do once loading ends.
    plugin.onEnable();
    out = proxy.console.out;
  }

  /**
   * reload is the console line run after writing, either titlereload or greload, so both reload
   * paths can be tested.
   */
  static void config(String reload, String... edits) throws Exception {
    TestHost.config(folder.resolve("plugins/TitleWelcomeMessage/config.yml"), "/bungeeconfig.yml",
        edits);
    proxy.run(reload);
  }

  @Test
  void connectTitleOnlyOnDefaultServerAfterDelay() throws Exception {
    config("titlereload");
    String title = "[Steve] title: §aWelcome §eSteve | subtitle: §7to our network";
    // Steve goes to lobby and Alex to survival; only the first should get the network welcome
    // title, after its delay.
    proxy.run("connect Steve lobby");
    proxy.run("connect Alex survival");
    assertFalse(out.contains(title));
    await(out, title);
    assertEquals(0, count(out, "[Alex] title: §aWelcome"));
  }

  @Test
  void serverTitleFromItsOwnKeys() throws Exception {
    config("titlereload");
    proxy.run("connect Kim lobby");
    // The lobby's own title keys give this title straight after connecting, so no await is needed.
    assertTrue(out.contains("[Kim] title: §6Lobby | subtitle: §7Hello Kim"));
  }

  @Test
  void tabHeaderAndFooterAnimateWhileOnDefaultServer() throws Exception {
    // An interval of 2 ticks gives a frame about every 100 ms.
    config("titlereload", "interval: 10", "interval: 2");
    proxy.run("connect Tab lobby");
    await(out, "[Tab] tab header: §eW§6elcome §fTab | footer: §7Thanks for");
    await(out, "[Tab] tab header: §6W§ee§6lcome §fTab | footer: §7hanks for ");
    proxy.run("connect Tab survival");
    // After the move to survival, the sending loop's next check fails; waiting first lets any
    // frame already in progress land before counting.
    Thread.sleep(300);
    long frames = count(out, "[Tab] tab header");
    Thread.sleep(300);
    // An unchanged count over 300 ms, about three intervals, shows that frames stopped.
    assertEquals(frames, count(out, "[Tab] tab header"));
    // With the tablist disabled, a player joining lobby must get no header at all.
    config("titlereload", "enable-tablist: true", "enable-tablist: false");
    proxy.run("connect Nix lobby");
    Thread.sleep(300);
    assertEquals(0, count(out, "[Nix] tab header"));
  }

  @Test
  void titleSendReachesEveryPlayerAndNeedsText() throws Exception {
    config("titlereload");
    proxy.run("connect Ann lobby");
    proxy.run("connect Ben survival");
    proxy.run("titlesend &bHi all");
    assertTrue(out.containsAll(List.of("[Ann] title: §bHi all | subtitle: ",
        "[Ben] title: §bHi all | subtitle: ", "§aTitle sent to every player.")));
    proxy.run("titlesend");
    assertTrue(out.contains("§cUsage: /titlesend <title>"));
  }

  @Test
  void titleReloadAndProxyReloadReadTheEditedConfig() throws Exception {
    int before = out.size();
    config("titlereload", "&6Lobby", "&6Hub");
    assertTrue(out.subList(before, out.size()).contains("§aPlugin reloaded successfully"));
    proxy.run("connect Ed lobby");
    assertTrue(out.contains("[Ed] title: §6Hub | subtitle: §7Hello Ed"));
    // greload is the proxy's own reload, which should also reread this plugin's config.
    config("greload", "&6Lobby", "&6Spawn");
    proxy.run("connect Flo lobby");
    assertTrue(out.contains("[Flo] title: §6Spawn | subtitle: §7Hello Flo"));
  }
}
