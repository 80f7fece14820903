/*
 * Maps an attribute onto one of five enclosure names by passing the attribute and the nested value
 * table to the EnumElement constructor.
 */
package unnamed;

public final class EnclosureType extends EnumElement
{
  public EnclosureType( final org.dom4j.Attribute element )
  {
    super(element, EnclosureTypeValue.VALUES);
  }

  public static final class EnclosureTypeValue extends NamedValue5
  {
    /**
     * Codes run 1 to 5 in table order. "none" is 1, "square" is 3 and "curly" is 5.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new EnclosureTypeValue[] {
        new EnclosureTypeValue("none", 1),
        new EnclosureTypeValue("round", 2),
        new EnclosureTypeValue("square", 3),
        new EnclosureTypeValue("angle", 4),
        new EnclosureTypeValue("curly", 5)
    });

    private EnclosureTypeValue(final String name, final int value )
    {
      super(name, value);
    }
  }
}
