/*
 * Binds a tabs container, registers tab children as Tab and returns them as a typed list.
 */
package unnamed;

import java.util.List;

import org.dom4j.Element;

public class Tabs extends XmlBinding {
  final static private String[] tagNames = new String[] {	"tabs" };
  final static public Class<?>	elementClass = Tabs.class;

  static {
    final String URI = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    // Maps tab children to Tab.
    XmlObjectFactory.register(URI, "tabs-tab", Tab.elementClass);
  }

  public Tabs(Element n) {
    cachedValue = null;
    this.node = n;
  }

  /**
   * Unlike the array getters elsewhere, this returns a List<Tab> built by the base getChildren
   * from each tab child.
   */
  final public List<Tab> getTabs() {
    return getChildren("tab", Tab.class);
  }
}
