package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wraps a fldChar element. Each getter reads one attribute per call and returns null when that
 * attribute is absent.
 */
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
    Element localJ = node;
    Attribute localA = node.attribute("fldLock");
    if (localA != null) {
      return new OnOffFlag(localA);
    }
    return null;
  }
  
  public final FieldCharType.FieldCharTypeValue getFldCharType()
  {
    Element localJ = node;
    Attribute localA = node.attribute("fldCharType");
    if (localA != null) {
      // The value comes from FieldCharType, and the cast expects getEnumValue to yield a
      // FieldCharTypeValue.
      return (FieldCharType.FieldCharTypeValue)new FieldCharType(localA).getEnumValue();
    }
    return null;
  }
}
