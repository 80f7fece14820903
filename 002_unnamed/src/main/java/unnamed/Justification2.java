/*
 * Reads the val attribute of a jc element as a TabAlignment enum value, or null when val is
 * absent, and builds a new TabAlignment wrapper on each call.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class Justification2
  extends XmlBinding
{
  private static final String[] NAMES = {"jc"};
  public static final Class<?> TYPE = Table2.class;

  public Justification2(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final TabAlignment.TabAlignmentValue getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return (TabAlignment.TabAlignmentValue)new TabAlignment(attr).getEnumValue();
    }
    return null;
  }
}
