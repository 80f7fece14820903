/*
 * Maps an attribute onto one of three list level kinds by passing the attribute and its value
 * table to EnumElement.
 */
package unnamed;

public final class MultiLevelType2 extends EnumElement
{
  public MultiLevelType2( final org.dom4j.Attribute element )
  {
    super(element, MultiLevelTypeValue.VALUES);
  }

  public static final class MultiLevelTypeValue extends NamedValue5
  {
    /**
     * Codes 1 to 3 follow table order, from "singleLevel" at 1 to "hybridMultilevel" at 3.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new MultiLevelTypeValue[] {
        new MultiLevelTypeValue("singleLevel", 1),
        new MultiLevelTypeValue("multilevel", 2),
        new MultiLevelTypeValue("hybridMultilevel", 3)
    });

    private MultiLevelTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
