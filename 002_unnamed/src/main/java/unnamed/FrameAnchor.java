/*
 * Maps an attribute onto one of three anchor names. Each value is also a public constant, so other
 * code can refer to TEXT, MARGIN or PAGE directly.
 */
package unnamed;

public final class FrameAnchor extends EnumElement
{
  public FrameAnchor( final org.dom4j.Attribute element )
  {
    super(element, FrameAnchorValue.VALUES);
  }

  public static final class FrameAnchorValue extends NamedValue5
  {
    /**
     * These constants must stay above VALUES. Static fields initialize top to bottom and the table
     * reads them, so moving VALUES higher would fill it with nulls.
     */
    public static final FrameAnchorValue TEXT = new FrameAnchorValue("text", 1);
    public static final FrameAnchorValue MARGIN = new FrameAnchorValue("margin", 2);
    public static final FrameAnchorValue PAGE = new FrameAnchorValue("page", 3);

    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new FrameAnchorValue[] {
        FrameAnchorValue.TEXT,
        FrameAnchorValue.MARGIN,
        FrameAnchorValue.PAGE
    });

    private FrameAnchorValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
