/*
 * Reads the attributes of an ind element in three groups: firstLine and hanging become
 * LongMeasure, and start, left, end and right become IndentValueFallback. Each of these six has a
 * Chars companion that is returned as RawElement. The getters are independent, and each reads one
 * attribute by name on every call and returns null when it is absent. Nothing here merges a pair
 * such as left and start into one value, so callers decide which one wins.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class Indentation
  extends XmlBinding
{
  private static final String[] NAMES = {"ind"};
  public static final Class<?> TYPE = Indentation.class;

  public Indentation(Element e) {
    cachedValue = null;
    node = e;
  }
  
  public final LongMeasure getFirstLine()
  {
    Attribute attr = node.attribute("firstLine");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  /**
   * The Chars getters wrap their attribute in RawElement and do no unit conversion here.
   */
  public final RawElement getFirstLineChars()
  {
    Attribute attr = node.attribute("firstLineChars");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  /**
   * hanging and firstLine are read separately, so both are non-null when the element carries both.
   */
  public final LongMeasure getHanging()
  {
    Attribute attr = node.attribute("hanging");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  public final RawElement getHangingChars()
  {
    Attribute attr = node.attribute("hangingChars");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  public final IndentValueFallback getStart()
  {
    Attribute attr = node.attribute("start");
    if (attr != null) {
      return new IndentValueFallback(attr);
    }
    return null;
  }
  
  public final RawElement getStartChars()
  {
    Attribute attr = node.attribute("startChars");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  /**
   * left and start are read separately, and when both are present each is returned as it stands.
   */
  public final IndentValueFallback getLeft()
  {
    Attribute attr = node.attribute("left");
    if (attr != null) {
      return new IndentValueFallback(attr);
    }
    return null;
  }
  
  public final RawElement getLeftChars()
  {
    Attribute attr = node.attribute("leftChars");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  public final IndentValueFallback getEnd()
  {
    Attribute attr = node.attribute("end");
    if (attr != null) {
      return new IndentValueFallback(attr);
    }
    return null;
  }
  
  public final RawElement getEndChars()
  {
    Attribute attr = node.attribute("endChars");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  public final IndentValueFallback getRight()
  {
    Attribute attr = node.attribute("right");
    if (attr != null) {
      return new IndentValueFallback(attr);
    }
    return null;
  }
  
  public final RawElement getRightChars()
  {
    Attribute attr = node.attribute("rightChars");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
}
