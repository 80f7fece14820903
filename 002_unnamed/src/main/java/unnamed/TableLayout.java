package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public final class TableLayout extends XmlBinding {
  final static public Class<?> elementClass = TableLayout.class;
  final static private String[] tagNames = new String[] {"tblLayout"};

  public TableLayout(j n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Null when type is absent; otherwise the enum value is cast to TableLayoutValue.
   */
  final public TableLayout2.TableLayoutValue getType() {
    j n = this.node;
    a a = this.node.tC("type");
    return (a==null)? null : (TableLayout2.TableLayoutValue)new TableLayout2(a).getEnumValue();
  }
}
