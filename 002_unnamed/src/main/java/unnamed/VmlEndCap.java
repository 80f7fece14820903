/*
 * Binds a line end-cap attribute to flat, square or round, coded 0 to 2, and adds typed accessors
 * over the value EnumElement holds.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlEndCap extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value FLAT   = new Value("flat", 0);
        public static Value SQUARE = new Value("square", 1);
        public static Value ROUND  = new Value("round", 2);
        public static final Lookup VALUES = new Lookup(new Value[] {FLAT, SQUARE, ROUND});

        private Value(String name, int value)
        {
            super(name, value);
        }
    }

    public VmlEndCap(Attribute attr)
    {
        super(attr, Value.VALUES);
    }

    /**
     * Narrows the stored value by cast: a null value comes back as null, and an object of another
     * class would throw ClassCastException.
     */
    @Override
    public final NamedValue5 getEnum()
    {
        return (Value)getEnumValue();
    }

    public final Value getCap()
    {
        return (Value)getEnumValue();
    }
}
