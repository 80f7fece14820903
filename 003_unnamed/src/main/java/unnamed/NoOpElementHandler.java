/*
 * Ignores every callback, and its null onChild makes StackingHandler skip each nested element
 * together with its content.
 */
package unnamed;

public class NoOpElementHandler implements ElementListener {
    @Override
    public void onElement(int id, XmlNode node) {
    }

    @Override
    public void onText(String text) {
    }

    @Override
    public void onEnd(int id) {
    }

    @Override
    public ElementListener onChild(int id) {
        return null;
    }
}
