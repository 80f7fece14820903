/*
 * Binds a table floating-position element and exposes ten placement attributes. Anchors and the
 * alignment specs come back as enum values, the X and Y offsets as IndentValueFallback, and the
 * distances from surrounding text as LongMeasure. Every getter returns null when its attribute is
 * absent and applies no defaults.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class TablePosition extends XmlBinding {
  final static public Class<?> elementClass = TablePropertiesWithChange.class;
  final static private String[] tagNames = new String[] {"tblpPr"};

  public TablePosition(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * vertAnchor is converted through VerticalAnchor.getEnum and cast to its value enum.
   */
  final public VerticalAnchor.VerticalAnchorValue getVertAnchor() {
    Element n = this.node;
    Attribute a = this.node.attribute("vertAnchor");
    return (a==null)? null : (VerticalAnchor.VerticalAnchorValue)new VerticalAnchor(a).getEnum();
  }

  final public FrameAnchor.FrameAnchorValue getHorzAnchor() {
    Element n = this.node;
    Attribute a = this.node.attribute("horzAnchor");
    return (a==null)? null : (FrameAnchor.FrameAnchorValue)new FrameAnchor(a).getEnum();
  }

  /**
   * tblpXSpec and tblpX are read separately. The spec getter returns an alignment enum, and
   * getTblpX returns the raw offset wrapper, so both can be non-null at once.
   */
  final public TabAlignProperties.TabAlignValue getTblpXSpec() {
    Element n = this.node;
    Attribute a = this.node.attribute("tblpXSpec");
    return (a==null)? null : (TabAlignProperties.TabAlignValue)new TabAlignProperties(a).getEnum();
  }

  final public IndentValueFallback getTblpX() {
    Element n = this.node;
    Attribute a = this.node.attribute("tblpX");
    return (a==null)? null : new IndentValueFallback(a);
  }

  /**
   * The vertical spec uses ObjectPlacementProperties rather than the alignment type used for the
   * horizontal spec.
   */
  final public ObjectPlacementProperties.ObjectPlacementValue getTblpYSpec() {
    Element n = this.node;
    Attribute a = this.node.attribute("tblpYSpec");
    return (a==null)? null : (ObjectPlacementProperties.ObjectPlacementValue)new ObjectPlacementProperties(a).getEnum();
  }

  final public IndentValueFallback getTblpY() {
    Element n = this.node;
    Attribute a = this.node.attribute("tblpY");
    return (a==null)? null : new IndentValueFallback(a);
  }

  /**
   * Each of the four text distances wraps its own attribute. There is no shared default if one
   * side is missing.
   */
  final public LongMeasure getLeftFromText() {
    Element n = this.node;
    Attribute a = this.node.attribute("leftFromText");
    return (a==null)? null : new LongMeasure(a);
  }

  final public LongMeasure getRightFromText() {
    Element n = this.node;
    Attribute a = this.node.attribute("rightFromText");
    return (a==null)? null : new LongMeasure(a);
  }

  final public LongMeasure getTopFromText() {
    Element n = this.node;
    Attribute a = this.node.attribute("topFromText");
    return (a==null)? null : new LongMeasure(a);
  }

  final public LongMeasure getBottomFromText() {
    Element n = this.node;
    Attribute a = this.node.attribute("bottomFromText");
    return (a==null)? null : new LongMeasure(a);
  }
}
