/*
 * Base drawing shape holding its container node, its client data and an optional prefix record
 * with text properties. When written, it emits a drawing record for its node and then its client
 * data. If a prefix is set, a drawing record for the prefix and then the text record follow.
 * countNodes reports the node size plus the prefix size, and scale converts the adjust values
 * once.
 */
package unnamed;

import java.util.List;

public class ShapeBase2 extends Item implements ShapeNode4 {

    /**
     * When true, appendRecords writes nothing; appendRecordsAt does not check it.
     */
    public boolean skipWrite;
    private ShapeContainer node;
    private ClientDataRecord clientData;
    private RawRecord prefixNode;
    protected TextObjectRecord textProps;
    /**
     * Guards scale so that the adjust values are converted at most once, and copies made after
     * scaling carry the flag.
     */
    private boolean scaled;

    public ShapeBase2(Container container) {
        super(container);
        this.skipWrite = false;
        this.node = null;
        this.clientData = null;
        this.prefixNode = null;
        this.textProps = null;
        this.scaled = false;
    }

    /**
     * A null record leaves the target at its defaults; alignment and rotation are narrowed to
     * short.
     */
    protected static void copyTextProps(TextObjectRecord textRecord, TextSource2 textSource) {
        if (textRecord != null) {
            textSource.setText(textRecord.getText());
            textSource.setHAlign((short) textRecord.getHorizontalAlignment());
            textSource.setRotation((short) textRecord.getRotation());
        }
    }

    private void appendPrefix(List<Relation> records) {
        RawRecord shapePrimaryOptions = this.prefixNode;
        // The text record is written only together with a prefix, directly after it.
        if (shapePrimaryOptions != null) {
            SheetDrawingRecord clientContainerOfficeArtRecord = new SheetDrawingRecord();
            clientContainerOfficeArtRecord.setRecord(shapePrimaryOptions);
            records.add(clientContainerOfficeArtRecord);
            records.add(this.textProps);
        }
    }

    @Override
    public Item copyItem() throws CloneNotSupportedException {
        ShapeBase2 shapeBase = (ShapeBase2) super.copyItem();
        shapeBase.skipWrite = this.skipWrite;
        // The node and the prefix are shared with the original, while the client data, which must
        // be set, and the text properties are cloned.
        shapeBase.node = this.node;
        shapeBase.clientData = (ClientDataRecord) this.clientData.clone();
        if (this.prefixNode != null) {
            shapeBase.prefixNode = this.prefixNode;
        }
        if (this.textProps != null) {
            shapeBase.textProps = (TextObjectRecord) this.textProps.clone();
        }
        shapeBase.scaled = this.scaled;
        return shapeBase;
    }

    @Override
    public final void setClientData(ClientDataRecord shapeClientData) {
        this.clientData = shapeClientData;
    }

    /**
     * Also builds a TextProperties from the record and installs it with setAction; a null record
     * installs one with default values.
     */
    public void setTextProps(TextObjectRecord textRecord) {
        this.textProps = textRecord;
        TextProperties shapeTextProps = new TextProperties();
        copyTextProps(textRecord, shapeTextProps);
        setAction(shapeTextProps);
    }

    public final void setPrefix(RawRecord node) {
        this.prefixNode = node;
    }

    @Override
    public void appendRecordsAt(List<Relation> records, ShapeTreeRef shapeTreeRef, int nextId) {
        RawRecord shapePrimaryOptions = this.prefixNode;
        // With a prefix, the value passed to attachShape is shifted by the prefix's record size: a
        // nextId of 10 and a prefix size of 8 give 18.
        shapeTreeRef.attachShape(this, shapePrimaryOptions != null ? nextId + shapePrimaryOptions.getRecordSize() : nextId);
        SheetDrawingRecord clientContainerOfficeArtRecord = new SheetDrawingRecord();
        clientContainerOfficeArtRecord.setRecord(shapeTreeRef.getNode());
        records.add(clientContainerOfficeArtRecord);
        records.add(this.clientData);
        appendPrefix(records);
    }

    @Override
    public void scale(float columnFactor, float rowFactor) {
        if (!this.scaled) {
            // Only the ratio of the two factors reaches the converter: a columnFactor of 2 and a
            // rowFactor of 1 pass 2 along with this shape's depth. A shape with no animation node
            // or no adjust values is still marked as scaled.
            float width = columnFactor / rowFactor;
            VectorNode vectorNode = getAnimation();
            if (vectorNode != null) {
                CommandArgs adjustValues = vectorNode.getCommandArgs();
                if (adjustValues != null && adjustValues.getSize() > 0) {
                    vectorNode.setCommandArgs(ShapeAdjustConverter.convertAdjVML2GSpace(adjustValues, getDepth(), width));
                }
            }
            this.scaled = true;
        }
    }

    @Override
    public final void setNode(ShapeContainer node) {
        this.node = node;
    }

    public final ClientDataRecord getClientData() {
        return this.clientData;
    }

    public final TextObjectRecord getTextProps() {
        return this.textProps;
    }

    @Override
    public final ShapeContainer getNode() {
        return this.node;
    }

    @Override
    public final int countNodes() {
        // With a node size of 100 and a prefix size of 20, the trailing size is set to 20 and 120
        // is returned; without a prefix the trailing size becomes 0.
        int oldSize = this.node.getRecordSize();
        int shapeNodeCount = 0;
        if (this.prefixNode != null) {
            shapeNodeCount = this.prefixNode.getRecordSize();
        }
        this.node.setTrailingSize(shapeNodeCount);
        return shapeNodeCount + oldSize;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyItem();
    }

    @Override
    public void appendRecords(List<Relation> records) {
        if (!this.skipWrite) {
            SheetDrawingRecord clientContainerOfficeArtRecord = new SheetDrawingRecord();
            // Properties are applied before the node is wrapped, so the node that is written
            // reflects them.
            ObjectPropertyUtil.applyProperties(this);
            clientContainerOfficeArtRecord.setRecord(this.node);
            records.add(clientContainerOfficeArtRecord);
            records.add(this.clientData);
            appendPrefix(records);
        }
    }

}
