package unnamed;

/**
 * provides spanning range builders for the chain object
 */
public class RangeBuilder {

    /**
     * <p>
     * Gets a new chain containing copies of the nodes lying between start and
     * end (both exclusive): elements with their properties, and text pieces.</p>
     *
     * @param start the node before the range
     * @param end the node after the range
     * @return valid chain object, or null if start or end is null
     */
    public static NodeTree copyRange(Node2 start, Node2 end) {
        NodeTree result;

        // Null is returned when either bound is null.
        if (start != null && end != null) {
            result = new NodeChain();

            // When start is immediately followed by its own end node, the range is empty and an
            // empty chain is returned.
            if (start.getEndNode() == end && start.getNext() == end) {
                return result;
            } else {
                NodeIndex cursor0 = new NodeIndex(result);
                NodeIndex cursor1 = new NodeIndex(start.getNext());
                NodeIndex cursor2 = new NodeIndex(end);

                while (!cursor1.isSameNode(cursor2)) {
                    Node2 element = cursor1.getNode();
                    if (element.getNodeType().getNodeKind() == NodeKind.START) {
                        // The new element is appended at cursor0 with each source attribute set on
                        // it.
                        ElementNode live = result.appendElement(cursor0, element.getNodeType()); // use basic append operation for explicit behavior.
                        int count = element.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            Property prop = element.getPropertyAt(i);
                            live.setProperty(prop.getKey(), prop.getValue());
                        }
                        // Stepping back keeps the output cursor inside the new element, so the
                        // nodes that follow become its children.
                        cursor0.movePreviousNode(); // step the output cursor back after the append
                    } else if (element.getNodeType().getNodeKind() == NodeKind.END) {
                        // A source end node only moves the output cursor past the copied element's
                        // end. No node is created for it.
                        cursor0.moveNextNode(); // only scroll downward for end nodes.
                    } else if (OfficeXmlElement.P2006_PIECE.equals(element.getNodeType())) // copy text into clone node
                    {
                        TextNode copy = new TextNode(cursor0);
                        String value = ((TextNode) cursor1.getNode()).getText();
                        copy.setText(value);
                    }
                    // Nodes that are neither start nodes, end nodes nor text pieces are passed
                    // over without being copied.
                    cursor1.moveNextNode(); // advance cursor with each iteration
                }
            }
        } else {
            result = null;
        }

        return result;
    }
}
