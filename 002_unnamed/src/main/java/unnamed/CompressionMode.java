/*
 * Maps an attribute onto one of three compression modes by handing the attribute and this value
 * table to the EnumElement constructor.
 */
package unnamed;

public final class CompressionMode extends EnumElement
{
  public CompressionMode( final org.dom4j.Attribute element )
  {
    super(element, CompressionModeValue.VALUES);
  }

  public static final class CompressionModeValue extends NamedValue5
  {
    /**
     * Codes run 1 to 3 in table order. "doNotCompress" is 1 and
     * "compressPunctuationAndJapaneseKana" is 3.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new CompressionModeValue[] {
        new CompressionModeValue("doNotCompress", 1),
        new CompressionModeValue("compressPunctuation", 2),
        new CompressionModeValue("compressPunctuationAndJapaneseKana", 3)
    });

    private CompressionModeValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
