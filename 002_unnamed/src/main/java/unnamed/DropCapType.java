/*
 * Maps an attribute onto one of three drop cap kinds by handing EnumElement the attribute and the
 * nested value table.
 */
package unnamed;

public final class DropCapType extends EnumElement
{
  public DropCapType( final org.dom4j.Attribute element )
  {
    super(element, DropCapTypeValue.VALUES);
  }

  public static final class DropCapTypeValue extends NamedValue5
  {
    /**
     * Lookup is named unqualified here, since the superclass NamedValue5 brings it in. Codes run 1
     * to 3, with "none" at 1.
     */
    public static final Lookup VALUES = new Lookup(new DropCapTypeValue[] {
        new DropCapTypeValue("none", 1),
        new DropCapTypeValue("drop", 2),
        new DropCapTypeValue("margin", 3)
    });

    private DropCapTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
