/*
 * Finds highlight and scroll tags in a text, turns them into Tag objects, and replaces each with
 * its animation frame. Tags are grouped by name: all occurrences of one name share one option map,
 * with later values winning, and the message comes from the last occurrence. animate then
 * substitutes that single frame for every occurrence of the name.
 */
package com.elvonia.titlewelcomemessage.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagManager {

  // Matches <highlight ...>msg</highlight> or <scroll ...>msg</scroll>
  private static Pattern operationPattern = Pattern.compile(
      "<(?<operation>(highlight|scroll))\\s*(?<options>[^>]*)>(?<msg>.*?)</\\1>",
      Pattern.CASE_INSENSITIVE
  );

  // Matches name="value" pairs inside a tag
  private static Pattern optionsPattern = Pattern.compile(
      "(?<name>[a-zA-Z]+)=\"(?<value>[^\"]+?)\"",
      Pattern.CASE_INSENSITIVE
  );

  private static Map<String, String> findOptionsRaw(String inputString, String searchedTag) {
    Map<String, String> tags = new ConcurrentHashMap<>();
    Matcher matcher = operationPattern.matcher(inputString);
    while (matcher.find()) {
      String tag = matcher.group("operation");
      if (!tag.equalsIgnoreCase(searchedTag)) continue;
      String msg = matcher.group("msg");
      String optionsBuffer = matcher.group("options");
      Matcher options = optionsPattern.matcher(optionsBuffer);
      while (options.find()) {
        String name = options.group("name");
        String value = options.group("value");
        tags.put(name, value);
      }
      // msg is put after the options, so an option written as msg="..." is overwritten by the tag
      // body.
      tags.put("msg", msg);
    }
    return tags;
  }

  private static Map<String, Map<String, String>> findAllTagsRaw(String inputString) {
    Map<String, Map<String, String>> map = new ConcurrentHashMap<>();
    Matcher matcher = operationPattern.matcher(inputString);
    while (matcher.find()) {
      String tag = matcher.group("operation");
      // A fresh full scan runs for every match, so a name seen three times is scanned three times;
      // each scan builds the same map, and the last put stays.
      map.put(tag, findOptionsRaw(inputString, tag));
    }
    return map;
  }

  public static List<Tag> findAllTags(String inputString) {
    List<Tag> tags = new ArrayList<>();
    Map<String, Map<String, String>> allTags = findAllTagsRaw(inputString);
    if (allTags.isEmpty()) {
      return Collections.emptyList();
    }
    for (Map.Entry<String, Map<String, String>> entry : allTags.entrySet()) {
      tags.add(new Tag(entry.getKey(), entry.getValue()));
    }
    return tags;
  }

  /**
   * Replaces each tag in the text by its frame at this step; text without tags comes back
   * unchanged.
   */
  public static String animate(String text, int step) {
    for (Tag tag : findAllTags(text)) {
      // quoteReplacement makes $ and \ in the frame literal for replaceAll.
      String frame = Matcher.quoteReplacement(tag.frame(step));
      // Matches the tag name with any attributes and the shortest body up to its closing tag. For
      // example, with <scroll width="3">abcd</scroll> at step 1, start is 1 and the frame is bcd,
      // so every scroll tag becomes bcd.
      text = Pattern.compile("<" + tag.getName() + "[^>]*>.*?</" + tag.getName() + ">",
          Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(frame);
    }
    return text;
  }
}
