/*
 * Maps an attribute onto one of three line spacing rules through EnumElement and the nested value
 * table.
 */
package unnamed;

public final class LineSpacingRule extends EnumElement
{
  public LineSpacingRule( final org.dom4j.Attribute element )
  {
    super(element, LineSpacingRuleValue.VALUES);
  }

  public static final class LineSpacingRuleValue extends NamedValue5
  {
    /**
     * Codes run 1 to 3 here. HeightRule lists the same three names with codes 0 to 2.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new LineSpacingRuleValue[] {
        new LineSpacingRuleValue("auto", 1),
        new LineSpacingRuleValue("exact", 2),
        new LineSpacingRuleValue("atLeast", 3)
    });

    private LineSpacingRuleValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
