/*
 * Wraps the root ShapeContainer of a drawing. attachShape hooks a shape's node into every direct
 * child container of that root, and getRecordNode fetches the root's child with id -4088.
 */
package unnamed;

import java.util.Iterator;

public final class ShapeTreeRef {
    private ShapeContainer node;

    public ShapeTreeRef() {
    }

    public ShapeTreeRef(BlipRecord record) {
        this.node = (ShapeContainer) record;
    }

    public final void attachShape(ShapeNode4 shapeNode, int nextId) {
        Iterator<BlipRecord> it = this.node.childIterator();
        // The root and each direct child container get nextId as their trailing size; countNodes
        // is called for its side effect of setting the shape's own trailing sizes.
        this.node.setTrailingSize(nextId);
        while (it.hasNext()) {
            BlipRecord blipRecord = (BlipRecord) it.next();
            if (blipRecord instanceof ShapeContainer) {
                ShapeContainer shapeContainer = (ShapeContainer) blipRecord;
                shapeContainer.setTrailingSize(nextId);
                shapeNode.countNodes();
                ObjectPropertyUtil.applyProperties((Item) shapeNode);
                //只保留第一个子记录，末尾记录替换为当前形状的容器
                if (shapeContainer.getChildRecords().size() > 1) {
                    // Only the last record is removed, and only when there are at least two, so a
                    // child with two records keeps the first and then gains the shape's node.
                    shapeContainer.removeChildRecord(shapeContainer.getChild(shapeContainer.getChildRecords().size() - 1));
                }
                shapeContainer.addChildRecord(shapeNode.getNode());
            }
        }
    }

    public final ShapeContainer getNode() {
        return this.node;
    }

    //查找绘图记录（-4088）
    public final RangeRecord getRecordNode() {
        RangeRecord record = null;
        // The result is null when the root is null or has no child with that id.
        if (this.node instanceof ShapeContainer) {
            record = (RangeRecord) this.node.findChildById((short) -4088);
        }
        return record;
    }
}
