package com.elvonia.titlewelcomemessage.other;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One parsed tag: its name, the text between its open and close, and its remaining name="value"
 * options.
 */
public class Tag {

  private String name;
  private Map<String, String> options;
  private String message;

  public Tag(String name, Map<String, String> tagOptions) {
    this.name = name;
    options = new ConcurrentHashMap<>();
    message = tagOptions.get("msg");
    for (Map.Entry<String, String> entry : tagOptions.entrySet()) {
      // The msg entry becomes the message, so it is never also returned as an option.
      if (entry.getKey().equalsIgnoreCase("msg")) continue;
      options.put(entry.getKey(), entry.getValue());
    }
  }

  public String getName() {
    return name;
  }

  public String getMessage() {
    return message;
  }

  public Optional<String> getOption(String option) {
    return Optional.ofNullable(options.get(option));
  }

  public Optional<Integer> getIntOption(String option) throws NumberFormatException {
    return getOption(option).map(Integer::parseInt);
  }

  /**
   * The tag's text at an animation step. scroll: width characters (default the whole message)
   * from step on, wrapping round. highlight: the letter at step in color (default &e), the rest in
   * base (default &f).
   */
  public String frame(int step) {
    if (message.isEmpty()) {
      return message;
    }
    int start = step % message.length();
    if (name.equalsIgnoreCase("scroll")) {
      StringBuilder frame = new StringBuilder();
      for (int i = 0; i < getIntOption("width").orElse(message.length()); i++) {
        frame.append(message.charAt((start + i) % message.length()));
      }
      return frame.toString();
    }
    String base = getOption("base").orElse("&f");
    return base + message.substring(0, start) + getOption("color").orElse("&e")
        + message.charAt(start) + base + message.substring(start + 1);
  }
}
