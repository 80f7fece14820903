/*
 * Maps an attribute onto one of seventeen color names by passing the attribute and the shared
 * value table to the EnumElement constructor.
 */
package unnamed;

public final class ColorValue extends EnumElement
{
  public ColorValue( final org.dom4j.Attribute element )
  {
    super(element, ColorValueValue.VALUES);
  }

  public static final class ColorValueValue extends NamedValue5
  {
    /**
     * Each code is a literal equal to the entry's one-based position, so "black" is 1 and "none"
     * is 17. Moving a line keeps its old code, and a new line gets whatever code is written for
     * it.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new ColorValueValue[] {
        new ColorValueValue("black", 1),
        new ColorValueValue("blue", 2),
        new ColorValueValue("cyan", 3),
        new ColorValueValue("green", 4),
        new ColorValueValue("magenta", 5),
        new ColorValueValue("red", 6),
        new ColorValueValue("yellow", 7),
        new ColorValueValue("white", 8),
        new ColorValueValue("darkBlue", 9),
        new ColorValueValue("darkCyan", 10),
        new ColorValueValue("darkGreen", 11),
        new ColorValueValue("darkMagenta", 12),
        new ColorValueValue("darkRed", 13),
        new ColorValueValue("darkYellow", 14),
        new ColorValueValue("darkGray", 15),
        new ColorValueValue("lightGray", 16),
        new ColorValueValue("none", 17)
    });

    /**
     * Private, so the seventeen table entries are the only instances of this class.
     */
    private ColorValueValue(final String name, final int value )
    {
      super(name, value);
    }
  }
}
