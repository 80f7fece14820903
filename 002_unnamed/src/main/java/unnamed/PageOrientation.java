/*
 * Maps a dom4j attribute onto two page orientations through EnumElement, with codes starting at 0:
 * portrait is 0 and landscape is 1.
 */
package unnamed;

public final class PageOrientation extends EnumElement {
    public PageOrientation(org.dom4j.Attribute node) {
        super(node, PageOrientationValue.VALUES);
    }

    public static final class PageOrientationValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new PageOrientationValue[]{new PageOrientationValue("portrait", 0), new PageOrientationValue("landscape", 1)});

        private PageOrientationValue(String name, int i) {
            super(name, i);
        }
    }
}
