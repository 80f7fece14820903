/*
 * Binds an arrowhead-type attribute to one of six named values, from none to open, and passes
 * their lookup table to EnumElement together with the attribute.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlArrowType extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value NONE    = new Value("none", 0);
        public static Value BLOCK   = new Value("block", 1);
        public static Value CLASSIC = new Value("classic", 2);
        public static Value OVAL    = new Value("oval", 3);
        public static Value DIAMOND = new Value("diamond", 4);
        public static Value OPEN    = new Value("open", 5);
        /**
         * Each value's code equals its index in this array, from NONE at 0 to OPEN at 5, so a
         * seventh value would take code 6 at the end.
         */
        public static final Lookup VALUES = new Lookup(new Value[] {
            NONE,
            BLOCK,
            CLASSIC,
            OVAL,
            DIAMOND,
            OPEN});

        private Value(String name, int value)
        {
            super(name, value);
        }
    }
    public VmlArrowType(Attribute attr)
    {
        super(attr, Value.VALUES);
    }
}
