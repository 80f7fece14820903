/*
 * Maps a dom4j attribute onto the four style kinds through EnumElement: paragraph 1, character 2,
 * table 3 and numbering 4.
 */
package unnamed;

public final class StyleType2 extends EnumElement {

    public static final class StyleTypeValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new StyleTypeValue[]{new StyleTypeValue("paragraph", 1), new StyleTypeValue("character", 2), new StyleTypeValue("table", 3), new StyleTypeValue("numbering", 4)});

        private StyleTypeValue(String name, int i) {
            super(name, i);
        }
    }

    public StyleType2(org.dom4j.Attribute node) {
        super(node, StyleTypeValue.VALUES);
    }
}
