/*
 * Wraps a typed cursor over a run list so it can be used where the raw CircularList.Cursor2
 * interface is expected. It casts Object arguments to TextRun4 and forwards each interface call to
 * the inner cursor. It also adds forward and backward steps that land on the next run that is not
 * space-like.
 */
package unnamed;

/**
 * Cursor over text runs that can step past space-like runs.
 */
public final class VisibleRunCursor
        implements CircularList.Cursor2 {
    CircularList.Cursor2<TextRun4> cursor = null;

    /**
     * A null list leaves cursor null, so no method may be called on such an instance.
     */
    public VisibleRunCursor(CircularList<TextRun4> list) {
        if (list != null) {
            cursor = list.iterator();
        }
    }

    public final CircularList.Cursor2<TextRun4> subCursor(TextRun4 text) {
        return cursor.moveTo(text);
    }

    @Override
    public final void insertBefore(Object obj) {
        TextRun4 in = (TextRun4) obj;
        cursor.insertBefore(in);
    }

    /**
     * Steps at least once, then keeps going while the current run is space-like, stopping at the
     * end. At the end it does nothing.
     */
    public final void nextVisible() {
        if (!cursor.isEnd()) {
            cursor.next();
            while (!cursor.isEnd() && cursor.value().isSpaceLike()) {
                cursor.next();
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Unlike nextVisible, this stays put when the current run is already not space-like.
     */
    public final void skipHidden() {
        if (!cursor.isEnd()) {
            while (!cursor.isEnd() && cursor.value().isSpaceLike()) {
                cursor.next();
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Backward steps are skipped while the cursor is at the end, so call resetToLast before
     * stepping back from there.
     */
    public final void prevVisible() {
        if (!cursor.isEnd()) {
            cursor.previous();
            while (!cursor.isEnd() && cursor.value().isSpaceLike()) {
                cursor.previous();
            }
            return;
        } else {
            return;
        }
    }

    public final void skipHiddenBackward() {
        if (!cursor.isEnd()) {
            while (!cursor.isEnd() && cursor.value().isSpaceLike()) {
                cursor.previous();
            }
            return;
        } else {
            return;
        }
    }

    public final TextRun4 previousItem() {
        return cursor.previous();
    }

    @Override
    public final Object previous() {
        return previousItem();
    }

    @Override
    public final boolean isEnd() {
        return cursor.isEnd();
    }

    @Override
    public final CircularList.Cursor2<TextRun4> resetToFirst() {
        return cursor.resetToFirst();
    }

    @Override
    public final CircularList.Cursor2<TextRun4> resetToLast() {
        return cursor.resetToLast();
    }

    @Override
    public final CircularList.Cursor2<TextRun4> copy() {
        return cursor.copy();
    }

    @Override
    public final Object next() {
        return nextItem();
    }

    public final TextRun4 nextItem() {
        return cursor.next();
    }

    @Override
    public final Object remove() {
        return cursor.remove();
    }

    @Override
    public final Object value() {
        return currentItem();
    }

    public final TextRun4 currentItem() {
        return cursor.value();
    }

    @Override
    public final CircularList.Cursor2 moveTo(Object obj) {
        TextRun4 in = (TextRun4) obj;
        return subCursor(in);
    }
}
