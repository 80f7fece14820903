/*
 * Maps a dom4j attribute onto five section break kinds through EnumElement. Codes start at 0, so
 * nextPage is 0, nextColumn 1, continuous 2, evenPage 3 and oddPage 4.
 */
package unnamed;

public final class SectionBreakType extends EnumElement {
    public SectionBreakType(org.dom4j.Attribute node) {
        super(node, SectionBreakValue.VALUES);
    }

    public static final class SectionBreakValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new SectionBreakValue[]{new SectionBreakValue("nextPage", 0), new SectionBreakValue("nextColumn", 1), new SectionBreakValue("continuous", 2), new SectionBreakValue("evenPage", 3), new SectionBreakValue("oddPage", 4)});

        private SectionBreakValue(String name, int i) {
            super(name, i);
        }
    }
}
