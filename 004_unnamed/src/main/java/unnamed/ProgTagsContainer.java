package unnamed;

/**
 * The programmable tags of a slide or the document (ProgTagsContainer, 0x1388), one binary tag in
 * them (ProgBinaryTagContainer, 0x138A) or string tag (ProgStringTagContainer, 0x1389), and the
 * PowerPoint 9 outline text properties in a binary tag's data (OutlineTextProps9Container, 0x0FAE):
 * containers whose records are read as children.
 */
public final class ProgTagsContainer extends PptContainer {
    protected ProgTagsContainer(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected ProgTagsContainer(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final PptRecord[] getRecords() {
        return children;
    }

    /**
     * The name of a tag: its first string (instance 0), or null.
     */
    public final String getTagName() {
        for (PptRecord child : children) {
            if (child instanceof TextAtom && ((TextAtom) child).getTextType() == 0) {
                return ((TextAtom) child).getText();
            }
        }
        return null;
    }

    /**
     * The outline text properties (0x0FAE) in a binary tag's data (0x138B), or null.
     */
    public final ProgTagsContainer getContent() {
        PptRecord blob = findChild(Constants.BINARY_TAG_DATA.typeId);
        if (!(blob instanceof ContainerBox)) {
            return null;
        }
        PptRecord props = ((ContainerBox) blob).findChild(Constants.OUTLINE_TEXT_PROPS9.typeId);
        return props instanceof ProgTagsContainer ? (ProgTagsContainer) props : null;
    }

    /**
     * The first binary tag of a tags list, or null.
     */
    public final ExtraEntry getEntry() {
        PptRecord tag = findChild(Constants.PROG_BINARY_TAG.typeId);
        return tag instanceof ProgTagsContainer ? new ExtraEntry((ProgTagsContainer) tag) : null;
    }
}
