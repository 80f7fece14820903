/*
 * Base for path sources: subclasses supply subpaths, the point table and resolveValue, while this
 * class keeps the bounds, values and a cache. getBounds resolves four bound references, setValue
 * edits values directly, and setSize resizes the bounds.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class PathSource {
    protected BoundsRect bounds = new BoundsRect();
    protected int[] boundsIndices;
    protected boolean dirty = false;
    protected int[] values;
    protected Map<Integer, Float> valueCache = new HashMap();

    public final BoundsRect getBounds() {
        // boundsIndices must be non-null. An empty array means no bounds; otherwise exactly four
        // references are expected.
        if (this.boundsIndices.length == 0) {
            return null;
        }
        assert this.boundsIndices.length == 4;
        this.valueCache = new HashMap();
        float left = resolveValue(this.boundsIndices[0]);
        float top = resolveValue(this.boundsIndices[1]);
        float right = resolveValue(this.boundsIndices[2]);
        float bottom = resolveValue(this.boundsIndices[3]);
        assert right > left && bottom > top;
        return new BoundsRect(left, top, right, bottom);
    }

    public abstract PathData[] getSubpaths();

    public abstract int[][] getPointTable();

    public final void setValue(int index, int value) {
        // The index is a direct slot in values, not a 48-based reference, and indices past the end
        // are ignored.
        if (index < this.values.length) {
            this.values[index] = value;
            this.dirty = true;
        }
    }

    public abstract float resolveValue(int i);

    public void setSize(float width, float height) {
        if (width != this.bounds.width() || height != this.bounds.height()) {
            // Left and top stay put; the cache is cleared only on a real size change. For example,
            // width 200 sets right to left plus 200.
            this.bounds.right = this.bounds.left + width;
            this.bounds.bottom = this.bounds.top + height;
            this.valueCache = new HashMap();
        }
    }
}
