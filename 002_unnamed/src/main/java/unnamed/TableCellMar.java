/*
 * Binding for a table cell margin element. It wraps each of the top, left, bottom and right
 * children in a TableWidth.
 */
package unnamed;

import org.dom4j.Element;

public final class TableCellMar
    extends XmlBinding {
  final static public String[] tagNames = new String[] {	"tblCellMar" };
  final static public Class<?> elementClass = TableCellMar.class;

  public TableCellMar(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Returns null when the side is missing, so callers must supply their own default margin. Each
   * call builds a new wrapper.
   */
  final public TableWidth getTop() {
    Element n = getChildNode("top");
    return (n!=null) ? new TableWidth(n) : null;
  }

  final public TableWidth getLeft() {
    Element n = getChildNode("left");
    return (n!=null) ? new TableWidth(n) : null;
  }

  final public TableWidth getBottom() {
    Element n = getChildNode("bottom");
    return (n!=null) ? new TableWidth(n) : null;
  }

  final public TableWidth getRight() {
    Element n = getChildNode("right");
    return (n!=null) ? new TableWidth(n) : null;
  }
}
