/*
 * Reads an attribute as an enumeration whose only name is "auto", with code 0, and returns that
 * value through getEnum typed as NamedValue5.
 */
package unnamed;

public final class AutoSpacing extends EnumElement
{
  protected AutoSpacing( final org.dom4j.Attribute element )
  {
    super(element, AutoSpacingValue.VALUES);
  }
  
  @Override
  public final NamedValue5 getEnum()
  {
    // The cast succeeds only because the base class was built with the table of AutoSpacingValue
    // entries.
    return (AutoSpacingValue)getEnumValue();
  }

  public static final class AutoSpacingValue extends NamedValue5
  {
    /**
     * AUTO must stay above VALUES. Static fields initialize top to bottom, so the array would
     * otherwise hold null.
     */
    public static final AutoSpacingValue AUTO = new AutoSpacingValue("auto", 0);
    public static final Lookup VALUES = new Lookup(new AutoSpacingValue[] {
        AutoSpacingValue.AUTO
    });

    private AutoSpacingValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
