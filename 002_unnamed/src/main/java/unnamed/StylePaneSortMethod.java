/*
 * Binds a stylePaneSortMethod element and adds no accessors beyond what the base binding provides.
 */
package unnamed;

import org.dom4j.Element;

public class StylePaneSortMethod extends XmlBinding {
  final static private String[] tagNames = new String[] {	"stylePaneSortMethod" };
  final static public Class<?>	elementClass = StylePaneSortMethod.class;

  public StylePaneSortMethod(Element n) {
    cachedValue = null;
    this.node = n;
  }
}
