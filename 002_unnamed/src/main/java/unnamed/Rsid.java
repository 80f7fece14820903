/*
 * Wraps the val attribute of nsid, tmpl, rsidRoot or rsid elements in a new HexValue2 on each
 * call, or returns null when val is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Rsid
  extends XmlBinding
{
  private static final String[] NAMES = {"nsid", "tmpl", "rsidRoot", "rsid"};
  public static final Class<?> TYPE = Rsid.class;

  public Rsid(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final HexValue2 getVal()
  {
    Attribute attribute = node.attribute("val");
    if (attribute != null) {
      return new HexValue2(attribute);
    }
    return null;
  }
}
