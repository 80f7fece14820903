/*
 * Group shape that writes its own drawing and client data records, followed by the records of each
 * child in order. countNodes adds the children's counts to the group's own record size and stores
 * their sum as its trailing size. appendRecordsAt attaches the group to a shape tree before
 * writing.
 */
package unnamed;

import java.util.List;

public final class GroupShape extends ItemGroup implements ShapeNode4 {

    private ClientDataRecord clientData;
    private ShapeContainer node;

    public GroupShape(Container shapeGroup) {
        super(shapeGroup);
        this.clientData = null;
        this.node = null;
    }

    @Override
    public final Item copyItem() throws CloneNotSupportedException {
        GroupShape shapeGroup = (GroupShape) super.copyItem();
        // The client data is cloned for each copy, while the node is shared with the original.
        shapeGroup.clientData = (ClientDataRecord) this.clientData.clone();
        shapeGroup.node = this.node;
        return shapeGroup;
    }

    @Override
    public final void setClientData(ClientDataRecord shapeClientData) {
        this.clientData = shapeClientData;
    }

    @Override
    public final void appendRecordsAt(List<Relation> records, ShapeTreeRef shapeTreeRef, int nextId) {
        shapeTreeRef.attachShape(this, nextId);
        SheetDrawingRecord clientContainerOfficeArtRecord = new SheetDrawingRecord();
        clientContainerOfficeArtRecord.setRecord(shapeTreeRef.getNode());
        records.add(clientContainerOfficeArtRecord);
        records.add(this.clientData);
        // Children are written with appendRecords, not appendRecordsAt, so only the group itself
        // is attached to the tree.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ShapeNode4) getChild(i)).appendRecords(records);
        }
    }

    @Override
    public final void scale(float columnFactor, float rowFactor) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ShapeNode4) getChild(i)).scale(columnFactor, rowFactor);
        }
    }

    @Override
    public final void setNode(ShapeContainer node) {
        this.node = node;
    }

    @Override
    public final ShapeContainer getNode() {
        return this.node;
    }

    @Override
    public final int countNodes() {
        int oldSize = this.node.getRecordSize();
        int childCount = getChildCount();
        // The count is recursive, and each child's countNodes also sets that child's trailing
        // size. With an own size of 40 and children counting 30 and 50, the trailing size becomes
        // 80 and 120 is returned.
        int size = 0;
        for (int i = 0; i < childCount; i++) {
            size += ((ShapeNode4) getChild(i)).countNodes();
        }
        this.node.setTrailingSize(size);
        return oldSize + size;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copyItem();
    }

    @Override
    public final void appendRecords(List<Relation> records) {
        SheetDrawingRecord clientContainerOfficeArtRecord = new SheetDrawingRecord();
        // Properties are applied to the group before its node is wrapped and written.
        ObjectPropertyUtil.applyProperties(this);
        clientContainerOfficeArtRecord.setRecord(this.node);
        records.add(clientContainerOfficeArtRecord);
        records.add(this.clientData);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((ShapeNode4) getChild(i)).appendRecords(records);
        }
    }
}
