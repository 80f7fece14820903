package unnamed;

import org.dom4j.a;
import org.dom4j.j;

public final class Sym extends XmlBinding {
  final static private String[] tagNames = new String[] {	"sym" };
  final static public Class<?>	elementClass = Sym.class;

  public Sym(j n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Both accessors read attributes of sym itself, and each returns null when its attribute is
   * absent.
   */
  final public String getFont() {
    j n = this.node;
    a a = this.node.tC("font");
    return (a!=null) ? a.getValue() : null;
  }

  final public FrameElement getChar() {
    j n = this.node;
    a a = this.node.tC("char");
    return (a!=null? new FrameElement(a) : null);
  }
}
