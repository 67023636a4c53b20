package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: YAML values with defaults behind them. */
public class FileConfiguration {

  private final Object values;
  private final Object defaults;

  /** The file, if any, with the loader's resource of the same name as its defaults. */
  public FileConfiguration(File file, ClassLoader loader) {
    try (InputStream in = loader.getResourceAsStream(file.getName())) {
      defaults = new Yaml().load(in);
      values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
    } catch (IOException exc) {
      throw new UncheckedIOException(exc);
    }
  }

  /** The value at a dotted path, e.g. "tablist.header", or else the default's. */
  private Object get(String path) {
    Object value = find(values, path);
    return value != null ? value : find(defaults, path);
  }

  private static Object find(Object node, String path) {
    for (String key : path.split("\\.")) {
      node = node instanceof Map<?, ?> map ? map.get(key) : null;
    }
    return node;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String path) {
    return get(path) instanceof Boolean value && value;
  }

  public int getInt(String path) {
    return get(path) instanceof Number value ? value.intValue() : 0;
  }
}
