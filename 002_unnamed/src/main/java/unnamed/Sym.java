/*
 * Binds a sym element and exposes its font and char attributes.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class Sym extends XmlBinding {
  final static private String[] tagNames = new String[] {	"sym" };
  final static public Class<?>	elementClass = Sym.class;

  public Sym(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Returns the font attribute text unchanged, or null when the attribute is absent.
   */
  final public String getFont() {
    Element n = this.node;
    Attribute a = this.node.attribute("font");
    return (a!=null) ? a.getValue() : null;
  }

  /**
   * The char attribute is wrapped in a FrameElement rather than returned as text. A missing
   * attribute gives null.
   */
  final public FrameElement getChar() {
    Element n = this.node;
    Attribute a = this.node.attribute("char");
    return (a!=null? new FrameElement(a) : null);
  }
}
