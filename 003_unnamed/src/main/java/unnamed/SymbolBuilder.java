/*
 * Builds the drawing records for a SortedSource in its constructor: a shape container, a
 * client-data record holding CommonObjectData and ClientEnd, a text-options record and a separate
 * raw record. Subclasses can add to these after super returns.
 */
package unnamed;

public class SymbolBuilder extends ItemBuilder {
    private RawRecord sharedStyle;
    private ShapeContainer container;
    private ClientDataRecord clientData;
    private TextObjectRecord textOptions;

    /**
     * fillProperties is called while this constructor runs, so a subclass override runs before the
     * subclass's own fields are set.
     */
    SymbolBuilder(SortedSource shape, int shapeId) {
        ShapeContainer containerRec = new ShapeContainer();
        ShapeRecord3 shapeRec = new ShapeRecord3();
        ChangeListener3 options = new ChangeListener3();
        new ClientAnchorRecord();
        RawRecord spgrRec = new RawRecord();
        this.sharedStyle = new RawRecord();
        containerRec.setRecordType((short) -4092);
        containerRec.setRecordVersion((short) 15);
        shapeRec.setRecordType((short) -4086);
        shapeRec.setRecordVersion((short) 3234);
        shapeRec.setShapeId(shapeId);
        shapeRec.setFlags(2560);
        options.setRecordType((short) -4085);
        // These four properties are added before fillProperties; TextBoxBuilder's override strips
        // 959 and some others out again.
        options.add(new IntProperty((short) 128, 0));
        options.add(new IntProperty((short) 133, 0));
        options.add(new IntProperty((short) 135, 0));
        options.add(new IntProperty((short) 959, 524288));
        fillProperties(shape, options);
        // For paint that is neither kind of anchor this is null, and it is still added as a child.
        BlipRecord paintRec = buildAnchor(shape.getPaint());
        spgrRec.setRecordType((short) -4079);
        spgrRec.setRecordVersion((short) 0);
        // This record is not added to the container; callers get it only through getSharedStyle.
        this.sharedStyle.setRecordType((short) -4083);
        this.sharedStyle.setRecordVersion((short) 0);
        containerRec.addChild(shapeRec);
        containerRec.addChild(options);
        containerRec.addChild(paintRec);
        containerRec.addChild(spgrRec);
        this.container = containerRec;
        ClientDataRecord theClientDataRec = new ClientDataRecord();
        CommonObjectData cformatRec = new CommonObjectData();
        cformatRec.setDepth((short) shape.getDepth());
        cformatRec.setShapeId(shapeId);
        cformatRec.setLocked(true);
        cformatRec.setPrintable(true);
        cformatRec.setAutoFill(true);
        cformatRec.setAutoLine(true);
        ClientEnd endRec = new ClientEnd();
        theClientDataRec.add(cformatRec);
        theClientDataRec.add(endRec);
        this.clientData = theClientDataRec;
        // The text options copy the shape's text body, alignment code and stored rotation value,
        // with word wrap on and vertical alignment 0.
        TextObjectRecord textOptions2 = new TextObjectRecord();
        textOptions2.setSource(shape.getSortFields());
        textOptions2.setHAlign(shape.getHAlign());
        textOptions2.setRotation(shape.getRotation());
        textOptions2.setWordWrap(true);
        textOptions2.setVAlign(0);
        this.textOptions = textOptions2;
    }

    public final ShapeContainer getShapeData() {
        return this.container;
    }

    public final ClientDataRecord getClientData() {
        return this.clientData;
    }

    public final TextObjectRecord getTextOptions() {
        return this.textOptions;
    }

    public final RawRecord getSharedStyle() {
        return this.sharedStyle;
    }
}
