/*
 * Serves noLineBreaksAfter and noLineBreaksBefore elements, returning val as raw text and lang as
 * a HalfPointsValue, each null when missing.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class NoLineBreaks
  extends XmlBinding
{
  private static final String[] NAMES = {"noLineBreaksAfter", "noLineBreaksBefore"};
  public static final Class<?> TYPE = NoLineBreaks.class;

  public NoLineBreaks(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * val is returned as one string and is not split into characters or parsed here.
   */
  public final String getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  public final HalfPointsValue getLang()
  {
    Attribute attr = node.attribute("lang");
    if (attr != null) {
      return new HalfPointsValue(attr);
    }
    return null;
  }
}
