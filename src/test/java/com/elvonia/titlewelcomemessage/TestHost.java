package com.elvonia.titlewelcomemessage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class TestHost {

  /** Fails unless a line starting with start is printed within five seconds. */
  public static void await(List<String> out, String start) throws InterruptedException {
    for (int i = 0; i < 100 && count(out, start) == 0; i++) {
      Thread.sleep(50);
    }
    assertTrue(count(out, start) > 0, start + " not in " + out);
  }

  public static long count(List<String> out, String start) {
    return out.stream().filter(line -> line.startsWith(start)).count();
  }

  /** Writes the bundled config, each text in edits replaced by the one after it. */
  public static void config(Path file, String bundled, String... edits) throws IOException {
    String text = new String(TestHost.class.getResourceAsStream(bundled).readAllBytes());
    for (int i = 0; i < edits.length; i += 2) {
      text = text.replace(edits[i], edits[i + 1]);
    }
    Files.writeString(file, text);
  }
}
