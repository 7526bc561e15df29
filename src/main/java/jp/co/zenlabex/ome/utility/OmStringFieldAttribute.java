/*
 * Holds one text field value and checks it against a character-class mask and a byte-length range.
 * setValue optionally trims the value and, when the KEY_REPLACE_CHARACTER system property is set,
 * passes it through OmStringFormat.replaceNotSJISCharacter. validate runs internalValidate, which
 * checks for empty input, then character classes, then byte length in the configured encoding, and
 * reports the first failure to the handler from getInvalidFieldValueHandler. toString and the date
 * formatters fall back to HTML-escaped text through OmStringFormat.replaceTag, and the number
 * formatters delegate to OmNumberFormat. Because trimming and replacement happen inside setValue,
 * setTrim must be called before a value is set for it to take effect.
 */
package jp.co.zenlabex.ome.utility;

import java.io.UnsupportedEncodingException;

import jp.co.zenlabex.ome.text.OmDateFormat;
import jp.co.zenlabex.ome.text.OmNumberFormat;
import jp.co.zenlabex.ome.text.OmStringFormat;

/**
 * テキストフィールド用の属性を表します。
 * 
 */
public class OmStringFieldAttribute extends OmFieldAttribute {

    //System Property のキー
    /**
     * 文字列中のSJISに存在しない文字を置き換える場合に、
     * 置き換え文字列を指定するためのシステムプロパティーキー。
     */
    public static final String KEY_REPLACE_CHARACTER = "ome.ReplaceNotSJISCharacter";

    /**
     * <code>value</code>中の日本語のバイト数をカウントする場合に使用するデフォルトのエンコーディング名。
     */
    public static final String DEFAULT_ENCODING = "MS932";

    /**
     * <code>value</code>中の日本語のバイト数をカウントする場合に使用するエンコーディング名を定義したシステムプロパティーのキー。
     */
    public static final String KEY_ENCODING = "ome.EncodingForStringFieldLengthCount";


    //文字種別
    /**
     * 文字種別指定：任意
     */
    public static final int TYPE_ANY = 0;
    /**
     * 文字種別指定：アルファベット
     */
    public static final int TYPE_ALPHABET = 1;
    /**
     * 文字種別指定：数値
     */
    public static final int TYPE_NUMERIC = 2;
    /**
     * 文字種別指定：英数字
     */
    public static final int TYPE_ALPHABET_NUMERIC = TYPE_ALPHABET | TYPE_NUMERIC;
    /**
     * 文字種別指定：カナ
     */
    public static final int TYPE_KANA = 4;
    /**
     * 文字種別指定：ASCII英数カナ
     */
    public static final int TYPE_ANK = TYPE_ALPHABET_NUMERIC | TYPE_KANA;
    /**
     * 文字種別指定：SJIS文字（MS932で2バイトとなる文字）
     */
    public static final int TYPE_SJIS = 8;
    /**
     * 文字種別指定：記号（句読点含む）
     */
    public static final int TYPE_SYMBOL = 16;
    /**
     * 文字種別指定：英数字と記号
     */
    public static final int TYPE_ASCII = TYPE_ALPHABET | TYPE_NUMERIC | TYPE_SYMBOL;

    /**
     * 妥当性のエラータイプ：問題なし
     */
    protected static final int ERROR_NONE = 0;

    /**
     * 妥当性のエラータイプ：必須チェックエラー
     */
    protected static final int ERROR_NULL_VALUE = 1;

    /**
     * 妥当性のエラータイプ：文字種別のエラー
     */
    protected static final int ERROR_INVALID_CHARACTER_TYPE = 2;

    /**
     * 妥当性のエラータイプ：文字数制限の下限エラー
     */
    protected static final int ERROR_TOO_SHORT = 3;

    /**
     * 妥当性のエラータイプ：文字数制限の上限エラー
     */
    protected static final int ERROR_TOO_LONG = 4;

    /**
     * 文字列中のSJISに存在しない文字の置き換え文字列
     */
    protected static String replaceNotSJISCharacter = System.getProperty(KEY_REPLACE_CHARACTER);

    /**
     * 文字種別
     */
    protected int characterType = TYPE_ANY;

    /**
     * 文字数による制限を行うか否か
     */
    protected boolean limitLength = false;

    /**
     * 最小文字数
     */
    protected int minLength = 0;

    /**
     * 最大文字数
     */
    protected int maxLength = Integer.MAX_VALUE;

    /**
     * 画面表示による値。
     */
    protected String value;

    /**
     * 日本語のバイト数をカウントする場合に使用するバイト数。
     * このプロパティ変数は使用していない。
     */
    protected int byteLength = 0;
    
    /**
     * <code>value</code>中の日本語のバイト数をカウントする場合に使用するエンコーディング名。
     */
    protected String encoding;

    /**
     * <code>value</code>の前後のタブやブランクを表示形式としてトリミングするか否か
     */
    protected boolean trimValue = true;


    /**
     * 値を持たないインスタンスを生成します。
     */
    public OmStringFieldAttribute() {
        value = null;
        // The encoding is read from the system property at each construction, so a changed
        // property affects only instances created afterwards.
        setEncoding(System.getProperty(KEY_ENCODING, DEFAULT_ENCODING));
    }

    /**
     * value を指定して生成するコンストラクタ。
     *
     * @param value 値
     */
    public OmStringFieldAttribute(String value) {
        // trimValue keeps its default of true here, so this value is trimmed.
        setValue(value);
        setEncoding(System.getProperty(KEY_ENCODING, DEFAULT_ENCODING));
    }

    /**
     * value と trim を指定して生成するコンストラクタ。
     *
     * @param value 値
     * @param trimValue valueの前後のタブやブランクを表示形式としてトリミングするか否か
     */
    public OmStringFieldAttribute(String value, boolean trimValue) {
        // setTrim comes before setValue so that the trimming choice already applies to the initial
        // value.
        setTrim(trimValue);
        setValue(value);
        setEncoding(System.getProperty(KEY_ENCODING, DEFAULT_ENCODING));
    }


    /**
     * このオブジェクトが扱う文字種別を設定します。
     *
     * @param characterType このオブジェクトが扱う文字種別
     */
    public void setCharacterType(int characterType) {
        this.characterType = characterType;
    }

    /**
     * このオブジェクトが扱う文字種別を返します。
     *
     * @return このオブジェクトが扱う文字種別
     */
    public int getCharacterType() {
        return this.characterType;
    }


    /**
     * 文字数による制限が設定されているかを返します。
     *
     * @return true：制限有り、false：制限無し
     */
    public boolean isLimitLength() {
        return this.limitLength;
    }

    /**
     * 設定されている最小文字数を返します。<br>
     * isLimitLength()の結果がtrueの場合だけ有効です。
     *
     * @return 最小文字数
     */
    public int getMinLength() {
        return this.minLength;
    }

    /**
     * 設定されている最大文字数を返します。<br>
     * isLimitLength()の結果がtrueの場合だけ有効です。
     *
     * @return 最大文字数
     */
    public int getMaxLength() {
        return this.maxLength;
    }


    /**
     * 値を設定します。
     *
     * @param value セットする値
     */
    public void setValue(String value) {
        // String.trim removes every leading and trailing character up to U+0020, so tabs and line
        // breaks are removed as well as blanks.
        if(value != null && this.trimValue) {
            this.value = value.trim();
        } else {
            this.value = value;
        }

        // The replacement string is read once, when the class loads; a null value passes through
        // as null, and references such as "&#65;" are decoded to "A" as a side effect.
        if(replaceNotSJISCharacter != null) {
            this.value = OmStringFormat.replaceNotSJISCharacter(this.value, replaceNotSJISCharacter);
        }
    }

    /**
     * 保持する値を返します。
     *
     * @return 保持する値
     */
    public String getValue() {
        return this.value;
    }

    /**
     * <code>getValue</code>が返す<code>value</code>中の日本語のバイト数をカウントする場合に使用するエンコーディング名を返します。<br>
     * 
     * @return <code>getValue</code>が返す<code>value</code>中の日本語のバイト数をカウントする場合に使用するエンコーディング名
     */
    public String getEncoding() {
  	    return this.encoding;
    }

    /**
     * <code>getValue</code>が返す<code>value</code>中の日本語のバイト数をカウントする場合に使用するエンコーディング名をセットします。<br>
     *
     * @param encoding カウントするためのエンコーディング名
     */
    public void setEncoding(String encoding) {
	    this.encoding = encoding;
    }

    /**
     * 文字数制限を設定します。
     *
     * @param minLength 最小文字数
     * @param maxLength 最大文字数
     */
    public void limitLength(int minLength, int maxLength) {
        // Only the ordering of the two bounds is checked; negative values are accepted as they
        // are.
        if(maxLength < minLength) {
            throw new IllegalArgumentException();
        }
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.limitLength = true;
    }

    /**
     * 最小文字数制限を設定します。
     *
     * @param minLength 最小文字数
     */
    public void limitMinLength(int minLength) {
        // The new minimum is compared with the current maximum, which is Integer.MAX_VALUE until
        // one is set, so limitMinLength(5) after limitMaxLength(3) throws.
        if(maxLength < minLength) {
            throw new IllegalArgumentException();
        }
        this.minLength = minLength;
        this.limitLength = true;
    }

    /**
     * 最大文字数制限を設定します。
     *
     * @param maxLength 最大文字数
     */
    public void limitMaxLength(int maxLength) {
        // The new maximum is compared with the current minimum; to move both bounds past each
        // other, use limitLength instead.
        if(maxLength < minLength) {
            throw new IllegalArgumentException();
        }
        this.maxLength = maxLength;
        this.limitLength = true;
    }

    /**
     * 文字数制限を解除します。
     */
    public void unlimitLength() {
        // Restores the constructor defaults, so later checks skip the length test entirely.
        this.minLength = 0;
        this.maxLength = Integer.MAX_VALUE;
        this.limitLength = false;
    }


    /**
     * 前後のタブやスペースを<code>trim</code>するか否かを設定します。
     *
     * @param trim true：<code>trim</code>する、false：<code>trim</code>しない
     */
    public void setTrim(boolean trim) {
        this.trimValue = trim;
    }

    /**
     * 前後のタブやスペースを<code>trim</code>するか否かを返します。
     *
     * @return true：<code>trim</code>する、false：<code>trim</code>しない
     */
    public boolean isTrim() {
        return this.trimValue;
    }


    /**
     * 保持する値が、各属性に対して有効か否かを返します。
     *
     * @return true：有効、false：無効
     */
    public boolean validate() {

        // Only the first failing rule is reported, in the order empty, character type, too short,
        // too long.
        int validateResult = internalValidate();

        if(validateResult == ERROR_NONE) {
            return true;
        }

        OmInvalidFieldValueHandler handler = getInvalidFieldValueHandler();

        if(handler != null) {
            // A missing value goes to nullValue on any handler, while the type and length
            // callbacks are reached only through an OmInvalidStringFieldValueHandler; with no
            // handler, the false result is the only signal.
            if(validateResult == ERROR_NULL_VALUE) {
                handler.nullValue();
            } else if(handler instanceof OmInvalidStringFieldValueHandler) {
                OmInvalidStringFieldValueHandler hd = (OmInvalidStringFieldValueHandler)handler;
                switch(validateResult) {
                case ERROR_INVALID_CHARACTER_TYPE :
                    hd.invalidCharacterType();
                    break;
                case ERROR_TOO_SHORT :
                    hd.tooShort();
                    break;
                case ERROR_TOO_LONG :
                    hd.tooLong();
                    break;
                default :
                    // internalValidate here returns none of the other codes, but an override in a
                    // subclass that does would land in this branch.
                    handler.invalidValue();
                    break;
                }
            } else {
                handler.invalidValue();
            }
        }

        return false;
    }


    /**
     * 保持する値を数値フォーマットしたものを返します。
     *
     * @return フォーマット後の文字列
     */
    public String formatNumber() {
        return OmNumberFormat.format(this.value);
    }

    /**
     * 保持する値を数値フォーマットしたものを返します。
     *
     * @param pattern フォーマットに使う値を表す文字列。
     * @return フォーマット後の文字列
     */
    public String formatNumber(String pattern) {
        return OmNumberFormat.format(this.value, pattern);
    }

    /**
     * 保持する値を数値フォーマットしたものを返します。
     *
     * @param pattern フォーマットに使う値を表す文字列。
     * @param groupSize カンマで区切る場合の桁数
     * @return フォーマット後の文字列
     */
    public String formatNumber(String pattern, int groupSize) {
        return OmNumberFormat.format(this.value, pattern, groupSize);
    }

    /**
     * 保持する値を数値フォーマットしたものを返します。
     *
     * @param pattern フォーマットに使う値を表す文字列。
     * @param groupSize カンマで区切る場合の桁数
     * @param scale 小数点以下の桁数
     * @return フォーマット後の文字列
     */
    public String formatNumber(String pattern, int groupSize, int scale) {
        return OmNumberFormat.format(this.value, pattern, groupSize, scale);
    }

    /**
     * 保持する値を数値フォーマットしたものを返します。
     *
     * @param pattern フォーマットに使う値を表す文字列。
     * @param groupSize カンマで区切る場合の桁数
     * @param encoding 対象文字列のエンコード
     * @return フォーマット後の文字列
     */
    public String formatNumber(String pattern, int groupSize, String encoding) {
        // This overload passes -1 as the scale argument, while the four-argument one passes the
        // caller's scale.
        return OmNumberFormat.format(this.value, pattern, groupSize, -1, encoding);
    }

    /**
     * 保持する値を数値フォーマットしたものを返します。
     *
     * @param pattern フォーマットに使う値を表す文字列。
     * @param groupSize カンマで区切る場合の桁数
     * @param scale 小数点以下の桁数
     * @param encoding 対象文字列のエンコード
     * @return フォーマット後の文字列
     */
    public String formatNumber(String pattern, int groupSize, int scale, String encoding) {
        return OmNumberFormat.format(this.value, pattern, groupSize, scale, encoding);
    }


    /**
     * 保持する値を日付フォーマットしたものを返します。
     *
     * @return フォーマット後の文字列
     */
    public String formatDate() {
        // Only an eight-character value is split by position into year 0–4, month 4–6 and day 6–8,
        // so "12345678" becomes "1234", "56" and "78".
        if(this.value != null && this.value.length() == 8) {
            OmDateContainer dateContainer = new OmDateContainer();
            dateContainer.setYear(this.value.substring(0,4));
            dateContainer.setMonth(this.value.substring(4,6));
            dateContainer.setDay(this.value.substring(6,8));

            // A null date, a NumberFormatException or an OmBadDateException all give the escaped
            // raw value instead of a formatted date.
            try {
                if(dateContainer.getDate() == null) {
                    //日付として判断できなかった場合はフォーマットしない
                    return OmStringFormat.replaceTag(this.value);
                }
            } catch(NumberFormatException e) {
                return OmStringFormat.replaceTag(this.value);
            } catch(OmBadDateException e) {
                return OmStringFormat.replaceTag(this.value);
            }

            return OmDateFormat.format(dateContainer);
        } else {
            // Values of any other length, and null, are returned escaped, and null becomes an
            // empty string.
            return OmStringFormat.replaceTag(this.value);
        }
    }

    /**
     * 保持する値を日付フォーマットしたものを返します。
     *
     * @param pattern フォーマットに使う値を表す文字列。
     * @return フォーマット後の文字列
     */
    public String formatDate(String pattern) {
        // Same steps as formatDate(), except that the date is formatted with the given pattern.
        if(this.value != null && this.value.length() == 8) {
            OmDateContainer dateContainer = new OmDateContainer();
            dateContainer.setYear(this.value.substring(0,4));
            dateContainer.setMonth(this.value.substring(4,6));
            dateContainer.setDay(this.value.substring(6,8));

            try {
                if(dateContainer.getDate() == null) {
                    //日付として判断できなかった場合はフォーマットしない
                    return OmStringFormat.replaceTag(this.value);
                }
            } catch(NumberFormatException e) {
                return OmStringFormat.replaceTag(this.value);
            } catch(OmBadDateException e) {
                return OmStringFormat.replaceTag(this.value);
            }

            return OmDateFormat.format(dateContainer, pattern);
        } else {
            return OmStringFormat.replaceTag(this.value);
        }
    }


    /**
     * 内包する値を返します。<br>
     * 保持しているvalueのタグ文字などを含むHTMLとしてそのまま表示可能な文字列を返します。
     *
     * @return 保持する値をエスケープ処理した結果の文字列
     */
    public String toString() {
        // Null gives an empty string, so the result can be written into HTML directly.
        return OmStringFormat.replaceTag(this.value);
    }


    //妥当性チェック。
    protected int internalValidate() {
        //未入力でないこと
        if(! isNotNullValue()) {
            // An empty or null value is an error only when isNotNull() is true; otherwise the
            // character and length checks are skipped, so an empty optional field passes even when
            // a minimum length is set.
            if(isNotNull()) {
                return ERROR_NULL_VALUE;
            }
        } else {
            //文字種別
            if(! isValidCharacterType()) {
                return ERROR_INVALID_CHARACTER_TYPE;
            }

            //文字数
            if(isLimitLength()) {
                // Length is counted in bytes of getEncoding(), not in characters, so with MS932
                // the two characters "あい" count as 4 against maxLength.
                int len = valueByteSize();
                if(len < getMinLength()) {
                    return ERROR_TOO_SHORT;
                }
                if(len > getMaxLength()) {
                    return ERROR_TOO_LONG;
                }
            }
        }

        return ERROR_NONE;
    }

    //妥当性チェック。文字種別チェック
    protected boolean isValidCharacterType() {
        // TYPE_ANY is 0, and ANDing with 0 would reject every character, so it is treated as no
        // restriction.
        if(getCharacterType() == TYPE_ANY) {
            return true;
        }

        if(! isNotNullValue()) {
            return true;
        }

        int length = this.value.length();
        for(int i = 0; i < length; i++) {
            // Each character's single flag must overlap the mask; for example TYPE_ASCII is 1|2|16
            // = 19, so letters, digits and symbols pass while a TYPE_KANA (4) or TYPE_SJIS (8)
            // character fails.
            if((getType(this.value.charAt(i)) & getCharacterType()) == 0) {
                //指定された文字種別に該当しない文字があればエラー
                return false;
            }
        }
        return true;
    }

    //妥当性チェック。文字種別を取得する。
    protected int getType(char c) {
        // A character that encodes to two MS932 bytes is TYPE_SJIS before any Unicode category is
        // consulted, so full-width digits and letters count as SJIS, not as numeric or alphabet.
        byte[] bytes = null;

        try {
            bytes = String.valueOf(c).getBytes("MS932");
        } catch(UnsupportedEncodingException e) {
            // TYPE_ANY is 0, so in isValidCharacterType any character reaching this path fails
            // whatever mask is set.
            return TYPE_ANY;
        }
        if(bytes.length == 2) {
            return TYPE_SJIS;
        }

        switch(Character.getType(c)) {
        // Single-byte characters that Unicode classes as other or modifier letters, such as
        // half-width katakana, count as TYPE_KANA.
        case Character.OTHER_LETTER :
        case Character.MODIFIER_LETTER :
            return TYPE_KANA;
        default :
            if(Character.isDigit(c)) {
                return TYPE_NUMERIC;
            }
            if(Character.isLetter(c)) {
                return TYPE_ALPHABET;
            }
            // Anything left over, such as punctuation, spaces and control characters, is classed
            // as a symbol.
            return TYPE_SYMBOL;
        }
    }

    //Byteサイズ
    protected int valueByteSize() {
        int size = 0;

        if(this.value != null) {
            try {
            	// A null value, or an encoding the platform does not support, leaves the size at
            	// 0.
            	size = this.value.getBytes(getEncoding()).length;
            } catch(UnsupportedEncodingException e) {
            }
        }
        return size;
    }

    //設定されている値がnullでないか。valueがnullでないのは当然だが、空文字列を判定する。
    protected boolean isNotNullValue() {
        // An empty string counts as no input in the same way as null.
        if(this.value != null && this.value.length() > 0) {
            return true;
        }
        return false;
    }
}
