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
    Attribute attr = node.attribute("countBy");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  public final RawElement getStart()
  {
    Attribute attr = node.attribute("start");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  public final LongMeasure getDistance()
  {
    Attribute attr = node.attribute("distance");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  public final NumberRestart.NumberRestartValue getRestart()
  {
    Attribute attr = node.attribute("restart");
    if (attr != null) {
      return (NumberRestart.NumberRestartValue)new NumberRestart(attr).getEnumValue();
    }
    return null;
  }
}
