/*
 * Maps an attribute onto one of three header scopes by passing the attribute and the nested value
 * table to EnumElement.
 */
package unnamed;

public final class PageHeaderScope extends EnumElement
{
  public PageHeaderScope( final org.dom4j.Attribute element )
  {
    super(element, PageHeaderScopeValue.VALUES);
  }

  public static final class PageHeaderScopeValue extends NamedValue5
  {
    /**
     * Codes run 1 to 3 in table order, from "allPages" at 1 to "notFirstPage" at 3.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new PageHeaderScopeValue[] {
        new PageHeaderScopeValue("allPages", 1),
        new PageHeaderScopeValue("firstPage", 2),
        new PageHeaderScopeValue("notFirstPage", 3)
    });

    private PageHeaderScopeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
