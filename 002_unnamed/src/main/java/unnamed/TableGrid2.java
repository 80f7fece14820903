/*
 * Table grid binding that adds a tblGridChange child to the grid columns from TableGridBase. Its
 * static block registers that child's type.
 */
package unnamed;

import org.dom4j.Element;

public class TableGrid2 extends TableGridBase {
  final static private String[] tagNames = new String[] {	"tblGrid" };
  final static public Class<?>	elementClass = TableGrid2.class;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    // The grid change is registered only under this subclass, so the grid nested inside a change
    // does not list a further change.
    XmlObjectFactory.register(URI, "tblGrid-tblGridChange", TableGridChange.elementClass);
  }
  
  public TableGrid2(Element n) {
    super(n);
  }
  
  /**
   * Wraps the first tblGridChange child, or returns null when there is none.
   */
  final public TableGridChange getTblGridChange() {
    Element n = getChildNode("tblGridChange");
    return (n!=null) ? new TableGridChange(n) : null;
  }
}
