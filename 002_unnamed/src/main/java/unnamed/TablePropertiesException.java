/*
 * Binding for a table property exception element. It relies on AbstractTableElement for setup and
 * offers only the element serialized as text.
 */
package unnamed;

import org.dom4j.Element;

public final class TablePropertiesException extends AbstractTableElement {
  final static public String[] tagNames = new String[] {	"tblPrEx" };
  final static public Class<?> elementClass = TablePropertiesException.class;

  public TablePropertiesException(Element n) {
    super(n);
  }

  /**
   * Returns the whole element, including its children, as an XML string from dom4j's asXML.
   */
  @Deprecated
  final public String getElementText() {
    Element n = this.node;
    return this.node.asXML();
  }
}
