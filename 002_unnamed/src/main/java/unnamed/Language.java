/*
 * Reads val, eastAsia and bidi from a lang or themeFontLang element, wraps each present attribute
 * in a new HalfPointsValue and returns null for a missing one.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Language
  extends XmlBinding
{
  private static final String[] NAMES = {"themeFontLang", "lang"};
  public static final Class<?> TYPE = Language.class;

  public Language(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * val, eastAsia and bidi are independent, and the presence of one says nothing about the others.
   */
  public final HalfPointsValue getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return new HalfPointsValue(attr);
    }
    return null;
  }
  
  public final HalfPointsValue getEastAsia()
  {
    Attribute attr = node.attribute("eastAsia");
    if (attr != null) {
      return new HalfPointsValue(attr);
    }
    return null;
  }
  
  public final HalfPointsValue getBidi()
  {
    Attribute attr = node.attribute("bidi");
    if (attr != null) {
      return new HalfPointsValue(attr);
    }
    return null;
  }
}
