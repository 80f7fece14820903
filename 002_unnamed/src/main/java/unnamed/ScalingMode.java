/*
 * Maps a dom4j attribute onto four page scaling modes through EnumElement. The codes follow VALUES
 * order: 1 for none, 2 for fullPage, 3 for bestFit and 4 for textFit.
 */
package unnamed;

public final class ScalingMode extends EnumElement {

    public static final class ScalingModeValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new ScalingModeValue[]{new ScalingModeValue("none", 1), new ScalingModeValue("fullPage", 2), new ScalingModeValue("bestFit", 3), new ScalingModeValue("textFit", 4)});

        private ScalingModeValue(String name, int i) {
            super(name, i);
        }
    }

    public ScalingMode(org.dom4j.Attribute node) {
        super(node, ScalingModeValue.VALUES);
    }
}
