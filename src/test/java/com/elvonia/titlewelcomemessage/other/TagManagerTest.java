/*
 * Pins down TagManager.animate at fixed steps. A scroll tag shows width characters shifted by the
 * step, wrapping round. A highlight tag recolours one character per step over a base colour. Text
 * without these tags passes through unchanged.
 */
package com.elvonia.titlewelcomemessage.other;

import static com.elvonia.titlewelcomemessage.other.TagManager.animate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TagManagerTest {

  @Test
  void scrollShowsWidthCharactersWrappingRound() {
    // Width 3 over "abc" at step 2 starts at index 2 and wraps to give "cab"; text outside the tag
    // is kept.
    assertEquals("[cab]", animate("[<scroll width=\"3\">abc</scroll>]", 2));
    // With no width the whole text shows; step 4 over 3 characters wraps to a shift of 1, giving
    // "bca".
    assertEquals("bca", animate("<scroll>abc</scroll>", 4));
  }

  @Test
  void highlightMovesAlongTheText() {
    // Default colours: base &f and highlight &e; step 1 lights the second letter.
    assertEquals("&fa&eb&fc", animate("<highlight>abc</highlight>", 1));
    // Step 5 over three letters lands on the third (5 mod 3 = 2), which takes &a while the rest
    // keep &6.
    assertEquals("&6ab&ac&6 x", animate("<highlight color=\"&a\" base=\"&6\">abc</highlight> x", 5));
  }

  @Test
  void textWithoutTagsIsUnchanged() {
    assertEquals("&aHello <b>%player%</b>", animate("&aHello <b>%player%</b>", 3));
  }
}
