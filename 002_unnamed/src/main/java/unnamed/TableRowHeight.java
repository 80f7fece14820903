/*
 * Reads a trHeight element, with val as a LongMeasure and hRule as a LineSpacingRule enum value,
 * each null when absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class TableRowHeight
  extends XmlBinding
{
  private static final String[] NAMES = {"trHeight"};
  public static final Class<?> TYPE = TableRowHeight.class;

  public TableRowHeight(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * Uses the same LineSpacingRule wrapper and getEnum call as FrameProperties.getHRule.
   */
  public final LineSpacingRule.LineSpacingRuleValue getHRule()
  {
    Attribute attribute = node.attribute("hRule");
    if (attribute != null) {
      return (LineSpacingRule.LineSpacingRuleValue)new LineSpacingRule(attribute).getEnum();
    }
    return null;
  }
  
  /**
   * val is read independently of hRule, so either can be present without the other.
   */
  public final LongMeasure getVal()
  {
    Attribute attribute = node.attribute("val");
    if (attribute != null) {
      return new LongMeasure(attribute);
    }
    return null;
  }
}
