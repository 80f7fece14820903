/*
 * Binds a fill-type attribute to one of six named values and hands their lookup table, with the
 * attribute, to EnumElement.
 */
package unnamed;

import org.dom4j.Attribute;

public final class VmlFillType extends EnumElement
{
    public static final class Value extends NamedValue5
    {
        public static Value SOLID           = new Value("solid", 0);
        public static Value GRADIENT        = new Value("gradient", 1);
        /**
         * The name keeps its camel case, gradientRadial, unlike the single-word names around it.
         */
        public static Value GRADIENT_RADIAL = new Value("gradientRadial", 2);
        public static Value TILE            = new Value("tile", 3);
        public static Value PATTERN         = new Value("pattern", 4);
        public static Value FRAME           = new Value("frame", 5);

        /**
         * Codes follow array position, from SOLID at 0 through FRAME at 5.
         */
        public static final Lookup VALUES = new Lookup(new Value[] {
            SOLID,
            GRADIENT,
            GRADIENT_RADIAL,
            TILE,
            PATTERN,
            FRAME});

        private Value(String name, int value)
        {
            super(name, value);
        }
    }
    public VmlFillType(Attribute attr)
    {
        super(attr, Value.VALUES);
    }
}
