/*
 * Binds a stroke join-style attribute to round, bevel or miter, coded 0 to 2 in the same order as
 * the lookup array passed to EnumElement.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlJoinStyle extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value ROUND = new Value("round", 0);
        public static Value BEVEL = new Value("bevel", 1);
        public static Value MITER = new Value("miter", 2);
        public static final Lookup VALUES = new Lookup(new Value[] {ROUND, BEVEL, MITER});

        private Value(String name, int value)
        {
            super(name, value);
        }
    }
    public VmlJoinStyle(Attribute attr)
    {
        super(attr, Value.VALUES);
    }
}
