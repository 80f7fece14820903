/*
 * View for an item that looks up the item's row marker in the parent document's hyperlink model,
 * keyed by the item's alignment value. findRecord gives null when there is no parent document or
 * it is empty, and hasText reports whether a marker was found.
 */
package unnamed;

public final class ItemView extends ViewProps {

    DocumentView document;

    public ItemView(final Item item) {
	super(item);
	final Container container = item.getContainer();
	// The container's item type must be a DocumentView, or this cast throws ClassCastException.
	document = (DocumentView) container.getItemType();
    }

    private RowMarkerList.RowMarker findRecord() {
	final RowMarkerList.RowMarker result;
	final int itemId;
	DocumentView master;
	Item item;

	master = document.getParentDocument();
	if (master != null && master.getLength() > 0) {
	    item = getView();
	    itemId = item.getAlignment();
	    result = master.getHyperlinkModel().findRowMarker(itemId);
	} else {
	    result = null;
	}
	return result;
    }

    public final Span getTextValue() {
	final Span result;
	RowMarkerList.RowMarker hyperlink;
	hyperlink = findRecord();
	result = hyperlink.getSpan();
	return result;
    }

    /** Whether this view has a record in the parent document. */
    public final boolean hasText() {
	boolean result;
	Item item;

	result = false;
	item = getView();
	if (item != null) {
	    final int depth = item.getDepth();
	    // Depths 201 and 75 report no record without any lookup.
	    if (depth == 201 || depth == 75) {
		return result;
	    }
	}
	if (findRecord() != null) {
	    result = true;
	} else {
	    result = false;
	}
	return result;
    }

}
