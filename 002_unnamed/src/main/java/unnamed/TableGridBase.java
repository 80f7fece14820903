/*
 * Base binding for a tblGrid element. It registers gridCol children and exposes them as an array.
 */
package unnamed;

import org.dom4j.Element;

public class TableGridBase extends XmlBinding {
  final static private String[] tagNames = new String[] {	"tblGrid" };
  final static public Class<?>	elementClass = TableGridBase.class;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    // Both the subclass and the nested grid inside a grid change read gridCol children through
    // this registration.
    XmlObjectFactory.register(URI, "tblGrid-gridCol", GridCol.elementClass);
  }
  
  public TableGridBase(Element n) {
    cachedValue = null;
    this.node = n;
  }
  
  /**
   * Builds one GridCol per gridCol child, keeping the order from getChildNodes. Zero columns give
   * an empty array.
   */
  final public GridCol[] getGridCols() {
    Element[] prim = getChildNodes("gridCol");
    GridCol[] der = new GridCol[prim.length];
    for (int i=0; i<prim.length; ++i) {
      der[i] = new GridCol(prim[i]);
    }
    return der;
  }
}
