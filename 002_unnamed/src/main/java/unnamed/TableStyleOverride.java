/*
 * Maps a dom4j attribute onto thirteen table region names through EnumElement, coded 1 for
 * wholeTable through 13 for swCell.
 */
package unnamed;

public final class TableStyleOverride extends EnumElement {

    public static final class TableStyleOverrideValue extends NamedValue5 {
        /**
         * The order of this list fixes the codes. The first and last row and column entries take 2
         * to 5. The band entries take 6 to 9, and the four Cell entries take 10 to 13.
         */
        public static final Lookup VALUES = new Lookup(new TableStyleOverrideValue[]{new TableStyleOverrideValue("wholeTable", 1), new TableStyleOverrideValue("firstRow", 2), new TableStyleOverrideValue("lastRow", 3), new TableStyleOverrideValue("firstCol", 4), new TableStyleOverrideValue("lastCol", 5), new TableStyleOverrideValue("band1Vert", 6), new TableStyleOverrideValue("band2Vert", 7), new TableStyleOverrideValue("band1Horz", 8), new TableStyleOverrideValue("band2Horz", 9), new TableStyleOverrideValue("neCell", 10), new TableStyleOverrideValue("nwCell", 11), new TableStyleOverrideValue("seCell", 12), new TableStyleOverrideValue("swCell", 13)});

        private TableStyleOverrideValue(String name, int i) {
            super(name, i);
        }
    }

    public TableStyleOverride(org.dom4j.Attribute node) {
        super(node, TableStyleOverrideValue.VALUES);
    }
}
