/*
 * Turns text-model insert and delete notifications into DocumentChange records of type 1 and 2 for
 * the bound document. Each such record, and any record passed to onChange directly, goes out to
 * the registered listeners in the order they were added. The before-callbacks do nothing, so
 * listeners hear of an edit only after it is applied.
 */
package unnamed;

import java.util.ArrayList;

public final class ChangeDispatcher implements TextModel.TextListener, ChangeListener {
  DocumentView document;
  /**
   * Kept in registration order. A listener added twice is notified twice, and removeListener drops
   * only its first occurrence.
   */
  ArrayList<ChangeListener> listeners = new ArrayList<>();

  public ChangeDispatcher(final DocumentView document) {
    this.document = document;
  }

  /**
   * For inserts (1) and deletes (2), StyleLayer listeners are skipped when the undo manager has
   * no open transaction (an undo or redo replay).
   */
  @Override
  public void onChange(final ChangeRecord record) {
    switch (record.getType()) {
      case 1:
      case 2:
        boolean b = true;
        final DocumentView document = record.getDocument();
        final WriterDocument lock = document.getDocumentLock();
        // The check reads the lock of the record's own document, not the dispatcher's bound one.
        if (lock.getContext().getTransaction() != null) {
          b = false;
        }
        for (final ChangeListener e : listeners) {
          if (b && e instanceof StyleLayer) {
            continue;
          }
          e.onChange(record);
        }
        break;
      default:
        for (final ChangeListener e : listeners) {
          e.onChange(record);
        }
    }
  }

  public void addListener(final ChangeListener e) {
    if (e != null) {
      this.listeners.add(e);
    }
  }

  public void removeListener(final ChangeListener e) {
    this.listeners.remove(e);
  }

  public boolean hasListener(final ChangeListener o) {
    return this.listeners.contains(o);
  }

  /**
   * Sets the list to null, so dispose must be the last call. Any later add, remove, hasListener or
   * onChange throws NullPointerException.
   */
  public void dispose() {
    if (this.listeners != null) {
      this.listeners.clear();
      this.listeners = null;
    }
  }

  @Override
  public void beforeInsert(int offset, int index, int length) {
  }

  @Override
  public void afterInsert(int offset, int index, int length) {
    // index is not used; the record covers length characters starting at offset.
    final ChangeRecord record
        = new DocumentChange(document, offset, length, 1);
    this.onChange(record);
  }

  @Override
  public void beforeDelete(int start, int end) {
  }

  @Override
  public void afterDelete(int start, int end) {
    // With start 5 and end 9, the record gets offset 5 and length 4.
    final ChangeRecord record
        = new DocumentChange(document, start, end - start, 2);
    this.onChange(record);
  }
}
