package unnamed;

/**
 * A tree node that carries an offset for OffsetTracker: relative to the nearest ancestor whose
 * left subtree holds it (the absolute offset for the root).
 */
public class TreeNode2 extends TreeNode implements OffsetTracker.OffsetNode {
    int offset;

    public TreeNode2(int offset) {
        this.offset = offset;
    }

    @Override
    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
