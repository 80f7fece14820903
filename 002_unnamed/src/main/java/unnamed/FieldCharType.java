/*
 * Maps an attribute onto one of three field character kinds by passing the attribute and its value
 * table to EnumElement.
 */
package unnamed;

public final class FieldCharType extends EnumElement
{
  public FieldCharType( final org.dom4j.Attribute element )
  {
    super(element, FieldCharTypeValue.VALUES);
  }

  public static final class FieldCharTypeValue extends NamedValue5
  {
    /**
     * Codes start at 0 here: "begin" is 0, "separate" is 1 and "end" is 2.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new FieldCharTypeValue[] {
        new FieldCharTypeValue("begin", 0),
        new FieldCharTypeValue("separate", 1),
        new FieldCharTypeValue("end", 2)
    });

    private FieldCharTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
