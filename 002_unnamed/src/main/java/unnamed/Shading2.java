/*
 * Wraps a dom4j shd element, exposing color and fill as LineSpacingProperty wrappers and val as a
 * PatternType enum value; each getter returns null when its attribute is missing.
 */
package unnamed;

import org.dom4j.Element;

public class Shading2 extends XmlBinding
{
  private static final String[] elementNames = { "shd" };
  public static final Class<?> type;

  public Shading2(Element node)
  {
    this.document = null;
    this.node = node;
  }

  public final LineSpacingProperty getColor()
  {
    org.dom4j.Attribute attr = this.node.attribute("color");
    return attr != null ? new LineSpacingProperty(attr) : null;
  }

  public final LineSpacingProperty getFill()
  {
    org.dom4j.Attribute attr = this.node.attribute("fill");
    return attr != null ? new LineSpacingProperty(attr) : null;
  }

  /**
   * Builds a PatternType around the attribute and casts the enum it yields, so the conversion runs
   * again on every call.
   */
  public final PatternType.PatternValue getVal()
  {
    org.dom4j.Attribute attr = this.node.attribute("val");
    return attr != null ? (PatternType.PatternValue)new PatternType(attr).getEnumValue() : null;
  }

  static
  {
    type = Shading2.class;
  }
}
