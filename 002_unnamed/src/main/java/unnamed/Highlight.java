package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Highlight
  extends XmlBinding
{
  private static final String[] NAMES = {"highlight"};
  public static final Class<?> TYPE = Highlight.class;

  public Highlight(Element e) {
    node = e;
    cachedValue = null;
  }
  
  /**
   * Converts val through ColorValue to an enum value. Returns null when val is missing.
   */
  public final ColorValue.ColorValueValue getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return (ColorValue.ColorValueValue)new ColorValue(attr).getEnumValue();
    }
    return null;
  }
}
