/*
 * Callback taking an element id and its node.
 */
package unnamed;

public interface IndexedVisitor {
    void visit(int id, XmlNode node);
}
