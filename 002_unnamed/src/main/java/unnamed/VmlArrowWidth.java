/*
 * Binds an arrow-width attribute to one of three named values, narrow, medium and wide, whose
 * codes 0 to 2 match their positions in the lookup array passed to EnumElement.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlArrowWidth extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value NARROW = new Value("narrow", 0);
        public static Value MEDIUM = new Value("medium", 1);
        public static Value WIDE   = new Value("wide", 2);
        public static final Lookup VALUES = new Lookup(new Value[] { NARROW, MEDIUM, WIDE });

        private Value(String name, int value)
        {
            super(name, value);
        }
    }
    public VmlArrowWidth(Attribute attr)
    {
        super(attr, Value.VALUES);
    }
}
