/*
 * Maps an attribute onto one of three break names by passing the attribute and the nested value
 * table to the EnumElement constructor.
 */
package unnamed;

public final class BreakType2 extends EnumElement
{
  public BreakType2( final org.dom4j.Attribute element )
  {
    super(element, BreakTypeValue.VALUES);
  }

  public static final class BreakTypeValue extends NamedValue5
  {
    /**
     * Codes are literal arguments that run 1 to 3 in table order, from "page" to "textWrapping".
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new BreakTypeValue[] {
        new BreakTypeValue("page", 1),
        new BreakTypeValue("column", 2),
        new BreakTypeValue("textWrapping", 3)
    });

    private BreakTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
