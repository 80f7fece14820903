/*
 * Binding for a table element. It registers the types for rows, table properties and grid. It
 * keeps two helper bindings on the same element as itself, and reads rows through rowHelper, while
 * properties and grid come from its own child lookups. Each helper is created in the constructor
 * and rebound in bind, so all three views keep pointing at one element.
 */
package unnamed;

import org.dom4j.Element;

public class Table2 extends XmlBinding {
  final static private String[] tagNames = new String[] {	"tbl" };
  final static public Class<?>	elementClass = Table2.class;
  /**
   * getRows reads the tr children through this helper rather than through this binding's own
   * lookup.
   */
  private InnerPartHolder rowHelper;
  private ParagraphPart metaHelper;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    XmlObjectFactory.register(URI, "tbl-tr", TableRow4.TYPE);
    XmlObjectFactory.register(URI, "tbl-tblPr", TablePropertiesWithChange.elementClass);
    XmlObjectFactory.register(URI, "tbl-tblGrid", TableGrid2.elementClass);
  }

  /**
   * Both helpers are built over the same element passed to this constructor.
   */
  public Table2(Element n) {
    cachedValue = null;
    this.node = n;
    this.rowHelper = new InnerPartHolder(n);
    this.metaHelper = new ParagraphPart(n);
  }

  // The helpers are bound to the same node and follow it.
  @Override
  final public void bind(Element n) {
    // The base binding is rebound first, and then both helpers. Each helper also has to be
    // rebound, or getRows would go on reading rows from the old element.
    super.bind(n);
    rowHelper.bind(n);
    metaHelper.bind(n);
  }

  /**
   * Builds one TableRow4 per tr child found by rowHelper, in the order returned. A table with no
   * rows gives an empty array.
   */
  final public TableRow4[] getRows() {
    Element[] prim = rowHelper.getChildNodes("tr");
    TableRow4[] der = new TableRow4[prim.length];
    for (int i=0; i<prim.length; ++i) {
      der[i] = new TableRow4(prim[i]);
    }
    return der;
  }

  final public TablePropertiesWithChange getTblPr() {
    Element n = getChildNode("tblPr");
    return (n!=null) ? new TablePropertiesWithChange(n) : null;
  }

  final public TableGrid2 getTblGrid() {
    Element n = getChildNode("tblGrid");
    return (n!=null) ? new TableGrid2(n) : null;
  }
}
