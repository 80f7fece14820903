/*
 * Binds a shadow-type attribute to single, double, emboss or perspective, coded 0 to 3 in lookup
 * order; VmlShadow builds one of these on each call to resolve its type attribute.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlShadowType extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value SINGLE      = new Value("single", 0);
        public static Value DOUBLE      = new Value("double", 1);
        public static Value EMBOSS      = new Value("emboss", 2);
        public static Value PERSPECTIVE = new Value("perspective", 3);

        public static final Lookup VALUES = new Lookup(new Value[] {
            SINGLE,
            DOUBLE,
            EMBOSS,
            PERSPECTIVE});

        private Value(String name, int value)
        {
            super(name, value);
        }
    }

    public VmlShadowType(Attribute attr)
    {
        super(attr, Value.VALUES);
    }
}
