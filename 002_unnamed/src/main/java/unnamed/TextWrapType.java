/*
 * Maps a dom4j attribute onto six text wrapping modes through EnumElement. The codes follow VALUES
 * order, from auto at 1 through notBeside, around, tight and through to none at 6.
 */
package unnamed;

public final class TextWrapType extends EnumElement {

    public static final class TextWrapTypeValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new TextWrapTypeValue[]{new TextWrapTypeValue("auto", 1), new TextWrapTypeValue("notBeside", 2), new TextWrapTypeValue("around", 3), new TextWrapTypeValue("tight", 4), new TextWrapTypeValue("through", 5), new TextWrapTypeValue("none", 6)});

        private TextWrapTypeValue(String name, int i) {
            super(name, i);
        }
    }

    public TextWrapType(org.dom4j.Attribute node) {
        super(node, TextWrapTypeValue.VALUES);
    }
}
