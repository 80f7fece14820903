/*
 * Maps an attribute onto one of two side names through EnumElement and the nested value table.
 */
package unnamed;

public final class Side2 extends EnumElement
{
  public Side2( final org.dom4j.Attribute element )
  {
    super(element, SideValue.VALUES);
  }

  public static final class SideValue extends NamedValue5
  {
    /**
     * Codes are 1 for "front" and 2 for "back".
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new SideValue[] {
        new SideValue("front", 1),
        new SideValue("back", 2)
    });

    private SideValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
