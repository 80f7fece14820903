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
     * The colour scheme in use (the scheme atom of instance 1), or null.
     */
    public final SchemeColorsAtom getColorScheme() {
        for (PptRecord child : children) {
            if (child instanceof SchemeColorsAtom && ((SchemeColorsAtom) child).getInstance() == 1) {
                return (SchemeColorsAtom) child;
            }
        }
        return null;
    }

    /**
     * The key under which the colour schemes of this record are kept while it is converted: the
     * slide id of the master it follows, 0 for a master.
     */
    public final int getSchemeIndex() {
        ColorMapping mapping = getColorMapping();
        return mapping == null ? 0 : mapping.getMasterId();
    }

    /**
     * Drops the records read, once the slide has been turned into parts.
     */
    public final void clear() {
        children = new PptRecord[0];
    }
}
