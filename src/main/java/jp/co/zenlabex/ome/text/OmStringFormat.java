/*
 * Escapes HTML-significant characters and detects or replaces characters that MS932 cannot encode.
 * replaceTag makes one pass and writes an entity reference for each of & < > " and '.
 * replaceNotSJISCharacter also makes one pass: it turns each decimal or hex numeric character
 * reference into the character it names, then encodes each character above U+00FF with MS932 to
 * see whether it exists there. With a null replacement that method returns null whenever anything
 * would change, and containsNotSJISCharacter relies on that. All methods are static and share no
 * state.
 */
package jp.co.zenlabex.ome.text;

import java.io.UnsupportedEncodingException;

/**
 * 文字列の書式設定に関するユーティリティメソッドを提供します。
 */
public class OmStringFormat {

    /**
     * インスタンスを生成します。
     * ユーティリティメソッドだけを提供するクラスです。
     */
    protected OmStringFormat() {
    }


    /**
     * HTMLの特殊文字を文字参照に置き換えます。
     *
     * @param orig 置き換え対象の文字列
     * @return 置き換えた文字列（引数がnullの場合は空文字列）
     */
    public static String replaceTag(String orig) {

        if(orig == null) {
            // A null input gives an empty string, so the result of this method is never null.
            return "";
        }

        StringBuffer buf = new StringBuffer();

        // Each character is copied or swapped for its entity, for example "a<b" becomes "a&lt;b".
        for (int i=0; i < orig.length(); i++) {
            char c = orig.charAt(i);
            switch (c) {
            // Every character is read from the original and escaped in one pass, so the "&" in an
            // inserted "&lt;" is never escaped a second time.
            case '&':
                buf.append("&amp;");
                break;
            case '<':
                buf.append("&lt;");
                break;
            case '>':
                buf.append("&gt;");
                break;
            case '\"':
                buf.append("&quot;");
                break;
            case '\'':
                buf.append("&#39;");
                break;
            default :
                buf.append(c);
                break;
            }
        }
        return buf.toString();
    }



    /**
     * 文字列中にSJIS（MS932）に存在しない文字、または数値文字参照が含まれるかを返します。<br>
     * 判定には置き換え文字列なしの {@link #replaceNotSJISCharacter(String, String)} を使用します。
     *
     * @param orig 判定対象の文字列
     * @return true：含まれる、false：含まれない（引数がnullの場合も含む）
     */
    public static boolean containsNotSJISCharacter(String orig) {
        // A null input is excluded first because replaceNotSJISCharacter also returns null for
        // null, which would otherwise read as a hit.
        if(orig != null &&
           replaceNotSJISCharacter(orig, null) == null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 文字列中のSJIS（MS932）に存在しない文字を置き換えた文字列を返します。<br>
     * <br>
     * 「&amp;#xE001;」や「&amp;#57345;」の形式の数値文字参照は、対応する文字に変換してから判定します。<br>
     * <br>
     * 変換や置き換えが必要ない場合は、引数の文字列をそのまま返します。<br>
     * 置き換え文字列がnullで、変換や置き換えが必要な場合はnullを返します。
     *
     * @param orig 変換対象の文字列
     * @param replaceTo 置き替え文字列
     * @return 変換後の文字列。（引数の文字列に変換すべき文字がない場合は、引数のオブジェクトをそのまま返します。）
     */
    public static String replaceNotSJISCharacter(String orig, String replaceTo) {
        if(orig == null)
            return null;

        int len = orig.length();
        StringBuffer buf = null;
        // The buffer exists only in replacement mode; in detection mode nothing is built and the
        // scan can stop early.
        if(replaceTo != null) {
            buf = new StringBuffer(len);
        }

        boolean isChanged = false;

        for(int i = 0; i < len; i++) {
            char c = orig.charAt(i);

            // The reference needs "&#" plus at least two more characters, so "&#1;" qualifies but
            // a trailing "&#;" is never examined.
            if(c == '&' && i + 3 < len && orig.charAt(i + 1) == '#') {
                //想定している文字列は「&#xE001;」または「&#57345;」の形式。「xE001」もしくは「57345」の部分を取り出す
                int j = i + 2;
                char trails = orig.charAt(j);
                boolean isHex = (trails == 'x' || trails == 'X');
                if(isHex) {
                    //UNICODEコードが16進数の場合は余分に1文字スキップする
                    j++;
                }
                int ucode = 0;
                // This stays true unless ";" is reached with a code above zero. "&#0;", "&#;",
                // references without a closing ";" and references with a bad digit are all copied
                // as literal text.
                boolean isInvalidCode = true;

                for(; j < len; j++) {
                    char loopChar = orig.charAt(j);

                    if(loopChar == ';') {
                        if(ucode > 0) {
                            isInvalidCode = false;
                        }
                        break;
                    }
                    if(isHex) {
                        // The total is shifted before the digit is checked; if the character is
                        // not a digit the loop exits and the shifted value is discarded, because
                        // isInvalidCode is still true.
                        ucode *= 16;
                    } else {
                        ucode *= 10;
                    }
                    if(loopChar >= '0' && loopChar <= '9') {
                        ucode += loopChar - '0';
                    } else if(! isHex) {
                        break;
                    } else if(loopChar >= 'a' && loopChar <= 'f') {
                        ucode += 10 + (loopChar - 'a');
                    } else if(loopChar >= 'A' && loopChar <= 'F') {
                        ucode += 10 + (loopChar - 'A');
                    } else {
                        break;
                    }
                    // Stopping once the value passes 0xFFFF keeps the int small and leaves larger
                    // code points as text, for example "&#x1F600;" reaches 0x1F600 after five
                    // digits and is copied literally.
                    if(ucode > Character.MAX_VALUE) {
                        break;
                    }
                }

                // For "&#x41;" ucode is 0x41, so c becomes 'A' and i jumps to the ";" so the loop
                // continues after it; isChanged is set even though 'A' itself needs no
                // replacement.
                if(! isInvalidCode) {
                    //数値文字参照を文字に変換し、「;」の位置まで読み進める
                    c = (char)ucode;
                    isChanged = true;
                    i = j;
                }
            }

            //U+00FF以下の文字は対象にしない。
            boolean isReplacing = false;
            // Characters up to U+00FF are never tested, so a literal '?' cannot be mistaken for an
            // unmappable character below.
            if(c > 255) {
                //MS932で表現できない文字は「?」1バイトに変換される
                byte[]  b = null;
                try {
                    b = String.valueOf(c).getBytes("MS932");
                } catch(UnsupportedEncodingException e) {
                }
                if(b == null || b.length == 1 && b[0] == '?') {
                    //SJISとして未定義の文字のUnicodeを想定
                    isChanged = true;
                    isReplacing = true;
                }
            }

            if(replaceTo != null) {
                if(isReplacing) {
                    buf.append(replaceTo);
                } else {
                    buf.append(c);
                }
            } else if(isReplacing) {
                //置き換え文字列の取得が目的ではなく、「存在有無」が目的なので、存在したら即返る
                break;
            }
        }

        // Replacement mode returns a new string, detection mode returns null, and an untouched
        // input comes back as the same object.
        if(isChanged) {
            if(replaceTo != null) {
                return buf.toString();
            } else {
                return null;
            }
        } else {
            return orig;
        }
    }
}
