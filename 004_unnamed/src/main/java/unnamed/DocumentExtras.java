package unnamed;

/**
 * The information list of a binary presentation (DocInfoListContainer, 0x07D0): the view settings,
 * the macro project and the document's programmable tags, whose binary tags carry the data of later
 * versions ("___PPT9" the text extensions, "___PPT10" and on).
 */
public final class DocumentExtras extends PptContainer {
    /** The name of the binary tag with the PowerPoint 9 extension data. */
    public static final String PP9_TAG = "___PPT9";

    static final DocumentExtras EMPTY = new DocumentExtras(new byte[] {0x0F, 0, (byte) 0xD0, 0x07, 0, 0, 0, 0}, 0, 8);

    protected DocumentExtras(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected DocumentExtras(byte[] data, int start, int length) {
        super(data, start, length);
    }

    /**
     * The document's programmable tags (ProgTagsContainer, 0x1388), or null.
     */
    public final ProgTagsContainer getContainer() {
        return (ProgTagsContainer) findChild(Constants.PROG_TAGS.typeId);
    }

    /**
     * The document's first string tag (ProgStringTagContainer, 0x1389), or null.
     */
    public final ProgTagsContainer getTitleTextContainer() {
        ProgTagsContainer tags = getContainer();
        return tags == null ? null : (ProgTagsContainer) tags.findChild(Constants.PROG_STRING_TAG.typeId);
    }

    /**
     * The binary tag with the PowerPoint 9 data when that data has outline text properties (the
     * extended styles of the texts), or null.
     */
    public final ProgTagsContainer getHeaderFooterContainer() {
        ProgTagsContainer tags = getContainer();
        if (tags == null) {
            return null;
        }
        for (PptRecord child : tags.getRecords()) {
            if (child instanceof ProgTagsContainer && child.getTypeId() == Constants.PROG_BINARY_TAG.typeId) {
                ProgTagsContainer tag = (ProgTagsContainer) child;
                if (PP9_TAG.equals(tag.getTagName()) && tag.getContent() != null) {
                    return tag;
                }
            }
        }
        return null;
    }
}
