/*
 * Undoable index of ranges on layers, with each layer folded into the y coordinate in steps of
 * 256. A range with minX equal to maxX, or else minY equal to maxY, goes into the RangeIndex as a
 * line; every other range goes into SpatialTree2. add and replace record the full range and mode
 * in an undo atom, and applyEntry replays it through the same three-way choice. Queries read both
 * structures and add matches from lines first, then areas.
 */
package unnamed;

import java.util.Collection;

/**
 * Undoable index of ranges; the layer is folded into the y coordinate in steps of 256.
 */
public class LayeredSpatialIndex<T> extends UndoAction<LayeredSpatialIndex.LayerEntry<T>> {
    /**
     * Holds ranges with a single x value (insert/removeFromRow) and ranges with a single y value
     * (insertInCol/removeFromCol).
     */
    RangeIndex<T> lineIndex = new RangeIndex<>();
    /**
     * Holds ranges spanning more than one value on both axes.
     */
    SpatialTree2<T> areaIndex = new SpatialTree2<>();

    public LayeredSpatialIndex() {
        super(new LayerEntry<>());
    }

    /**
     * The branch tests must match those in add and replace, or undo would look in the wrong
     * structure; a one-point range, with both pairs equal, always takes the first branch.
     */
    private void applyEntry(boolean undo, LayerEntry<T> e) {
        if (e.mode == 0) {
            return;
        }
        if (e.mode == 1 && undo || e.mode == 2 && !undo) {
            if (e.minX == e.maxX) {
                this.lineIndex.removeFromRow(e.minX, e.minY + e.layer * 256, e.maxY + e.layer * 256, e.data);
            } else if (e.minY == e.maxY) {
                this.lineIndex.removeFromCol(e.minX, e.maxX, e.minY + e.layer * 256, e.data);
            } else {
                this.areaIndex.remove(e.minX, e.maxX, e.minY + e.layer * 256, e.maxY + e.layer * 256, e.data);
            }
        } else if (e.mode == 2 && undo || e.mode == 1 && !undo) {
            if (e.minX == e.maxX) {
                this.lineIndex.insert(e.minX, e.minY + e.layer * 256, e.maxY + e.layer * 256, e.data);
            } else if (e.minY == e.maxY) {
                this.lineIndex.insertInCol(e.minX, e.maxX, e.minY + e.layer * 256, e.data);
            } else {
                this.areaIndex.insert(e.minX, e.maxX, e.minY + e.layer * 256, e.maxY + e.layer * 256, e.data);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * x bounds come first, then y; the layer shifts only y, e.g. layer 1 with y 3 to 7 is stored
     * as 259 to 263.
     */
    public final void add(int layer, int minX, int maxX, int minY, int maxY, T data) {
        this.record();
        ((LayerEntry)this.getAtom()).layer = layer;
        ((LayerEntry)this.getAtom()).minX = minX;
        ((LayerEntry)this.getAtom()).maxX = maxX;
        ((LayerEntry)this.getAtom()).minY = minY;
        ((LayerEntry)this.getAtom()).maxY = maxY;
        ((LayerEntry)this.getAtom()).data = data;
        ((LayerEntry)this.getAtom()).mode = 1;
        if (minX == maxX) {
            this.lineIndex.insert(minX, layer * 256 + minY, layer * 256 + maxY, data);
        } else if (minY == maxY) {
            this.lineIndex.insertInCol(minX, maxX, layer * 256 + minY, data);
        } else {
            this.areaIndex.insert(minX, maxX, minY + layer * 256, maxY + layer * 256, data);
        }
    }

    /**
     * Returns whatever the chosen structure's removal returns; SpatialTree2 gives null when no
     * item with these exact bounds and equal data exists.
     */
    public final T replace(int layer, int minX, int maxX, int minY, int maxY, T data) {
        this.record();
        ((LayerEntry)this.getAtom()).layer = layer;
        ((LayerEntry)this.getAtom()).minX = minX;
        ((LayerEntry)this.getAtom()).maxX = maxX;
        ((LayerEntry)this.getAtom()).minY = minY;
        ((LayerEntry)this.getAtom()).maxY = maxY;
        ((LayerEntry)this.getAtom()).data = data;
        ((LayerEntry)this.getAtom()).mode = 2;
        if (minX == maxX) {
            return (T) this.lineIndex.removeFromRow(minX, layer * 256 + minY, layer * 256 + maxY, data);
        }
        if (minY == maxY) {
            return (T) this.lineIndex.removeFromCol(minX, maxX, layer * 256 + minY, data);
        }
        return this.areaIndex.remove(minX, maxX, minY + layer * 256, maxY + layer * 256, data);
    }

    public final void collectRange(int layer, int minX, int maxX, int minY, int maxY, Collection<T> collection) {
        // Both structures are queried because a given range lives in only one of them.
        this.lineIndex.query(minX, maxX, minY + layer * 256, maxY + layer * 256, collection);
        this.areaIndex.collectOverlapping(minX, maxX, minY + layer * 256, maxY + layer * 256, collection);
    }

    public final void collectPoint(int layer, int x, int y, Collection<T> collection) {
        // Point lookup uses the same layer shift on y as the range query.
        this.lineIndex.queryPoint(x, layer * 256 + y, collection);
        this.areaIndex.collectContaining(x, layer * 256 + y, collection);
    }

    @Override
    public final void beforeApply(boolean undo) {
        if (undo) {
            this.applyEntry(undo, (LayerEntry<T>)this.getAtom());
        }
    }

    @Override
    public final void afterApply(boolean undo) {
        if (!undo) {
            this.applyEntry(undo, (LayerEntry<T>)this.getAtom());
        }
    }

    protected static final class LayerEntry<T>
    extends UndoAtom {
        public T data;
        // 0 = none, 1 = added, 2 = removed
        public int mode;
        public int minX;
        public int maxX;
        public int minY;
        public int maxY;
        public int layer;

        @Override
        public final UndoAtom snapshot() {
            // A blank atom with mode 0, which applyEntry ignores.
            LayerEntry entry = new LayerEntry<>();
            entry.resetLevel();
            return entry;
        }
    }

}
