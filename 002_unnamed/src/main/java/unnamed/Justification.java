package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Shared by style, jc and lvlJc elements. val maps to the JustificationType enum, or null when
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

  public final JustificationType.JustificationTypeValue getVal()
  {
    Element localJ = node;
    Attribute localA = node.attribute("val");
    if (localA != null) {
      return (JustificationType.JustificationTypeValue)new JustificationType(localA).getEnumValue();
    }
    return null;
  }
}
