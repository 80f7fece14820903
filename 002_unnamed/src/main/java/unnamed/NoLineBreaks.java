package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Shared by noLineBreaksAfter and noLineBreaksBefore. val stays a raw string, while lang is
 * wrapped as HalfPointsValue.
 */
public class NoLineBreaks
  extends XmlBinding
{
  private static final String[] NAMES = {"noLineBreaksAfter", "noLineBreaksBefore"};
  public static final Class<?> TYPE = NoLineBreaks.class;

  public NoLineBreaks(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final String getVal()
  {
    Element localJ = node;
    Attribute localA = node.attribute("val");
    if (localA != null) {
      return localA.getValue();
    }
    return null;
  }
  
  public final HalfPointsValue getLang()
  {
    Element localJ = node;
    Attribute localA = node.attribute("lang");
    if (localA != null) {
      return new HalfPointsValue(localA);
    }
    return null;
  }
}
