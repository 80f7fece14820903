/*
 * Wraps one TextBodyNode, fixed at construction, as an EditRange; its only behavior is handing
 * that node back.
 */
package unnamed;

public final class ComponentHolder implements EditRange {
    private final TextBodyNode textBodyNode;

    public ComponentHolder(TextBodyNode textBodyNode) {
        this.textBodyNode = textBodyNode;
    }

    public final TextBodyNode getTextBodyNode() {
        return this.textBodyNode;
    }
}
