/*
 * Holds year, month and day as unparsed strings set one at a time, and turns them into a Date at
 * midnight in the default time zone only when all three are present. Parsing is strict: a
 * non-numeric part propagates NumberFormatException, and a day the calendar lacks becomes
 * OmBadDateException.
 */
package jp.co.zenlabex.ome.utility;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 年・月・日を文字列で保持し、日付に変換します。
 */
public class OmDateContainer {

    /**
     * 年
     */
    protected String year;

    /**
     * 月
     */
    protected String month;

    /**
     * 日
     */
    protected String day;


    /**
     * 年を設定します。
     *
     * @param year 年
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * 月を設定します。
     *
     * @param month 月（1～12）
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * 日を設定します。
     *
     * @param day 日
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * 保持する年月日の0時0分を表す日付を返します。
     *
     * @return 日付（年・月・日のいずれかがnullまたは空文字列の場合はnull）
     * @throws NumberFormatException 年・月・日のいずれかが数値でない場合
     * @throws OmBadDateException 年月日が暦に存在しない日付の場合
     */
    public Date getDate() throws OmBadDateException {
        // Checked before parsing, so a null or empty part returns null instead of making parseInt
        // throw.
        if(isEmpty(this.year) || isEmpty(this.month) || isEmpty(this.day)) {
            return null;
        }
        int y = Integer.parseInt(this.year);
        int m = Integer.parseInt(this.month);
        int d = Integer.parseInt(this.day);

        Calendar cal = new GregorianCalendar();
        // clear drops the current time so the unset fields, including the hour, take their
        // defaults and the result is midnight; without it the current time of day would carry into
        // the result.
        cal.clear();
        // Non-lenient mode makes out-of-range fields fail at getTime instead of rolling over;
        // 2026/02/30 would otherwise become March 2.
        cal.setLenient(false);
        // Calendar months count from 0, so month "02" becomes 1, February.
        cal.set(y, m - 1, d);
        try {
            return cal.getTime();
        } catch(IllegalArgumentException e) {
            throw new OmBadDateException(this.year + "/" + this.month + "/" + this.day);
        }
    }

    //未設定か否か
    private static boolean isEmpty(String part) {
        return part == null || part.length() == 0;
    }
}
