package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Wraps a framePr element. Each getter reads its attribute on every call and builds a fresh
 * wrapper, so nothing is cached. A getter returns null when its attribute is absent.
 */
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
   * The enum getters here call getEnum, whereas most other bindings call getEnumValue. Horizontal
   * and vertical anchors use separate enum types.
   */
  public final FrameAnchor.FrameAnchorValue getHAnchor()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hAnchor");
    if (localA != null) {
      return (FrameAnchor.FrameAnchorValue)new FrameAnchor(localA).getEnum();
    }
    return null;
  }
  
  public final VerticalAnchor.VerticalAnchorValue getVAnchor()
  {
    Element localJ = node;
    Attribute localA = node.attribute("vAnchor");
    if (localA != null) {
      return (VerticalAnchor.VerticalAnchorValue)new VerticalAnchor(localA).getEnum();
    }
    return null;
  }
  
  /**
   * x and y share IndentValueFallback. xAlign and yAlign map to two different enums,
   * TabAlignProperties and ObjectPlacementProperties.
   */
  public final IndentValueFallback getX()
  {
    Element localJ = node;
    Attribute localA = node.attribute("x");
    if (localA != null) {
      return new IndentValueFallback(localA);
    }
    return null;
  }
  
  public final TabAlignProperties.TabAlignValue getXAlign()
  {
    Element localJ = node;
    Attribute localA = node.attribute("xAlign");
    if (localA != null) {
      return (TabAlignProperties.TabAlignValue)new TabAlignProperties(localA).getEnum();
    }
    return null;
  }
  
  public final IndentValueFallback getY()
  {
    Element localJ = node;
    Attribute localA = node.attribute("y");
    if (localA != null) {
      return new IndentValueFallback(localA);
    }
    return null;
  }
  
  public final ObjectPlacementProperties.ObjectPlacementValue getYAlign()
  {
    Element localJ = node;
    Attribute localA = node.attribute("yAlign");
    if (localA != null) {
      return (ObjectPlacementProperties.ObjectPlacementValue)new ObjectPlacementProperties(localA).getEnum();
    }
    return null;
  }
  
  /**
   * hRule reuses the LineSpacingRule enum, as TableRowHeight does for its own hRule.
   */
  public final LineSpacingRule.LineSpacingRuleValue getHRule()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hRule");
    if (localA != null) {
      return (LineSpacingRule.LineSpacingRuleValue)new LineSpacingRule(localA).getEnum();
    }
    return null;
  }
  
  public final OnOffFlag getAnchorLock()
  {
    Element localJ = node;
    Attribute localA = node.attribute("anchorLock");
    if (localA != null) {
      return new OnOffFlag(localA);
    }
    return null;
  }
  
  public final DropCapType.DropCapTypeValue getDropCap()
  {
    Element localJ = node;
    Attribute localA = node.attribute("dropCap");
    if (localA != null) {
      return (DropCapType.DropCapTypeValue)new DropCapType(localA).getEnum();
    }
    return null;
  }
  
  /**
   * lines is wrapped as a RawElement, not converted to a number.
   */
  public final RawElement getLines()
  {
    Element localJ = node;
    Attribute localA = node.attribute("lines");
    if (localA != null) {
      return new RawElement(localA);
    }
    return null;
  }
  
  /**
   * Width, height and both spacing values are all read as LongMeasure.
   */
  public final LongMeasure getW()
  {
    Element localJ = node;
    Attribute localA = node.attribute("w");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  public final LongMeasure getH()
  {
    Element localJ = node;
    Attribute localA = node.attribute("h");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  public final LongMeasure getVSpace()
  {
    Element localJ = node;
    Attribute localA = node.attribute("vSpace");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  public final LongMeasure getHSpace()
  {
    Element localJ = node;
    Attribute localA = node.attribute("hSpace");
    if (localA != null) {
      return new LongMeasure(localA);
    }
    return null;
  }
  
  public final TextWrapType.TextWrapTypeValue getWrap()
  {
    Element localJ = node;
    Attribute localA = node.attribute("wrap");
    if (localA != null) {
      return (TextWrapType.TextWrapTypeValue)new TextWrapType(localA).getEnum();
    }
    return null;
  }
}
