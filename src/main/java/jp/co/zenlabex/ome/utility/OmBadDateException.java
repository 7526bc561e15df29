/*
 * Checked exception whose message is the raw year/month/day text, thrown by
 * OmDateContainer.getDate for a day the calendar rejects.
 */
package jp.co.zenlabex.ome.utility;

/**
 * 年月日の数値が暦に存在しない日付を表す場合にスローされます。
 */
public class OmBadDateException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 詳細メッセージを指定して生成します。
     *
     * @param message 詳細メッセージ
     */
    public OmBadDateException(String message) {
        super(message);
    }
}
