/*
 * Checks OmDateContainer.getDate and OmDateFormat.format together: a full date gives that day at
 * midnight, a missing part gives null or an empty string, and a non-numeric part or a day the
 * calendar lacks throws, while format turns the same failure into an empty string.
 */
package jp.co.zenlabex.ome.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import jp.co.zenlabex.ome.text.OmDateFormat;

class OmDateContainerTest {

    /**
     * Builds a container from three raw strings, any of which may be null or empty.
     */
    private static OmDateContainer container(String year, String month, String day) {
        OmDateContainer container = new OmDateContainer();
        container.setYear(year);
        container.setMonth(month);
        container.setDay(day);
        return container;
    }

    @Test
    void dateIsThatDayAtMidnight() throws OmBadDateException {
        // 2024 is a leap year, so February 29 exists; the expected value is midnight in the
        // default zone, as GregorianCalendar builds it.
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(),
                container("2024", "02", "29").getDate());
    }

    @Test
    void missingPartGivesNoDate() throws OmBadDateException {
        assertNull(container(null, "12", "17").getDate());
        assertNull(container("2026", "", "17").getDate());
        assertEquals("", OmDateFormat.format(container("2026", "12", null)));
    }

    @Test
    void partThatIsNoNumberOrNoCalendarDayThrows() {
        assertThrows(NumberFormatException.class, () -> container("2026", "ab", "01").getDate());
        assertThrows(OmBadDateException.class, () -> container("2026", "13", "01").getDate());
        assertThrows(OmBadDateException.class, () -> container("2026", "02", "30").getDate());
        // Year 0 is rejected by the non-lenient calendar, whose year field starts at 1.
        assertThrows(OmBadDateException.class, () -> container("0000", "01", "01").getDate());
        assertEquals("", OmDateFormat.format(container("2026", "02", "30")));
    }
}
