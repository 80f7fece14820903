/*
 * Maps a dom4j attribute onto five vertical alignments through EnumElement, coded top 1, center 2,
 * baseline 3, bottom 4 and auto 5, in the order they are listed.
 */
package unnamed;

public final class VerticalAlignment extends EnumElement {

    public static final class VerticalAlignmentValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new VerticalAlignmentValue[]{new VerticalAlignmentValue("top", 1), new VerticalAlignmentValue("center", 2), new VerticalAlignmentValue("baseline", 3), new VerticalAlignmentValue("bottom", 4), new VerticalAlignmentValue("auto", 5)});

        private VerticalAlignmentValue(String name, int i) {
            super(name, i);
        }
    }

    public VerticalAlignment(org.dom4j.Attribute node) {
        super(node, VerticalAlignmentValue.VALUES);
    }
}
