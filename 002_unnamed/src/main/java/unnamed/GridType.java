/*
 * Maps an attribute onto one of four grid kinds by passing the attribute and the nested value
 * table to EnumElement.
 */
package unnamed;

public final class GridType extends EnumElement
{
  public GridType( final org.dom4j.Attribute element )
  {
    super(element, GridTypeValue.VALUES);
  }

  public static final class GridTypeValue extends NamedValue5
  {
    /**
     * Codes run 1 to 4 in table order, from "default" at 1 to "snapToChars" at 4.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new GridTypeValue[] {
        new GridTypeValue("default", 1),
        new GridTypeValue("lines", 2),
        new GridTypeValue("linesAndChars", 3),
        new GridTypeValue("snapToChars", 4)
    });

    private GridTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
