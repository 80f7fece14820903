/*
 * Reads the val attribute of a suff element as a SuffixType enum value through getEnumValue, and
 * returns null when val is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Suffix
  extends XmlBinding
{
  private static final String[] NAMES = {"suff"};
  public static final Class<?> TYPE = Suffix.class;

  public Suffix(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final SuffixType.SuffixTypeValue getVal()
  {
    Attribute attribute = node.attribute("val");
    if (attribute != null) {
      return (SuffixType.SuffixTypeValue)new SuffixType(attribute).getEnumValue();
    }
    return null;
  }
}
