/*
 * Holds a dom4j element that subclasses assign; null until set.
 */
package unnamed;

public abstract class ElementBase {
    protected org.dom4j.Element node;

    protected ElementBase() {
        node = null;
    }
}
