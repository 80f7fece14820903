package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Shared by themeFontLang and lang. The val, eastAsia and bidi attributes are each wrapped as
 * HalfPointsValue. Each returns null on its own when absent.
 */
public class Language
  extends XmlBinding
{
  private static final String[] NAMES = {"themeFontLang", "lang"};
  public static final Class<?> TYPE = Language.class;

  public Language(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final HalfPointsValue getVal()
  {
    Element localJ = node;
    Attribute localA = node.attribute("val");
    if (localA != null) {
      return new HalfPointsValue(localA);
    }
    return null;
  }
  
  public final HalfPointsValue getEastAsia()
  {
    Element localJ = node;
    Attribute localA = node.attribute("eastAsia");
    if (localA != null) {
      return new HalfPointsValue(localA);
    }
    return null;
  }
  
  public final HalfPointsValue getBidi()
  {
    Element localJ = node;
    Attribute localA = node.attribute("bidi");
    if (localA != null) {
      return new HalfPointsValue(localA);
    }
    return null;
  }
}
