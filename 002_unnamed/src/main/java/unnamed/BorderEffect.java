/*
 * Wraps a dom4j attribute as one of seven border effect names by handing the attribute and this
 * type's VALUES table to EnumElement. The names are coded 1 for blinkBackground through 7 for
 * none, in the order they are listed.
 */
package unnamed;

public final class BorderEffect extends EnumElement {

    public static final class BorderEffectValue extends NamedValue5 {
        public static final Lookup VALUES = new Lookup(new BorderEffectValue[]{new BorderEffectValue("blinkBackground", 1), new BorderEffectValue("lights", 2), new BorderEffectValue("antsBlack", 3), new BorderEffectValue("antsRed", 4), new BorderEffectValue("shimmer", 5), new BorderEffectValue("sparkle", 6), new BorderEffectValue("none", 7)});

        private BorderEffectValue(String name, int i) {
            super(name, i);
        }
    }

    public BorderEffect(org.dom4j.Attribute node) {
        super(node, BorderEffectValue.VALUES);
    }
}
