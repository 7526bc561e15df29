/*
 * Base class holding two pieces of state for field attributes: whether a value is required, false
 * by default, and the handler told about invalid values, null until set. Both are protected
 * fields, so subclasses can read them directly as well as through the getters.
 */
package jp.co.zenlabex.ome.utility;

/**
 * フィールド用の属性の基底クラスです。
 * 必須指定と、値が無効な場合に通知するハンドラーを保持します。
 */
public abstract class OmFieldAttribute {

    /**
     * 値が必須か否か
     */
    protected boolean notNull = false;

    /**
     * 値が無効な場合に通知するハンドラー
     */
    protected OmInvalidFieldValueHandler invalidFieldValueHandler;


    /**
     * 値が必須か否かを設定します。
     *
     * @param notNull true：必須、false：任意
     */
    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    /**
     * 値が必須か否かを返します。
     *
     * @return true：必須、false：任意
     */
    public boolean isNotNull() {
        return this.notNull;
    }

    /**
     * 値が無効な場合に通知するハンドラーを設定します。
     *
     * @param handler 値が無効な場合に通知するハンドラー
     */
    public void setInvalidFieldValueHandler(OmInvalidFieldValueHandler handler) {
        // Replaces any earlier handler; passing null leaves the getter returning null.
        this.invalidFieldValueHandler = handler;
    }

    /**
     * 値が無効な場合に通知するハンドラーを返します。
     *
     * @return 値が無効な場合に通知するハンドラー（未設定の場合はnull）
     */
    public OmInvalidFieldValueHandler getInvalidFieldValueHandler() {
        return this.invalidFieldValueHandler;
    }
}
