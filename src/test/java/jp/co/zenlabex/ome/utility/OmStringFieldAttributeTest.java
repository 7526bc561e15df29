/*
 * Tests the string field attribute through its public behaviour: trimming and MS932 replacement at
 * construction, byte-length limits counted in the encoding named by a system property,
 * character-type checks, formatting, and the handler notifications that validate sends. Two
 * recorders collect the names of the handler methods called, so each check compares a comma-joined
 * string. Tests that set a system property clear it in finally so later tests see the default.
 */
package jp.co.zenlabex.ome.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class OmStringFieldAttributeTest {

    /**
     * Records the names of the base handler methods in call order; a field given only this type is
     * expected to report type and length errors as invalidValue.
     */
    static class Recorder implements OmInvalidFieldValueHandler {
        final List<String> calls = new ArrayList<String>();
        public void nullValue() { calls.add("nullValue"); }
        public void invalidValue() { calls.add("invalidValue"); }
    }

    /**
     * Adds the three string-specific callbacks to the same list, so one list shows which callback
     * validate chose.
     */
    static class StringRecorder extends Recorder implements OmInvalidStringFieldValueHandler {
        public void invalidCharacterType() { calls.add("invalidCharacterType"); }
        public void tooShort() { calls.add("tooShort"); }
        public void tooLong() { calls.add("tooLong"); }
    }

    /** 値を検証し、ハンドラーが受けた通知を返します。 */
    private static String validate(OmStringFieldAttribute field, Recorder handler, boolean expected) {
        // Installs the handler and checks the boolean result before returning the names joined
        // with commas, so "" means no callback.
        field.setInvalidFieldValueHandler(handler);
        assertEquals(expected, field.validate());
        return String.join(",", handler.calls);
    }

    private static OmStringFieldAttribute numeric(String value) {
        // Numeric field limited to 2 to 4 bytes; "1" is too short and "12345" too long.
        OmStringFieldAttribute field = new OmStringFieldAttribute(value);
        field.setCharacterType(OmStringFieldAttribute.TYPE_NUMERIC);
        field.limitLength(2, 4);
        return field;
    }

    @Test
    void valueIsTrimmedUnlessTrimIsOff() {
        // Leading and trailing spaces and tabs are removed, but the ideographic space U+3000 is
        // kept, as is the inner space.
        assertEquals("a b", new OmStringFieldAttribute(" \ta b ").getValue());
        assertEquals("\u3000a", new OmStringFieldAttribute("\u3000a ").getValue());
        // Passing false as the second argument keeps the value as given.
        assertEquals(" a ", new OmStringFieldAttribute(" a ", false).getValue());
    }

    @Test
    void replacementPropertyIsReadWhenTheClassLoads() throws Exception {
        // A new loader with a null parent loads the class again from the compiled classes, so its
        // static initialisation runs with the property already set; this shows the replacement
        // character is read when the class loads.
        URL classes = OmStringFieldAttribute.class.getProtectionDomain().getCodeSource().getLocation();
        System.setProperty(OmStringFieldAttribute.KEY_REPLACE_CHARACTER, "?");
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?> type = loader.loadClass(OmStringFieldAttribute.class.getName());
            // The value is trimmed, U+2603 becomes "?", and &#9312; is decoded to U+2460.
            Object field = type.getConstructor(String.class).newInstance(" a\u2603b&#9312; ");
            assertEquals("a?b\u2460", type.getMethod("getValue").invoke(field));
        } finally {
            System.clearProperty(OmStringFieldAttribute.KEY_REPLACE_CHARACTER);
        }
        // The test's own copy of the class was not initialised while the property was set, so the
        // character is kept.
        assertEquals("a\u2603b", new OmStringFieldAttribute("a\u2603b").getValue());
    }

    @Test
    void encodingPropertyChoosesWhatTheLengthCounts() {
        // By default the length is counted in MS932 bytes: three kana at two bytes each make 6,
        // which fits 6 to 6.
        OmStringFieldAttribute ms932 = new OmStringFieldAttribute("あいう");
        ms932.limitLength(6, 6);
        assertTrue(ms932.validate());
        System.setProperty(OmStringFieldAttribute.KEY_ENCODING, "UTF-8");
        try {
            // Built after the property is set, in the same loader that already made the first
            // field, so the encoding is not fixed at class load; in UTF-8 each kana takes three
            // bytes, 9 in all, which exceeds 6.
            OmStringFieldAttribute utf8 = new OmStringFieldAttribute("あいう");
            utf8.limitLength(6, 6);
            assertEquals("tooLong", validate(utf8, new StringRecorder(), false));
        } finally {
            System.clearProperty(OmStringFieldAttribute.KEY_ENCODING);
        }
    }

    @Test
    void validateCallsTheHandlerForEachError() {
        // Each case expects exactly one callback: a required empty value reports only nullValue
        // even though it is also shorter than 2 bytes.
        OmStringFieldAttribute required = numeric("");
        required.setNotNull(true);
        assertEquals("nullValue", validate(required, new StringRecorder(), false));
        assertEquals("invalidCharacterType", validate(numeric("12a"), new StringRecorder(), false));
        OmStringFieldAttribute japanese = new OmStringFieldAttribute("あいう");
        // No character type is set, so only the length counts: 6 MS932 bytes exceed the limit of
        // 4.
        japanese.limitLength(2, 4);
        assertEquals("tooLong", validate(japanese, new StringRecorder(), false));
        assertEquals("tooShort", validate(numeric("1"), new StringRecorder(), false));
        assertEquals("", validate(numeric("123"), new StringRecorder(), true));
        // An empty value that is not required skips the type and length checks.
        assertEquals("", validate(numeric(""), new StringRecorder(), true));
        // With no handler set, validate still returns false.
        assertFalse(numeric("1").validate());
    }

    @Test
    void plainHandlerGetsInvalidValueForTypeAndLength() {
        OmStringFieldAttribute required = numeric(null);
        required.setNotNull(true);
        // A handler with only the base interface still hears about type and length errors, both as
        // invalidValue.
        assertEquals("nullValue", validate(required, new Recorder(), false));
        assertEquals("invalidValue", validate(numeric("12a"), new Recorder(), false));
        assertEquals("invalidValue", validate(numeric("12345"), new Recorder(), false));
    }

    private static boolean validType(int characterType, String value) {
        // No length limits are set, so only the character type decides the result.
        OmStringFieldAttribute field = new OmStringFieldAttribute(value);
        field.setCharacterType(characterType);
        return field.validate();
    }

    @Test
    void characterTypesFollowMs932Width() {
        // ASCII accepts space and punctuation; ANK takes letters, digits and half-width kana but
        // rejects a full-width digit; ALPHABET rejects a digit.
        assertTrue(validType(OmStringFieldAttribute.TYPE_ASCII, "a-1 ."));
        assertTrue(validType(OmStringFieldAttribute.TYPE_KANA, "ｱｲｳｰ"));
        assertTrue(validType(OmStringFieldAttribute.TYPE_SJIS, "あア１"));
        assertTrue(validType(OmStringFieldAttribute.TYPE_ANK, "Ab1ｶ"));
        assertFalse(validType(OmStringFieldAttribute.TYPE_ANK, "１"));
        assertFalse(validType(OmStringFieldAttribute.TYPE_ALPHABET, "a1"));
    }

    @Test
    void lengthLimitsMustBeInOrder() {
        OmStringFieldAttribute field = new OmStringFieldAttribute("a");
        // Limits are checked against each other when set: a minimum above the maximum throws, so a
        // new minimum of 20 needs the maximum raised first.
        assertThrows(IllegalArgumentException.class, () -> field.limitLength(5, 3));
        field.limitLength(0, 10);
        assertThrows(IllegalArgumentException.class, () -> field.limitMinLength(20));
        field.limitMaxLength(30);
        field.limitMinLength(20);
        assertEquals(20, field.getMinLength());
    }

    @Test
    void toStringEscapesTheValue() {
        // The value is HTML-escaped, and a field built without a value prints as "".
        assertEquals("&lt;b&gt;&amp;", new OmStringFieldAttribute("<b>&").toString());
        assertEquals("", new OmStringFieldAttribute().toString());
    }

    @Test
    void formatNumberFormatsTheValue() {
        // Same results as OmNumberFormat.format with these arguments: half-up rounding to 2
        // places, and 円 as a decimal reference under ISO-8859-1.
        assertEquals("1,234.57", new OmStringFieldAttribute("1234.565").formatNumber("#,##0", 3, 2));
        assertEquals("1,234&#20870;", new OmStringFieldAttribute("1234").formatNumber("#,##0円", 3, "ISO-8859-1"));
    }

    @Test
    void formatDateFormatsOnlyACalendarDay() {
        OmStringFieldAttribute field = new OmStringFieldAttribute("20261217");
        // An 8-digit value is read as yyyyMMdd; December 17, 2026 formats with the weekday
        // Thursday in the Japanese locale.
        assertEquals("2026/12/17", field.formatDate());
        assertEquals("2026年12月17日(木)", field.formatDate("yyyy年M月d日(EEE)"));
        // Values that are not a calendar day, not all digits, or not in the 8-digit form come back
        // unchanged apart from HTML escaping, and no value gives "".
        assertEquals("20260230", new OmStringFieldAttribute("20260230").formatDate());
        assertEquals("2026ab01", new OmStringFieldAttribute("2026ab01").formatDate("yyyy"));
        assertEquals("&lt;b&gt;12345", new OmStringFieldAttribute("<b>12345").formatDate());
        assertEquals("2026/1/1", new OmStringFieldAttribute("2026/1/1").formatDate());
        assertEquals("", new OmStringFieldAttribute().formatDate());
    }
}
