package unnamed;

/**
 * The drawing group of a binary presentation (DrawingGroupContainer, 0x040B): its body is the
 * drawing group container of the drawing layer (0xF000), which holds the picture store (0xF001).
 */
public final class SlideListContainer extends PptAtom {
    private ShapeContainer drawing;

    protected SlideListContainer(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SlideListContainer(byte[] source, int start, int length) {
        super(source, start, length);
    }

    /**
     * The drawing group container, read on first use; null when the body holds none.
     */
    public final ShapeContainer getDrawing() {
        if (drawing == null && data.length >= PptRecord.HEADER_SIZE) {
            DefaultRecordFactory factory = new DefaultRecordFactory();
            BlipRecord record = factory.createRecord(data, 0);
            record.fillFields(data, 0, factory);
            if (record instanceof ShapeContainer) {
                drawing = (ShapeContainer) record;
            }
        }
        return drawing;
    }
}
