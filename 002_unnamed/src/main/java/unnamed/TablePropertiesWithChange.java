/*
 * Table properties binding that also carries a tblPrChange child. It inherits every table property
 * getter from TableProperties3.
 */
package unnamed;

import org.dom4j.Element;

public final class TablePropertiesWithChange
    extends TableProperties3 {
  final static public Class<?> elementClass = TablePropertiesWithChange.class;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    // The key uses the tblPr prefix, so a tblPrChange child of any tblPr element resolves to
    // TablePropertiesChange once this class is initialised.
    XmlObjectFactory.register(URI, "tblPr-tblPrChange", TablePropertiesChange.elementClass);
  }

  public TablePropertiesWithChange(Element n) {
    super(n);
  }

  /**
   * Wraps the first tblPrChange child, or returns null when there is none.
   */
  final public TablePropertiesChange getTblPrChange() {
    Element n = getChildNode("tblPrChange");
    return (n != null)? new TablePropertiesChange(n) : null;
  }
}
