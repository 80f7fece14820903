package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public final class TablePosition extends XmlBinding {
  final static public Class<?> elementClass = TablePropertiesWithChange.class;
  final static private String[] tagNames = new String[] {"tblpPr"};

  public TablePosition(j n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Anchors and the Spec values are enums, while tblpX and tblpY are IndentValueFallback offsets.
   */
  final public VerticalAnchor.VerticalAnchorValue getVertAnchor() {
    j n = this.node;
    a a = this.node.tC("vertAnchor");
    return (a==null)? null : (VerticalAnchor.VerticalAnchorValue)new VerticalAnchor(a).getEnum();
  }

  final public FrameAnchor.FrameAnchorValue getHorzAnchor() {
    j n = this.node;
    a a = this.node.tC("horzAnchor");
    return (a==null)? null : (FrameAnchor.FrameAnchorValue)new FrameAnchor(a).getEnum();
  }

  /**
   * When both tblpXSpec and tblpX are present, this class returns each on its own and does not
   * choose between them.
   */
  final public TabAlignProperties.TabAlignValue getTblpXSpec() {
    j n = this.node;
    a a = this.node.tC("tblpXSpec");
    return (a==null)? null : (TabAlignProperties.TabAlignValue)new TabAlignProperties(a).getEnum();
  }

  final public IndentValueFallback getTblpX() {
    j n = this.node;
    a a = this.node.tC("tblpX");
    return (a==null)? null : new IndentValueFallback(a);
  }

  final public ObjectPlacementProperties.ObjectPlacementValue getTblpYSpec() {
    j n = this.node;
    a a = this.node.tC("tblpYSpec");
    return (a==null)? null : (ObjectPlacementProperties.ObjectPlacementValue)new ObjectPlacementProperties(a).getEnum();
  }

  final public IndentValueFallback getTblpY() {
    j n = this.node;
    a a = this.node.tC("tblpY");
    return (a==null)? null : new IndentValueFallback(a);
  }

  /**
   * The four FromText distances are LongMeasure values, and each is null when its attribute is
   * missing.
   */
  final public LongMeasure getLeftFromText() {
    j n = this.node;
    a a = this.node.tC("leftFromText");
    return (a==null)? null : new LongMeasure(a);
  }

  final public LongMeasure getRightFromText() {
    j n = this.node;
    a a = this.node.tC("rightFromText");
    return (a==null)? null : new LongMeasure(a);
  }

  final public LongMeasure getTopFromText() {
    j n = this.node;
    a a = this.node.tC("topFromText");
    return (a==null)? null : new LongMeasure(a);
  }

  final public LongMeasure getBottomFromText() {
    j n = this.node;
    a a = this.node.tC("bottomFromText");
    return (a==null)? null : new LongMeasure(a);
  }
}
