package jp.co.zenlabex.ome.text;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数値の書式設定に関するユーティリティメソッドを提供します。
 */
public class OmNumberFormat {

    /**
     * 書式を指定しない場合に使用する書式（3桁ごとのカンマ区切り）。
     */
    private static final String DEFAULT_PATTERN = "#,##0";

    /**
     * インスタンスを生成します。
     * ユーティリティメソッドだけを提供するクラスです。
     */
    protected OmNumberFormat() {
    }


    /**
     * 数値を3桁ごとのカンマ区切りにした文字列を返します。小数部の桁数は値のままです。
     *
     * @param value 数値を表す文字列
     * @return フォーマット後の文字列（数値でない場合はHTMLの特殊文字を置き換えた値）
     */
    public static String format(String value) {
        return format(value, null);
    }

    /**
     * 数値を指定した書式で返します。
     *
     * @param value 数値を表す文字列
     * @param pattern {@link DecimalFormat} の書式（nullの場合は3桁ごとのカンマ区切り）
     * @return フォーマット後の文字列（数値でない場合はHTMLの特殊文字を置き換えた値）
     */
    public static String format(String value, String pattern) {
        return format(value, pattern, 0);
    }

    /**
     * 数値を指定した書式で返します。
     *
     * @param value 数値を表す文字列
     * @param pattern {@link DecimalFormat} の書式（nullの場合は3桁ごとのカンマ区切り）
     * @param groupSize カンマで区切る場合の桁数（0以下の場合は書式のまま）
     * @return フォーマット後の文字列（数値でない場合はHTMLの特殊文字を置き換えた値）
     */
    public static String format(String value, String pattern, int groupSize) {
        return format(value, pattern, groupSize, -1);
    }

    /**
     * 数値を指定した書式で返します。
     *
     * @param value 数値を表す文字列
     * @param pattern {@link DecimalFormat} の書式（nullの場合は3桁ごとのカンマ区切り）
     * @param groupSize カンマで区切る場合の桁数（0以下の場合は書式のまま）
     * @param scale 小数点以下の桁数（負の場合は指定なし）
     * @return フォーマット後の文字列（数値でない場合はHTMLの特殊文字を置き換えた値）
     */
    public static String format(String value, String pattern, int groupSize, int scale) {
        return format(value, pattern, groupSize, scale, null);
    }

    /**
     * 数値を指定した書式で返します。<br>
     * 小数点以下の桁数を指定した場合は四捨五入します。<br>
     * 結果の文字のうち、指定したエンコーディングで表現できない文字は「&amp;#20870;」の形式の数値文字参照にします。
     *
     * @param value 数値を表す文字列
     * @param pattern {@link DecimalFormat} の書式（nullの場合は3桁ごとのカンマ区切りで、小数部の桁数は値のまま）
     * @param groupSize カンマで区切る場合の桁数（0以下の場合は書式のまま）
     * @param scale 小数点以下の桁数（負の場合は指定なし）
     * @param encoding 対象文字列のエンコード（nullの場合は置き換えない）
     * @return フォーマット後の文字列（数値でない場合はHTMLの特殊文字を置き換えた値）
     */
    public static String format(String value, String pattern, int groupSize, int scale, String encoding) {
        if(value == null) {
            return OmStringFormat.replaceTag(value);
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch(NumberFormatException e) {
            return OmStringFormat.replaceTag(value);
        }

        DecimalFormat df = new DecimalFormat(DEFAULT_PATTERN, new DecimalFormatSymbols(Locale.JAPAN));
        if(pattern != null) {
            df.applyPattern(pattern);
        } else if(number.scale() > 0) {
            //書式の指定がない場合は、値の小数部の桁数をそのまま表示する
            df.setMinimumFractionDigits(number.scale());
            df.setMaximumFractionDigits(number.scale());
        }
        if(groupSize > 0) {
            df.setGroupingSize(groupSize);
        }
        if(scale >= 0) {
            df.setMinimumFractionDigits(scale);
            df.setMaximumFractionDigits(scale);
        }
        df.setRoundingMode(RoundingMode.HALF_UP);

        String result = df.format(number);
        if(encoding == null) {
            return result;
        }

        StringBuffer buf = new StringBuffer(result.length());
        for(int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            //エンコーディングで表現できない文字は「?」1バイトに変換される
            byte[] b = null;
            try {
                b = String.valueOf(c).getBytes(encoding);
            } catch(UnsupportedEncodingException e) {
            }
            if(c != '?' && (b == null || b.length == 1 && b[0] == '?')) {
                buf.append("&#").append((int)c).append(';');
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
