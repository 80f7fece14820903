package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wraps ind. Each side has a measure attribute and a matching Chars attribute. Both are exposed
 * separately, and neither is derived from the other.
 */
public class Indentation
  extends XmlBinding
{
  private static final String[] NAMES = {"ind"};
  public static final Class<?> TYPE = Indentation.class;

  public Indentation(Element e) {
    cachedValue = null;
    node = e;
  }
  
  /**
   * firstLine and hanging are read as LongMeasure values.
   */
  public final LongMeasure getFirstLine()
  {
    Element localJ = node;
    Attribute localA = node.attribute("firstLine");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  /**
   * The Chars variants are returned as RawElement without any numeric conversion.
   */
  public final RawElement getFirstLineChars()
  {
    Element localJ = node;
    Attribute localA = node.attribute("firstLineChars");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  public final LongMeasure getHanging()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hanging");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  public final RawElement getHangingChars()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hangingChars");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  /**
   * start, left, end and right each read their own attribute. getStart never falls back to left,
   * nor getEnd to right, so a caller must check both names.
   */
  public final IndentValueFallback getStart()
  {
    Element localJ = node;
    Attribute localA = node.attribute("start");
    if (localA != null) {
      return new IndentValueFallback(localA);
    }
    return null;
  }
  
  public final RawElement getStartChars()
  {
    Element localJ = node;
    Attribute localA = node.attribute("startChars");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  public final IndentValueFallback getLeft()
  {
    Element localJ = node;
    Attribute localA = node.attribute("left");
    if (localA != null) {
      return new IndentValueFallback(localA);
    }
    return null;
  }
  
  public final RawElement getLeftChars()
  {
    Element localJ = node;
    Attribute localA = node.attribute("leftChars");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  public final IndentValueFallback getEnd()
  {
    Element localJ = node;
    Attribute localA = node.attribute("end");
    if (localA != null) {
      return new IndentValueFallback(localA);
    }
    return null;
  }
  
  public final RawElement getEndChars()
  {
    Element localJ = node;
    Attribute localA = node.attribute("endChars");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  public final IndentValueFallback getRight()
  {
    Element localJ = node;
    Attribute localA = node.attribute("right");
    if (localA != null) {
      return new IndentValueFallback(localA);
    }
    return null;
  }
  
  public final RawElement getRightChars()
  {
    Element localJ = node;
    Attribute localA = node.attribute("rightChars");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
}
