package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/** The console of a stand-in host: what it prints and logs, and the lines it reads. */
public class Console extends Handler {

  public final List<String> out = new CopyOnWriteArrayList<>();
  public final Logger logger = Logger.getAnonymousLogger();

  public Console() {
    logger.setUseParentHandlers(false);
    logger.addHandler(this);
  }

  public void print(String line) {
    out.add(line);
    System.out.println(line);
  }

  @Override
  public void publish(LogRecord record) {
    print("[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record));
    if (record.getThrown() != null) {
      record.getThrown().printStackTrace();
    }
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
  }

  /** Hands each line of standard input to the host until "stop"; a failing line is logged. */
  public static void read(Consumer<String> host) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
      try {
        host.accept(line);
      } catch (RuntimeException exc) {
        exc.printStackTrace();
      }
    }
  }
}
