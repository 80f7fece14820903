/*
 * Maps an attribute onto one of five emphasis mark names by handing the attribute and the nested
 * value table to EnumElement.
 */
package unnamed;

public final class EmphasisMarkType extends EnumElement
{
  public EmphasisMarkType( final org.dom4j.Attribute element )
  {
    super(element, EmphasisMarkTypeValue.VALUES);
  }

  public static final class EmphasisMarkTypeValue extends NamedValue5
  {
    /**
     * Codes run 1 to 5 in table order, with "none" at 1 and "underDot" at 5. The private
     * constructor keeps these five as the only instances.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new EmphasisMarkTypeValue[] {
        new EmphasisMarkTypeValue("none", 1),
        new EmphasisMarkTypeValue("dot", 2),
        new EmphasisMarkTypeValue("comma", 3),
        new EmphasisMarkTypeValue("circle", 4),
        new EmphasisMarkTypeValue("underDot", 5)
    });

    private EmphasisMarkTypeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
