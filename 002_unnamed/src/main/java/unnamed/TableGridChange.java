/*
 * Binding for a table grid change marker. It builds on MarkerBase and registers the nested tblGrid
 * child as a TableGridBase.
 */
package unnamed;

import org.dom4j.Element;

public class TableGridChange
    extends MarkerBase {
  final static private String[] tagNames = new String[] {	"tblGridChange" };
  final static public Class<?>	elementClass = TableGridChange.class;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    XmlObjectFactory.register(URI, "tblGridChange-tblGrid", TableGridBase.elementClass);
  }

  public TableGridChange(Element n) {
    // Stores n as the node after the MarkerBase constructor has run, so this binding reads the
    // element it was given.
    super(n);
    this.node = n;
  }
}
