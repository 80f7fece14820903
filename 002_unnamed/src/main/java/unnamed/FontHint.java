/*
 * Maps an attribute onto one of three font hint names by handing the attribute and the nested
 * table to EnumElement.
 */
package unnamed;

public final class FontHint extends EnumElement
{
  public FontHint( final org.dom4j.Attribute element )
  {
    super(element, FontHintValue.VALUES);
  }

  public static final class FontHintValue extends NamedValue5
  {
    /**
     * Codes 1 to 3 follow table order, so "default" is 1 and "cs" is 3.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new FontHintValue[] {
        new FontHintValue("default", 1),
        new FontHintValue("eastAsia", 2),
        new FontHintValue("cs", 3)
    });

    private FontHintValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
