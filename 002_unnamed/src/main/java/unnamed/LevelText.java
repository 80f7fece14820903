/*
 * Returns the val attribute of an lvlText element as a raw, unparsed string, or null when val is
 * missing, so an empty value stays distinct from an absent one.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class LevelText
  extends XmlBinding
{
  private static final String[] NAMES = {"lvlText"};
  public static final Class<?> TYPE = LevelText.class;

  public LevelText(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final String getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return attr.getValue();
    }
    return null;
  }
}
