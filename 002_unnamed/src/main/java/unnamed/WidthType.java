/*
 * Maps a dom4j attribute onto the four width types nil, pct, dxa and auto through EnumElement,
 * coded 1 to 4 in that order.
 */
package unnamed;

public final class WidthType extends EnumElement {

    public static final class WidthTypeValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new WidthTypeValue[]{new WidthTypeValue("nil", 1), new WidthTypeValue("pct", 2), new WidthTypeValue("dxa", 3), new WidthTypeValue("auto", 4)});

        private WidthTypeValue(String name, int i) {
            super(name, i);
        }
    }

    public WidthType(org.dom4j.Attribute node) {
        super(node, WidthTypeValue.VALUES);
    }
}
