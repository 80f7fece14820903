package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wraps trHeight. The height is a LongMeasure and the rule a LineSpacingRule enum. Each getter
 * returns null when its attribute is absent.
 */
public class TableRowHeight
  extends XmlBinding
{
  private static final String[] NAMES = {"trHeight"};
  public static final Class<?> TYPE = TableRowHeight.class;

  public TableRowHeight(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final LineSpacingRule.LineSpacingRuleValue getHRule()
  {
    Attribute localA = node.attribute("hRule");
    if (localA != null) {
      return (LineSpacingRule.LineSpacingRuleValue)new LineSpacingRule(localA).getEnum();
    }
    return null;
  }
  
  public final LongMeasure getVal()
  {
    Element localJ = node;
    Attribute localA = node.attribute("val");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
}
