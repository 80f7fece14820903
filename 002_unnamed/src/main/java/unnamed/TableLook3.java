/*
 * Binds a table look element with six conditional-formatting attributes: the first and last rows,
 * the first and last columns, and the two banding switches. Each getter wraps its attribute in an
 * OnOffFlag.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class TableLook3 extends XmlBinding {
  final static public Class<?> elementClass = TableLook3.class;
  final static private String[] tagNames = new String[] {"tblLook"};

  public TableLook3(Element n) {
  cachedValue = null;
    this.node = n;
  }

  /**
   * A missing attribute gives null, not a false flag. Callers have to tell absent apart from off.
   */
  final public OnOffFlag getFirstRow() {
    Element n = this.node;
    Attribute a = this.node.attribute("firstRow");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getLastRow() {
    Element n = this.node;
    Attribute a = this.node.attribute("lastRow");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getFirstColumn() {
    Element n = this.node;
    Attribute a = this.node.attribute("firstColumn");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getLastColumn() {
    Element n = this.node;
    Attribute a = this.node.attribute("lastColumn");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  /**
   * Wraps the noHBand attribute with the same rules as the row and column flags.
   */
  final public OnOffFlag getNoHBand() {
    Element n = this.node;
    Attribute a = this.node.attribute("noHBand");
    return (a!=null)? new OnOffFlag(a) : null;
  }

  final public OnOffFlag getNoVBand() {
    Element n = this.node;
    Attribute a = this.node.attribute("noVBand");
    return (a!=null)? new OnOffFlag(a) : null;
  }
}
