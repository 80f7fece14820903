/*
 * Maps a dom4j attribute onto three vertical anchors through EnumElement: text 1, margin 2 and
 * page 3. Each anchor is also a public constant, and VALUES comes after them so its array holds
 * the instances.
 */
package unnamed;

public final class VerticalAnchor extends EnumElement {

    public static final class VerticalAnchorValue extends NamedValue5 {
        public static final VerticalAnchorValue TEXT = new VerticalAnchorValue("text", 1);
        public static final VerticalAnchorValue MARGIN = new VerticalAnchorValue("margin", 2);
        public static final VerticalAnchorValue PAGE = new VerticalAnchorValue("page", 3);
        public static final Lookup VALUES = new Lookup(new VerticalAnchorValue[]{TEXT, MARGIN, PAGE});

        private VerticalAnchorValue(String name, int i) {
            super(name, i);
        }
    }

    public VerticalAnchor(org.dom4j.Attribute node) {
        super(node, VerticalAnchorValue.VALUES);
    }
}
