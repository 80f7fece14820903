package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Shared by style, jc and lvlJc elements. val maps to the Justification3 enum, or null when
 * absent.
 */
public class Justification
  extends XmlBinding
{
  public static final String[] NAMES = {"style", "jc", "lvlJc"};
  public static final Class<?> TYPE = Justification.class;

  public Justification(Element e) {
    cachedValue = null;
    node = e;
  }

  public final Justification3.JustificationValue getVal()
  {
    Attribute attr = node.attribute("val");
    if (attr != null) {
      return (Justification3.JustificationValue)new Justification3(attr).getEnumValue();
    }
    return null;
  }
}
