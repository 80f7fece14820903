/*
 * Maps an attribute onto one of five tab alignment names by handing the attribute and the nested
 * value table to EnumElement.
 */
package unnamed;

public final class TabAlignment extends EnumElement
{
  /**
   * Protected on a final class, so in effect only code in this package can construct it.
   */
  protected TabAlignment( final org.dom4j.Attribute element )
  {
    super(element, TabAlignmentValue.VALUES);
  }

  public static final class TabAlignmentValue extends NamedValue5
  {
    /**
     * Codes run 1 to 5 in table order, with "center" at 1 and "start" at 5.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new TabAlignmentValue[] {
        new TabAlignmentValue("center", 1),
        new TabAlignmentValue("end", 2),
        new TabAlignmentValue("left", 3),
        new TabAlignmentValue("right", 4),
        new TabAlignmentValue("start", 5)
    });

    private TabAlignmentValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
