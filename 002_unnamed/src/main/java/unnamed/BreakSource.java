/*
 * Reads the fldLock and fldCharType attributes of a bound fldChar element, and each getter returns
 * null when its attribute is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class BreakSource
  extends XmlBinding
{
  public static final String[] NAMES = {"fldChar"};
  public static final Class<?> TYPE = BreakSource.class;

  public BreakSource(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final OnOffFlag getFldLock()
  {
    Attribute attr = node.attribute("fldLock");
    if (attr != null) {
      return new OnOffFlag(attr);
    }
    return null;
  }
  
  /**
   * The enum comes from FieldCharType.getEnumValue, cast to its nested value type, and a new
   * wrapper is built on every call.
   */
  public final FieldCharType.FieldCharTypeValue getFldCharType()
  {
    Attribute attr = node.attribute("fldCharType");
    if (attr != null) {
      return (FieldCharType.FieldCharTypeValue)new FieldCharType(attr).getEnumValue();
    }
    return null;
  }
}
