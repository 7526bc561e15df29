/*
 * Command-line demo that wraps the first argument, or null when none is given, in a string field
 * marked required, numeric and 1 to 8 bytes long, and attaches a handler that prints each kind of
 * error. It then prints the validation result, the escaped value, and the value formatted as a
 * number and as a date.
 */
import jp.co.zenlabex.ome.utility.OmInvalidStringFieldValueHandler;
import jp.co.zenlabex.ome.utility.OmStringFieldAttribute;

/**
 * 値を1つ受け取り、必須・数値・1～8バイトで妥当性チェックして、書式設定の結果を表示する例です。
 */
public class OmExample {

    public static void main(String[] args) {
        OmStringFieldAttribute field = new OmStringFieldAttribute(args.length > 0 ? args[0] : null);
        field.setNotNull(true);
        field.setCharacterType(OmStringFieldAttribute.TYPE_NUMERIC);
        field.limitLength(1, 8);
        field.setInvalidFieldValueHandler(new OmInvalidStringFieldValueHandler() {
            public void nullValue() { System.out.println("error: nullValue"); }
            public void invalidValue() { System.out.println("error: invalidValue"); }
            public void invalidCharacterType() { System.out.println("error: invalidCharacterType"); }
            public void tooShort() { System.out.println("error: tooShort"); }
            public void tooLong() { System.out.println("error: tooLong"); }
        });

        // validate runs while this string is being built, so any error lines from the handler
        // print before the validate line itself.
        System.out.println("validate:     " + field.validate());
        System.out.println("toString:     " + field);
        System.out.println("formatNumber: " + field.formatNumber());
        System.out.println("formatDate:   " + field.formatDate());
    }
}
