package unnamed;

/**
 * The header and footer ranges of the header story (story 2): per section six nodes, one where
 * each of its headers and footers starts (see MarkerList.Marker); a range runs up to the next
 * node. Deletes keep the nodes, so an emptied header is an empty range.
 */
public class ShapeLayer extends SpanLayer {
    public ShapeLayer(DocumentView doc) {
        super(doc);
    }

    /**
     * Adds a range start at offset, after the nodes already there.
     */
    public final CharPosition addSpanAt(int offset) {
        CharPosition node = new CharPosition();
        node.offset = offset;
        insertAt(offset, node);
        return node;
    }
}
