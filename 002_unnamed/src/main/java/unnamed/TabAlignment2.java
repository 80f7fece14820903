/*
 * Maps a dom4j attribute onto seven tab stop alignments through EnumElement. Each alignment is
 * also a public constant, with codes from 0 for clear through 6 for num.
 */
package unnamed;

public final class TabAlignment2 extends EnumElement {

    public static final class TabAlignmentValue extends NamedValue5 {
        public static final TabAlignmentValue CLEAR = new TabAlignmentValue("clear", 0);
        public static final TabAlignmentValue LEFT = new TabAlignmentValue("left", 1);
        public static final TabAlignmentValue CENTER = new TabAlignmentValue("center", 2);
        public static final TabAlignmentValue RIGHT = new TabAlignmentValue("right", 3);
        public static final TabAlignmentValue DECIMAL = new TabAlignmentValue("decimal", 4);
        public static final TabAlignmentValue BAR = new TabAlignmentValue("bar", 5);
        public static final TabAlignmentValue NUM = new TabAlignmentValue("num", 6);
        /**
         * VALUES follows the constants because static fields initialize in textual order. Declared
         * above them, it would capture nulls instead of the seven instances.
         */
        public static final Lookup VALUES = new Lookup(new TabAlignmentValue[]{CLEAR, LEFT, CENTER, RIGHT, DECIMAL, BAR, NUM});

        private TabAlignmentValue(String name, int i) {
            super(name, i);
        }
    }

    public TabAlignment2(org.dom4j.Attribute node) {
        super(node, TabAlignmentValue.VALUES);
    }
}
