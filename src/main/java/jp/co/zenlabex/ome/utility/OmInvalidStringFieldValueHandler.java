package jp.co.zenlabex.ome.utility;

/**
 * テキストフィールドの値が無効な場合の通知を、エラーの種類ごとに受け取ります。
 */
public interface OmInvalidStringFieldValueHandler extends OmInvalidFieldValueHandler {

    /**
     * 指定された文字種別に該当しない文字がある場合に呼ばれます。
     */
    void invalidCharacterType();

    /**
     * 値のバイト数が最小文字数に満たない場合に呼ばれます。
     */
    void tooShort();

    /**
     * 値のバイト数が最大文字数を超える場合に呼ばれます。
     */
    void tooLong();
}
