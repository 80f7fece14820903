/*
 * Maps an attribute onto one of two anchor names by handing the attribute and the nested value
 * table to EnumElement.
 */
package unnamed;

public final class RelativeAnchor extends EnumElement
{
  public RelativeAnchor( final org.dom4j.Attribute element )
  {
    super(element, RelativeAnchorValue.VALUES);
  }

  public static final class RelativeAnchorValue extends NamedValue5
  {
    /**
     * Codes are 1 for "page" and 2 for "text".
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new RelativeAnchorValue[] {
        new RelativeAnchorValue("page", 1),
        new RelativeAnchorValue("text", 2)
    });

    private RelativeAnchorValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
