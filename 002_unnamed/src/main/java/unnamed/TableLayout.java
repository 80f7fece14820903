/*
 * Binds a table layout element and converts its type attribute into the layout enum.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class TableLayout extends XmlBinding {
  final static public Class<?> elementClass = TableLayout.class;
  final static private String[] tagNames = new String[] {"tblLayout"};

  public TableLayout(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * The type attribute is parsed through TableLayout2 and cast to its value enum. When the
   * attribute is missing, the method returns null.
   */
  final public TableLayout2.TableLayoutValue getType() {
    Element n = this.node;
    Attribute a = this.node.attribute("type");
    return (a==null)? null : (TableLayout2.TableLayoutValue)new TableLayout2(a).getEnumValue();
  }
}
