package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public class GridCol extends XmlBinding {
  final static public String[] tagNames = new String[] {	"gridCol" };
  final static public Class<?> elementClass = GridCol.class;

  public GridCol(j n) {
  cachedValue = null;
    this.node = n;
  }

  /**
   * Column width comes from the w attribute as a LongMeasure; null when absent.
   */
  final public LongMeasure getW() {
    j n = this.node;
    a a = this.node.tC("w");
    return (a!=null) ? new LongMeasure(a) : null;
  }
}
