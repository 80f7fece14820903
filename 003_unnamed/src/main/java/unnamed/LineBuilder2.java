/*
 * Builds the drawing records for a ChartShape in its constructor: a shape container holding the
 * shape record, an options list, the anchor and a raw record, plus a client-data record. The
 * getters hand these prebuilt records to the caller.
 */
package unnamed;

public final class LineBuilder2 extends ItemBuilder {
    private ShapeContainer container;
    private ClientDataRecord clientData;

    /**
     * The shape's paint must be a ClientAnchor, because of the cast below. Reversed columns or
     * rows add 64 or 128 to the base flags of 2560, so both give 2752.
     */
    LineBuilder2(ShapeBase2 chart, int shapeId) {
        ShapeContainer containerRec = new ShapeContainer();
        ShapeRecord3 shapeRec = new ShapeRecord3();
        ChangeListener3 options = new ChangeListener3();
        RawRecord spgrRec = new RawRecord();
        containerRec.setRecordType((short) -4092);
        containerRec.setRecordVersion((short) 15);
        shapeRec.setRecordType((short) -4086);
        shapeRec.setRecordVersion((short) 3218);
        shapeRec.setShapeId(shapeId);
        shapeRec.setFlags(2560);
        options.setRecordType((short) -4085);
        options.add(new IntProperty((short) 448, 134217805));
        options.add(new IntProperty((short) 387, 134217805));
        options.add(new IntProperty((short) 385, 134217805));
        // The count returned by fillProperties is not used here; only the properties added to
        // options matter.
        fillProperties(chart, options);
        ClientAnchor paint = (ClientAnchor) chart.getPaint();
        if (paint.isReversedColumns()) {
            shapeRec.setFlags(shapeRec.getFlags() | 64);
        }
        if (paint.isReversedRows()) {
            shapeRec.setFlags(shapeRec.getFlags() | 128);
        }
        BlipRecord paintRec = buildAnchor(paint);
        spgrRec.setRecordType((short) -4079);
        spgrRec.setRecordVersion((short) 0);
        // The children are added in a fixed order: shape record, options, anchor, then the raw
        // record.
        containerRec.addChild(shapeRec);
        containerRec.addChild(options);
        containerRec.addChild(paintRec);
        containerRec.addChild(spgrRec);
        this.container = containerRec;
        // The client data holds one CommonObjectData, with the shape's depth and the same shape id
        // as the shape record, followed by a ClientEnd.
        ClientDataRecord theClientDataRec = new ClientDataRecord();
        CommonObjectData cformatRec = new CommonObjectData();
        cformatRec.setDepth((short) chart.getDepth());
        cformatRec.setShapeId(shapeId);
        cformatRec.setLocked(true);
        cformatRec.setPrintable(true);
        cformatRec.setAutoFill(true);
        cformatRec.setAutoLine(true);
        cformatRec.setIndex(0);
        ClientEnd endRec = new ClientEnd();
        theClientDataRec.add(cformatRec);
        theClientDataRec.add(endRec);
        this.clientData = theClientDataRec;
    }

    public final ShapeContainer getShapeData() {
        return this.container;
    }

    public final ClientDataRecord getClientData() {
        return this.clientData;
    }
}
