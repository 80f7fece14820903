/*
 * Table element bindings that only wrap a dom4j element can share this base, whose constructor
 * clears the cached value and stores the element.
 */
package unnamed;

import org.dom4j.Element;

abstract class AbstractTableElement extends XmlBinding {
  public AbstractTableElement(Element n) {
    cachedValue = null;
    this.node = n;
  }
}
