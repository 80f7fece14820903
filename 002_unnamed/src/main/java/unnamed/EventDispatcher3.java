package unnamed;

import java.util.ArrayList;

/**
 * Used with ObservableText to pass text changes on to the document's change
 * dispatcher and to the registered listeners. Nothing is passed on while the
 * document is loading.
 * 
 * @see ObservableText
 * @see TextModel.TextListener
 */
final class EventDispatcher3 extends ArrayList <TextModel.TextListener> implements TextModel.TextListener {
    private static final long serialVersionUID = 3541974326462047660L;
    DocumentView document = null;
    public EventDispatcher3 (DocumentView document) {
        this.document = document;
    }
    /**
     * Before an insert: the change dispatcher first, then the listeners in reverse order.
     */
    @Override
    public final void beforeInsert (int offsetInChars, int length, int bkmkAssocToOffs) {
        if (!document.getDocumentLock ().isLoading ()) {
            document.getChangeDispatcher ().beforeInsert (offsetInChars, length, bkmkAssocToOffs);
            for (int i = this.size() - 1; i >= 0; i--) {
                this.get (i).beforeInsert(offsetInChars, length, bkmkAssocToOffs);
            }
        }
    }
    /**
     * After an insert: the listeners in order, then the change dispatcher.
     */
    @Override
    public final void afterInsert (int offsetInChars, int length, int bkmkAssocToOffs) {
        // While the document loads, neither the listeners nor the change dispatcher hear anything.
        if (!document.getDocumentLock ().isLoading ()) {
            // The size is fixed at loop start, so a listener added during this loop is not called
            // until the next event.
            for (int i = 0, size = this.size(); i < size; i++) {
                this.get (i).afterInsert(offsetInChars, length, bkmkAssocToOffs);
            }
            document.getChangeDispatcher ().afterInsert (offsetInChars, length, bkmkAssocToOffs);
        }
    }
    /**
     * Before a delete: the change dispatcher first, then the listeners in reverse order.
     */
    @Override
    public final void beforeDelete (int startOffsetInChars, int endOffsetInChars) {
        if (!document.getDocumentLock ().isLoading ()) {
            document.getChangeDispatcher ().beforeDelete(startOffsetInChars, endOffsetInChars);
            for (int i = this.size() - 1; i >= 0; i--) {
                this.get (i).beforeDelete (startOffsetInChars, endOffsetInChars);
            }
        }
    }
    /**
     * After a delete: the listeners in order, then the change dispatcher.
     */
    @Override
    public final void afterDelete (int startOffsetInChars, int endOffsetInChars) {
        if (!document.getDocumentLock ().isLoading ()) {
            for (int i = 0, size = this.size(); i < size; i++) {
                this.get (i).afterDelete (startOffsetInChars, endOffsetInChars);
            }
            document.getChangeDispatcher ().afterDelete(startOffsetInChars, endOffsetInChars);
        }
    }
}
