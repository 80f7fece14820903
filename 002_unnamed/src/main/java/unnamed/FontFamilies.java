/*
 * Reads the font attributes of an rFonts element: hint becomes a FontHint enum value, while ascii,
 * hAnsi, eastAsia and cs come back as raw strings. Every getter looks its attribute up by local
 * name on each call and returns null when it is absent, so callers can tell a missing attribute
 * apart from an empty one.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class FontFamilies
  extends XmlBinding
{
  public static final String[] NAMES = {"rFonts"};
  public static final Class<?> TYPE = FontFamilies.class;

  public FontFamilies(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final FontHint.FontHintValue getHint()
  {
    Attribute attr = node.attribute("hint");
    if (attr != null) {
      return (FontHint.FontHintValue)new FontHint(attr).getEnumValue();
    }
    return null;
  }
  
  public final String getAscii()
  {
    Attribute attr = node.attribute("ascii");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  public final String getHAnsi()
  {
    Attribute attr = node.attribute("hAnsi");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  public final String getEastAsia()
  {
    Attribute attr = node.attribute("eastAsia");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
  
  public final String getCs()
  {
    Attribute attr = node.attribute("cs");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
}
