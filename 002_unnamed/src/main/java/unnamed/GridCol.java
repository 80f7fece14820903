/*
 * Binds one gridCol element of a table grid and reads its width attribute.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class GridCol extends XmlBinding {
  final static public String[] tagNames = new String[] {	"gridCol" };
  final static public Class<?> elementClass = GridCol.class;

  public GridCol(Element n) {
  cachedValue = null;
    this.node = n;
  }

  /**
   * Returns null when the element has no w attribute; otherwise it wraps the attribute in a
   * LongMeasure.
   */
  final public LongMeasure getW() {
    Element n = this.node;
    Attribute a = this.node.attribute("w");
    return (a!=null) ? new LongMeasure(a) : null;
  }
}
