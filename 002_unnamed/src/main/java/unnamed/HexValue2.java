/*
 * Reads an attribute's text as a hexadecimal integer, after trimming the text to its last eight
 * characters.
 */
package unnamed;

public final class HexValue2 extends IntegerAttribute
{
  public HexValue2( final org.dom4j.Attribute element )
  {
    super(element);
  }
  
  @Override
  public final Integer getInteger()
  {
    final String digits = toString();
    // A missing value gives null without calling the parser.
    if (digits == null) return null;
    return ParseUtils.parseHexInteger(digits);
  }
  
  // Keeps at most the last eight characters of the value.
  @Override
  public final String toString()
  {
    final String s = super.toString();
    if (s == null) return null;
    final int i = s.length();
    // For "1A2B3C4D5E", length 10 gives start index 2, so "2B3C4D5E" is returned. Length 8 or less
    // gives start 0 and the whole string.
    return s.substring(i > 8 ? i - 8 : 0, i);
  }
}
