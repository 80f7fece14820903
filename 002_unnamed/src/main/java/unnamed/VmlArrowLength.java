/*
 * Binds an arrow-length attribute to one of three named values, short, medium and long, whose
 * codes 0 to 2 match their positions in the lookup array passed to EnumElement with the attribute.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlArrowLength extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value SHORT  = new Value("short", 0);
        public static Value MEDIUM = new Value("medium", 1);
        public static Value LONG   = new Value("long", 2);
        public static final Lookup VALUES = new Lookup(new Value[] { SHORT, MEDIUM, LONG });

        private Value(String name, int value)
        {
            super(name, value);
        }
    }
    public VmlArrowLength(Attribute attr)
    {
        super(attr, Value.VALUES);
    }
}
