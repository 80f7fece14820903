package unnamed;

/**
 * Element wrapper limited to the underline names of w:u in Value.VALUES.
 */
public final class UnderlineValue extends EnumElement
{
  public UnderlineValue( final org.dom4j.Attribute element )
  {
    super(element, Value.VALUES);
  }

  public static final class Value extends NamedValue5
  {
    /**
     * The codes are those RunPropertiesWriter writes back: "none" is 0, "single" to "wavyDouble"
     * run 1 to 17.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new Value[] {
        new Value("none", 0),
        new Value("single", 1),
        new Value("words", 2),
        new Value("double", 3),
        new Value("thick", 4),
        new Value("dotted", 5),
        new Value("dottedHeavy", 6),
        new Value("dash", 7),
        new Value("dashedHeavy", 8),
        new Value("dashLong", 9),
        new Value("dashLongHeavy", 10),
        new Value("dotDash", 11),
        new Value("dashDotHeavy", 12),
        new Value("dotDotDash", 13),
        new Value("dashDotDotHeavy", 14),
        new Value("wave", 15),
        new Value("wavyHeavy", 16),
        new Value("wavyDouble", 17)
    });

    private Value( final String name, final int value )
    {
      super(name, value);
    }
  }
}
