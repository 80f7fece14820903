/*
 * Keeps items in a GridIndex keyed by row and by a combined column of layer times 256 plus column,
 * and records each add or replace in an undo atom so the change can be reversed and repeated. add
 * inserts and replace removes at once, after record() and after filling the atom's fields. On undo
 * beforeApply reverses the recorded entry; on redo afterApply performs it again. Queries fold the
 * layer the same way, so columns must stay below 256 for layers not to overlap.
 */
package unnamed;

import java.util.Collection;

/**
 * Undoable index of single cells; the layer is folded into the column in steps of 256.
 */
public class LayeredRowIndex<T> extends UndoAction<LayeredRowIndex.RowEntry<T>> {
    /**
     * Combined key example: layer 2, column 5 is stored at column 517.
     */
    GridIndex<T> index = new GridIndex<>();

    public LayeredRowIndex() {
        super(new RowEntry<>());
    }

    /**
     * Mode 1 (add) is removed on undo and re-added on redo; mode 2 (replace) is added back on undo
     * and removed again on redo. Mode 0 means the atom was never filled, and any other mode
     * throws.
     */
    private void applyEntry(boolean undo, RowEntry<T> e) {
        if (e.mode == 0) {
            return;
        }
        if (e.mode == 1 && undo || e.mode == 2 && !undo) {
            this.index.remove(e.row, e.column + e.layer * 256, e.data);
        } else if (e.mode == 2 && undo || e.mode == 1 && !undo) {
            this.index.add(e.row, e.column + e.layer * 256, e.data);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final void collectRange(int layer, int minRow, int maxRow, int minCol, int maxCol, Collection<T> collection) {
        // Only the column bounds are shifted: layer 1, columns 0 to 3 queries columns 256 to 259.
        this.index.queryRange(minRow, maxRow, minCol + layer * 256, maxCol + layer * 256, collection);
    }

    public final void collectPoint(int layer, int row, int col, Collection<T> collection) {
        this.index.queryCell(row, layer * 256 + col, collection);
    }

    public final void add(int layer, int row, int col, T data) {
        // record() comes first so the fields written below land in the atom current after
        // recording.
        this.record();
        ((RowEntry)this.getAtom()).layer = layer;
        ((RowEntry)this.getAtom()).row = row;
        ((RowEntry)this.getAtom()).column = col;
        ((RowEntry)this.getAtom()).data = data;
        ((RowEntry)this.getAtom()).mode = 1;
        this.index.add(row, layer * 256 + col, data);
    }

    public final T replace(int layer, int row, int col, T data) {
        this.record();
        ((RowEntry)this.getAtom()).layer = layer;
        ((RowEntry)this.getAtom()).row = row;
        ((RowEntry)this.getAtom()).column = col;
        ((RowEntry)this.getAtom()).data = data;
        ((RowEntry)this.getAtom()).mode = 2;
        // Nothing new is inserted here: the data is removed at the cell and the index's removal
        // result is returned; mode 2 makes undo add it back.
        return this.index.remove(row, layer * 256 + col, data);
    }

    @Override
    public final void beforeApply(boolean undo) {
        // Reversal runs only in beforeApply and repetition only in afterApply, so each hook acts
        // in one direction.
        if (undo) {
            this.applyEntry(undo, (RowEntry<T>)this.getAtom());
        }
    }

    @Override
    public final void afterApply(boolean undo) {
        if (!undo) {
            this.applyEntry(undo, (RowEntry<T>)this.getAtom());
        }
    }

    protected static final class RowEntry<T>
    extends UndoAtom {
        public T data;
        // 0 = none, 1 = added, 2 = removed
        public int mode;
        public int column;
        public int layer;
        public int row;

        @Override
        public final UndoAtom snapshot() {
            // The snapshot starts blank with mode 0, so applyEntry does nothing with it until its
            // fields are filled.
            RowEntry entry = new RowEntry<>();
            entry.resetLevel();
            return entry;
        }
    }

}
