/*
 * Receives element starts, text and ends; onChild supplies nested listeners.
 */
package unnamed;

public interface ElementListener {
    void onElement(int id, XmlNode node);

    void onText(String text);

    void onEnd(int id);

    ElementListener onChild(int id);
}
