/*
 * Reads one attribute two ways: as the "auto" enumeration through an AutoSpacing view, and as an
 * integer through a HexValue view. Both views are built on the same attribute.
 */
package unnamed;

public final class LineSpacingProperty extends ValueElement
{
  /**
   * Both views are created once in the constructor and serve every later call.
   */
  private AutoSpacing autoSpacing;
  private HexValue lineSpacing;

  public LineSpacingProperty( final org.dom4j.Attribute element )
  {
    super(element);
    autoSpacing = new AutoSpacing(element);
    lineSpacing = new HexValue(element);
  }

  @Override
  public final NamedValue5 getEnumValue()
  {
    return  getAutoSpacing();
  }
  
  @Override
  public final Integer getInteger()
  {
    return lineSpacing.getInteger();
  }

  public final AutoSpacing.AutoSpacingValue getAutoSpacing()
  {
    return (AutoSpacing.AutoSpacingValue) autoSpacing.getEnumValue();
  }
}
