/*
 * Maps an attribute onto one of five dash names by passing the attribute and the nested value
 * table to EnumElement.
 */
package unnamed;

public final class DashType extends EnumElement
{
  public DashType( final org.dom4j.Attribute element )
  {
    super(element, DashTypeValue.VALUES);
  }

  public static final class DashTypeValue extends NamedValue5
  {
    /**
     * Codes 1 to 5 follow table order, from "hyphen" at 1 to "enDash" at 5.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new DashTypeValue[] {
        new DashTypeValue("hyphen", 1),
        new DashTypeValue("period", 2),
        new DashTypeValue("colon", 3),
        new DashTypeValue("emDash", 4),
        new DashTypeValue("enDash", 5)
    });

    private DashTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
