/*
 * Maps an attribute onto one of three suffix kinds by passing the attribute and the nested value
 * table to EnumElement.
 */
package unnamed;

public final class SuffixType extends EnumElement
{
  public SuffixType( final org.dom4j.Attribute element )
  {
    super(element, SuffixTypeValue.VALUES);
  }

  public static final class SuffixTypeValue extends NamedValue5
  {
    /**
     * Codes run 1 to 3 in table order: "tab", "space", "nothing".
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new SuffixTypeValue[] {
        new SuffixTypeValue("tab", 1),
        new SuffixTypeValue("space", 2),
        new SuffixTypeValue("nothing", 3)
    });

    private SuffixTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
