/*
 * Maps an attribute onto one of three header and footer kinds by handing the attribute and the
 * value table to EnumElement.
 */
package unnamed;

public final class HeaderFooterType3 extends EnumElement
{
  public HeaderFooterType3( final org.dom4j.Attribute element )
  {
    super(element, HeaderFooterTypeValue.VALUES);
  }

  public static final class HeaderFooterTypeValue extends NamedValue5
  {
    /**
     * Codes start at 0 and follow table order, so "even" is 0, "default" is 1 and "first" is 2.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new HeaderFooterTypeValue[] {
        new HeaderFooterTypeValue("even", 0),
        new HeaderFooterTypeValue("default", 1),
        new HeaderFooterTypeValue("first", 2)
    });

    private HeaderFooterTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
