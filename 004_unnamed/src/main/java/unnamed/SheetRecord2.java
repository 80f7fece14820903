package unnamed;

/**
 * A record of a slide, master or notes page: a container with a slide atom and a drawing.
 */
public abstract class SheetRecord2 extends PptContainer {
    protected SheetRecord2(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SheetRecord2(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final ColorMapping getColorMapping() {
        return (ColorMapping) findChild(0x03EF);
    }

    public final GroupShapeRecord getGroupShape() {
        return (GroupShapeRecord) findChild(0x040C);
    }

    /**
     * Drops the records read, once the slide has been turned into parts.
     */
    public final void clear() {
        children = new PptRecord[0];
    }
}
