/*
 * Wraps the val attribute of sz, szCs or kern elements in a BorderElement, built anew on each
 * call, or returns null when val is missing.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class FontSize
  extends XmlBinding
{
  private static final String[] NAMES = {"sz", "szCs", "kern"};
  public static final Class<?> TYPE = FontSize.class;

  public FontSize(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final BorderElement getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return new BorderElement(attr);
    }
    return null;
  }
}
