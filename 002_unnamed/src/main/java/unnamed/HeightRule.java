/*
 * Maps an attribute onto one of three height rules by passing the attribute and the nested value
 * table to EnumElement.
 */
package unnamed;

public final class HeightRule extends EnumElement
{
  public HeightRule( final org.dom4j.Attribute element )
  {
    super(element, HeightRuleValue.VALUES);
  }

  public static final class HeightRuleValue extends NamedValue5
  {
    /**
     * Codes start at 0: "auto" is 0, "exact" is 1 and "atLeast" is 2.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new HeightRuleValue[] {
        new HeightRuleValue("auto", 0),
        new HeightRuleValue("exact", 1),
        new HeightRuleValue("atLeast", 2)
    });

    private HeightRuleValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
