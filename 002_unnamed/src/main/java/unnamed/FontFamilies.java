package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wraps an rFonts element. Font names come back as raw attribute strings, or null when absent. An
 * empty attribute gives an empty string, not null.
 */
public class FontFamilies
  extends XmlBinding
{
  public static final String[] NAMES = {"rFonts"};
  public static final Class<?> TYPE = FontFamilies.class;

  public FontFamilies(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * Only the hint is converted to an enum. The four font-name getters do no parsing.
   */
  public final FontHint.FontHintValue getHint()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hint");
    if (localA != null) {
      return (FontHint.FontHintValue)new FontHint(localA).getEnumValue();
    }
    return null;
  }
  
  public final String getAscii()
  {
    Element localJ = node;
    Attribute localA = node.attribute("ascii");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final String getHAnsi()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hAnsi");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final String getEastAsia()
  {
    Element localJ = node;
    Attribute localA = node.attribute("eastAsia");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final String getCs()
  {
    Element localJ = node;
    Attribute localA = node.attribute("cs");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
}
