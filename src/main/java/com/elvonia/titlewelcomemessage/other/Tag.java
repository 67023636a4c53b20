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
}
