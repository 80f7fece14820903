/*
 * Maps an attribute onto one of twelve justification names by handing the attribute and the nested
 * value table to the EnumElement constructor.
 */
package unnamed;

public final class Justification3 extends EnumElement
{
  public Justification3( final org.dom4j.Attribute element )
  {
    super(element, JustificationValue.VALUES);
  }

  public static final class JustificationValue extends NamedValue5
  {
    /**
     * Each code is a literal equal to its one-based table position: "start" is 1, "both" is 4 and
     * "right" is 12. "start"/"end" and "left"/"right" are separate entries with different codes.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new JustificationValue[] {
        new JustificationValue("start", 1),
        new JustificationValue("center", 2),
        new JustificationValue("end", 3),
        new JustificationValue("both", 4),
        new JustificationValue("mediumKashida", 5),
        new JustificationValue("distribute", 6),
        new JustificationValue("numTab", 7),
        new JustificationValue("highKashida", 8),
        new JustificationValue("lowKashida", 9),
        new JustificationValue("thaiDistribute", 10),
        new JustificationValue("left", 11),
        new JustificationValue("right", 12)
    });

    private JustificationValue(final String name, final int value )
    {
      super(name, value);
    }
  }
}
