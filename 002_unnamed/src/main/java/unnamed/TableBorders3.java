/*
 * Binding for a table borders element. Its static block maps all eight edge children to Borders:
 * top, left, bottom, right, insideH, insideV, start and end. Each getter wraps the first matching
 * child in a new Borders, or returns null when that edge is absent.
 */
package unnamed;

import org.dom4j.Element;

public class TableBorders3
    extends XmlBinding {
  final static public Class<?>	elementClass = TableBorders3.class;
  final static private String[] tagNames = new String[] {"tblBorders"};

  static {
    // Left/right and start/end are registered as separate keys. The getters read them
    // independently, with no fallback from one pair to the other.
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    XmlObjectFactory.register(URI, "tblBorders-top", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-left", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-bottom", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-right", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-insideH", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-insideV", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-start", Borders.TYPE);
    XmlObjectFactory.register(URI, "tblBorders-end", Borders.TYPE);
  }

  public TableBorders3(Element n) {
  cachedValue = null;
    this.node = n;
  }

  final public Borders getTop() {
    Element n = getChildNode("top");
    return (n!=null) ? new Borders(n) : null;
  }

  /**
   * Reads only a left child. A table that gives a start edge and no left edge returns null here.
   */
  final public Borders getLeft() {
    Element n = getChildNode("left");
    return (n!=null) ? new Borders(n) : null;
  }

  final public Borders getBottom() {
    Element n = getChildNode("bottom");
    return (n!=null) ? new Borders(n) : null;
  }

  final public Borders getRight() {
    Element n = getChildNode("right");
    return (n!=null) ? new Borders(n) : null;
  }

  /**
   * Reads only a start child. A left child does not stand in for it.
   */
  final public Borders getStart() {
    Element n = getChildNode("start");
    return (n!=null) ? new Borders(n) : null;
  }

  final public Borders getEnd() {
    Element n = getChildNode("end");
    return (n!=null) ? new Borders(n) : null;
  }

  /**
   * insideH and insideV are read the same way as the outer edges.
   */
  final public Borders getInsideH() {
    Element n = getChildNode("insideH");
    return (n!=null) ? new Borders(n) : null;
  }

  final public Borders getInsideV() {
    Element n = getChildNode("insideV");
    return (n!=null) ? new Borders(n) : null;
  }
}
