package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public final class TableOverlap extends XmlBinding {
  final static public Class<?> elementClass = TablePropertiesWithChange.class;
  final static private String[] tagNames = new String[] {"tblOverlap"};

  public TableOverlap(j n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Null when val is absent; otherwise the value comes from getEnum and is cast to
   * TableOverlapValue.
   */
  final public TableOverlap2.TableOverlapValue getVal() {
    j n = this.node;
    a a = this.node.tC("val");
    return (a==null)? null : (TableOverlap2.TableOverlapValue)new TableOverlap2(a).getEnum();
  }
}
