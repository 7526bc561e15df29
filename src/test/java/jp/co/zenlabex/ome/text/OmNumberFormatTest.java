/*
 * Checks OmNumberFormat against worked inputs: non-numeric text comes back HTML-escaped, pattern,
 * grouping size and scale round half up, and characters an encoding lacks become decimal
 * references.
 */
package jp.co.zenlabex.ome.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OmNumberFormatTest {

    @Test
    void valueThatIsNoNumberComesBackEscaped() {
        // null and "" both fail to become a BigDecimal and pass through replaceTag, which these
        // assertions show yields "" for each.
        assertEquals("", OmNumberFormat.format(null));
        assertEquals("", OmNumberFormat.format(""));
        assertEquals("12a", OmNumberFormat.format("12a"));
        assertEquals("&lt;1&gt;", OmNumberFormat.format("<1>", "#,##0"));
    }

    @Test
    void patternGroupSizeAndScale() {
        assertEquals("1,234,567", OmNumberFormat.format("1234567"));
        assertEquals("-1,234,567.50", OmNumberFormat.format("-1234567.50"));
        assertEquals("1,234.50", OmNumberFormat.format("1234.5", "#,##0.00"));
        assertEquals("25.6%", OmNumberFormat.format("0.256", "0.0%"));
        assertEquals("1,2345,6789", OmNumberFormat.format("123456789", "#,##0", 4));
        assertEquals("1,234.57", OmNumberFormat.format("1234.565", "#,##0", 3, 2));
        // Scale 2 forces two fraction digits with HALF_UP, so 1234.565 becomes 1234.57; 1234.5 at
        // scale 0 becomes 1235, where half-even rounding would give 1234.
        assertEquals("1,235", OmNumberFormat.format("1234.5", "#,##0", 3, 0));
    }

    @Test
    void charactersTheEncodingLacksBecomeReferences() {
        // ISO-8859-1 encodes 円 as a single '?', so it becomes &#20870;, its decimal code; MS932
        // gives it two bytes and keeps it.
        assertEquals("1,234&#20870;", OmNumberFormat.format("1234", "#,##0円", 3, -1, "ISO-8859-1"));
        assertEquals("1,234円", OmNumberFormat.format("1234", "#,##0円", 3, -1, "MS932"));
        assertEquals("1,234円", OmNumberFormat.format("1234", "#,##0円", 3, -1, null));
    }
}
