/*
 * Reads the attributes of a framePr element. Enum-valued attributes (hAnchor, vAnchor, xAlign,
 * yAlign, hRule, dropCap, wrap) go through a wrapper's getEnum and are cast to that wrapper's
 * nested value type. Measures go into LongMeasure or IndentValueFallback, and lines goes into
 * RawElement. Every getter reads the live element on each call, builds a fresh wrapper and returns
 * null when its attribute is absent instead of supplying a default.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class FrameProperties
  extends XmlBinding
{
  public static final String[] NAMES = {"framePr"};
  public static final Class<?> TYPE = FrameProperties.class;
  
  public FrameProperties(Element e)
  {
    cachedValue = null;
    node = e;
  }
  
  /**
   * These enum getters call getEnum, while classes such as FontFamilies and Suffix call
   * getEnumValue on their wrappers.
   */
  public final FrameAnchor.FrameAnchorValue getHAnchor()
  {
    Attribute attr = node.attribute("hAnchor");
    if (attr != null) {
      return (FrameAnchor.FrameAnchorValue)new FrameAnchor(attr).getEnum();
    }
    return null;
  }
  
  public final VerticalAnchor.VerticalAnchorValue getVAnchor()
  {
    Attribute attr = node.attribute("vAnchor");
    if (attr != null) {
      return (VerticalAnchor.VerticalAnchorValue)new VerticalAnchor(attr).getEnum();
    }
    return null;
  }
  
  /**
   * x and y use IndentValueFallback, the same type as Indentation's start, left, end and right,
   * while w, h, vSpace and hSpace use LongMeasure.
   */
  public final IndentValueFallback getX()
  {
    Attribute attr = node.attribute("x");
    if (attr != null) {
      return new IndentValueFallback(attr);
    }
    return null;
  }
  
  /**
   * xAlign reuses TabAlignProperties' enum, and yAlign below uses ObjectPlacementProperties', so
   * the two alignment attributes map to different value types.
   */
  public final TabAlignProperties.TabAlignValue getXAlign()
  {
    Attribute attr = node.attribute("xAlign");
    if (attr != null) {
      return (TabAlignProperties.TabAlignValue)new TabAlignProperties(attr).getEnum();
    }
    return null;
  }
  
  public final IndentValueFallback getY()
  {
    Attribute attr = node.attribute("y");
    if (attr != null) {
      return new IndentValueFallback(attr);
    }
    return null;
  }
  
  public final ObjectPlacementProperties.ObjectPlacementValue getYAlign()
  {
    Attribute attr = node.attribute("yAlign");
    if (attr != null) {
      return (ObjectPlacementProperties.ObjectPlacementValue)new ObjectPlacementProperties(attr).getEnum();
    }
    return null;
  }
  
  /**
   * hRule uses the same LineSpacingRule enum as TableRowHeight.getHRule.
   */
  public final LineSpacingRule.LineSpacingRuleValue getHRule()
  {
    Attribute attr = node.attribute("hRule");
    if (attr != null) {
      return (LineSpacingRule.LineSpacingRuleValue)new LineSpacingRule(attr).getEnum();
    }
    return null;
  }
  
  public final OnOffFlag getAnchorLock()
  {
    Attribute attr = node.attribute("anchorLock");
    if (attr != null) {
      return new OnOffFlag(attr);
    }
    return null;
  }
  
  public final DropCapType.DropCapTypeValue getDropCap()
  {
    Attribute attr = node.attribute("dropCap");
    if (attr != null) {
      return (DropCapType.DropCapTypeValue)new DropCapType(attr).getEnum();
    }
    return null;
  }
  
  /**
   * lines is returned as a RawElement, the same type Indentation uses for its Chars attributes.
   */
  public final RawElement getLines()
  {
    Attribute attr = node.attribute("lines");
    if (attr != null) {
      return new RawElement(attr);
    }
    return null;
  }
  
  /**
   * w, h, vSpace and hSpace each produce an independent LongMeasure, and nothing is cached here,
   * so a change to the element shows on the next call.
   */
  public final LongMeasure getW()
  {
    Attribute attr = node.attribute("w");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  public final LongMeasure getH()
  {
    Attribute attr = node.attribute("h");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  public final LongMeasure getVSpace()
  {
    Attribute attr = node.attribute("vSpace");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  public final LongMeasure getHSpace()
  {
    Attribute attr = node.attribute("hSpace");
    if (attr != null) {
      return new LongMeasure(attr);
    }
    return null;
  }
  
  public final TextWrapType.TextWrapTypeValue getWrap()
  {
    Attribute attr = node.attribute("wrap");
    if (attr != null) {
      return (TextWrapType.TextWrapTypeValue)new TextWrapType(attr).getEnum();
    }
    return null;
  }
}
