/*
 * Binds a table overlap element and reads its val attribute as an enum value.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class TableOverlap extends XmlBinding {
  final static public Class<?> elementClass = TablePropertiesWithChange.class;
  final static private String[] tagNames = new String[] {"tblOverlap"};

  public TableOverlap(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * The value comes from getEnum, not getEnumValue, and is cast to TableOverlapValue. A missing
   * val attribute gives null.
   */
  final public TableOverlap2.TableOverlapValue getVal() {
    Element n = this.node;
    Attribute a = this.node.attribute("val");
    return (a==null)? null : (TableOverlap2.TableOverlapValue)new TableOverlap2(a).getEnum();
  }
}
