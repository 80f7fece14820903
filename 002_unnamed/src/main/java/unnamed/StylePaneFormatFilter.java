/*
 * Binds a stylePaneFormatFilter element and adds no accessors beyond what the base binding
 * provides.
 */
package unnamed;

import org.dom4j.Element;

public class StylePaneFormatFilter extends XmlBinding {
  final static private String[] tagNames = new String[] {	"stylePaneFormatFilter" };
  final static public Class<?>	elementClass = StylePaneFormatFilter.class;

  public StylePaneFormatFilter(Element n) {
    cachedValue = null;
    this.node = n;
  }
}
