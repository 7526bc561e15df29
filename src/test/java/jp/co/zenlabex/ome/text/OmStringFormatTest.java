/*
 * Checks OmStringFormat: replaceTag escapes each of < > " & and ' exactly once and maps null to
 * "", and the MS932 helpers find or replace characters MS932 lacks, including ones written as
 * decimal or hex numeric references.
 */
package jp.co.zenlabex.ome.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OmStringFormatTest {

    @Test
    void replaceTagEscapesHtmlOnce() {
        assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; &#39;Jerry&#39;&lt;/a&gt;",
                OmStringFormat.replaceTag("<a href=\"x\">Tom & 'Jerry'</a>"));
        assertEquals("", OmStringFormat.replaceTag(null));
    }

    @Test
    void findsAndReplacesCharactersThatMs932Lacks() {
        assertFalse(OmStringFormat.containsNotSJISCharacter("あいう"));
        assertFalse(OmStringFormat.containsNotSJISCharacter(null));
        assertTrue(OmStringFormat.containsNotSJISCharacter("\u2603"));
        // The hex reference is decoded before the check, so it counts the same as the raw
        // character.
        assertTrue(OmStringFormat.containsNotSJISCharacter("&#x2603;"));
        // &#9312; decodes to U+2460, which MS932 holds, so it stays as that character while U+2603
        // becomes the replacement.
        assertEquals("a?b\u2460", OmStringFormat.replaceNotSJISCharacter("a\u2603b&#9312;", "?"));
        String plain = "abcあいう";
        // With nothing to change the same instance comes back, not a copy.
        assertSame(plain, OmStringFormat.replaceNotSJISCharacter(plain, "?"));
    }

    @Test
    void numericReferencesAreDecodedOnlyWhenWellFormed() {
        // None of these is decoded: a zero, no digits, no semicolon, a non-digit, an empty hex
        // part, and 99999; the input instance is returned.
        String invalid = "&#0;&#;&#12&#1a;&#x;&#99999;";
        assertSame(invalid, OmStringFormat.replaceNotSJISCharacter(invalid, "?"));
        // 65 decimal and 0x42 hex decode to A and B.
        assertEquals("AB", OmStringFormat.replaceNotSJISCharacter("&#65;&#x42;", "?"));
        // A decoded reference is a change even where MS932 holds the character.
        assertNull(OmStringFormat.replaceNotSJISCharacter("&#65;", null));
    }
}
