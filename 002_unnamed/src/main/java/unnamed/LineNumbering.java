package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wraps lnNumType. countBy and start are RawElement values, distance is a LongMeasure and restart
 * is a NumberRestart enum. Each getter returns null when its attribute is missing.
 */
public final class LineNumbering
  extends XmlBinding
{
  private static final String[] NAMES = {"lnNumType"};
  public static final Class<?> TYPE = LineNumbering.class;

  public LineNumbering(Element e) {
    node = e;
    cachedValue = null;
  }
  
  public final RawElement getCountBy()
  {
    Element localJ = node;
    Attribute localA = node.attribute("countBy");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  public final RawElement getStart()
  {
    Element localJ = node;
    Attribute localA = node.attribute("start");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  public final LongMeasure getDistance()
  {
    Element localJ = node;
    Attribute localA = node.attribute("distance");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  public final NumberRestart.NumberRestartValue getRestart()
  {
    Element localJ = node;
    Attribute localA = node.attribute("restart");
    if (localA != null) {
      return (NumberRestart.NumberRestartValue)new NumberRestart(localA).getEnumValue();
    }
    return null;
  }
}
