package jp.co.zenlabex.ome.utility;

/**
 * フィールドの値が無効な場合の通知を受け取ります。
 */
public interface OmInvalidFieldValueHandler {

    /**
     * 必須の値が入力されていない場合に呼ばれます。
     */
    void nullValue();

    /**
     * 値が無効な場合に呼ばれます。
     */
    void invalidValue();
}
