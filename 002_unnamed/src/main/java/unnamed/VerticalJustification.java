/*
 * Maps a dom4j attribute onto four vertical justifications through EnumElement, coded top 1,
 * center 2, both 3 and bottom 4, in the order they are listed.
 */
package unnamed;

public final class VerticalJustification extends EnumElement {

    public static final class VerticalJustificationValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new VerticalJustificationValue[]{new VerticalJustificationValue("top", 1), new VerticalJustificationValue("center", 2), new VerticalJustificationValue("both", 3), new VerticalJustificationValue("bottom", 4)});

        private VerticalJustificationValue(String name, int i) {
            super(name, i);
        }
    }

    public VerticalJustification(org.dom4j.Attribute node) {
        super(node, VerticalJustificationValue.VALUES);
    }
}
