/*
 * Maps a dom4j attribute onto five paragraph border display modes by passing the attribute and
 * VALUES to EnumElement. Each mode is coded by its place in the list, from 1 for none to 5 for
 * lastLineOnly.
 */
package unnamed;

public final class ParagraphBorderDisplay extends EnumElement {

    public static final class ParagraphBorderDisplayValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new ParagraphBorderDisplayValue[]{new ParagraphBorderDisplayValue("none", 1), new ParagraphBorderDisplayValue("allLines", 2), new ParagraphBorderDisplayValue("firstAndLastLine", 3), new ParagraphBorderDisplayValue("firstLineOnly", 4), new ParagraphBorderDisplayValue("lastLineOnly", 5)});

        private ParagraphBorderDisplayValue(String name, int i) {
            super(name, i);
        }
    }

    public ParagraphBorderDisplay(org.dom4j.Attribute node) {
        super(node, ParagraphBorderDisplayValue.VALUES);
    }
}
