/*
 * Maps an attribute onto one of two text direction names by passing the attribute and the value
 * table to EnumElement.
 */
package unnamed;

public final class TextDirection4 extends EnumElement
{
  public TextDirection4( final org.dom4j.Attribute element )
  {
    super(element, TextDirectionValue.VALUES);
  }

  public static final class TextDirectionValue extends NamedValue5
  {
    /**
     * Codes start at 0: "ltr" is 0 and "rtl" is 1.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new TextDirectionValue[] {
        new TextDirectionValue("ltr", 0),
        new TextDirectionValue("rtl", 1)
    });

    private TextDirectionValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
