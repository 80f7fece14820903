/*
 * Maps an attribute onto one of two numbering restart names by handing the attribute and the value
 * table to EnumElement.
 */
package unnamed;

public final class NumberRestart extends EnumElement
{
  public NumberRestart( final org.dom4j.Attribute element )
  {
    super(element, NumberRestartValue.VALUES);
  }

  public static final class NumberRestartValue extends NamedValue5
  {
    /**
     * Codes are 1 for "continue" and 2 for "restart", in table order.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new NumberRestartValue[] {
        new NumberRestartValue("continue", 1),
        new NumberRestartValue("restart", 2)
    });

    private NumberRestartValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
