/*
 * Formats the date held by an OmDateContainer with a SimpleDateFormat pattern in the Japanese
 * locale, defaulting to yyyy/MM/dd. A container that lacks a part, holds a non-numeric part, or
 * names a day the calendar lacks yields an empty string instead of an exception.
 */
package jp.co.zenlabex.ome.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.zenlabex.ome.utility.OmBadDateException;
import jp.co.zenlabex.ome.utility.OmDateContainer;

/**
 * 日付の書式設定に関するユーティリティメソッドを提供します。
 */
public class OmDateFormat {

    /**
     * 書式を指定しない場合に使用する書式。
     */
    private static final String DEFAULT_PATTERN = "yyyy/MM/dd";

    /**
     * インスタンスを生成します。
     * ユーティリティメソッドだけを提供するクラスです。
     */
    protected OmDateFormat() {
    }


    /**
     * 日付を「yyyy/MM/dd」の書式で返します。
     *
     * @param container 日付を保持するオブジェクト
     * @return フォーマット後の文字列（日付を持たない場合は空文字列）
     */
    public static String format(OmDateContainer container) {
        return format(container, DEFAULT_PATTERN);
    }

    /**
     * 日付を指定した書式で返します。
     *
     * @param container 日付を保持するオブジェクト
     * @param pattern {@link SimpleDateFormat} の書式（日本語ロケールで書式設定します）
     * @return フォーマット後の文字列（日付を持たない場合は空文字列）
     */
    public static String format(OmDateContainer container, String pattern) {
        Date date = null;
        try {
            // Either exception leaves date null, so a part such as "ab" or a day such as
            // 2026/02/30 ends in the empty string below; a null container is not caught and throws
            // NullPointerException here.
            date = container.getDate();
        } catch(NumberFormatException e) {
        } catch(OmBadDateException e) {
        }
        if(date == null) {
            return "";
        }
        // A new formatter per call means no formatter state is shared between calls.
        return new SimpleDateFormat(pattern, Locale.JAPAN).format(date);
    }
}
