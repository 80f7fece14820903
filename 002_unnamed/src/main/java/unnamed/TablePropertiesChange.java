/*
 * Binds a table properties change element as a RevisionMark, storing n as the node after the base
 * constructor has run.
 */
package unnamed;

import org.dom4j.Element;

public class TablePropertiesChange
    extends RevisionMark {
  final static private String[] tagNames = new String[] {	"tblPrChange" };
  final static public Class<?>	elementClass = TablePropertiesChange.class;

  public TablePropertiesChange(Element n) {
    super(n);
    this.node = n;
  }
}
