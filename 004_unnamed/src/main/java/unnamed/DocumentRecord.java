package unnamed;

/**
 * The document record of a binary presentation (DocumentContainer, 0x03E8): the slide size, the
 * slide lists (instance 0 the slides, 1 the masters, 2 the notes), the text defaults with the
 * font list, the drawing group with the picture store, the hyperlinks and the custom shows.
 */
public final class DocumentRecord extends PptContainer {
    private static final long SLIDE_LIST = 0x0FF0;

    protected DocumentRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected DocumentRecord(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final SlideSizeInfo getSlideSize() {
        return (SlideSizeInfo) findChild(0x03E9);
    }

    /**
     * The list of the slides, with the text of each.
     */
    public final SlideLayoutTable getSlideLayouts() {
        return (SlideLayoutTable) findChild(SLIDE_LIST, 0);
    }

    /**
     * The list of the masters.
     */
    public final SlideLayoutTable getSlideIndexList() {
        return (SlideLayoutTable) findChild(SLIDE_LIST, 1);
    }

    public final SlideLayoutTable getMasterLayouts() {
        return getSlideIndexList();
    }

    /**
     * The headers and footers of the slides.
     */
    public final PlaceholderContainer getPlaceholderContainer() {
        return (PlaceholderContainer) findChild(0x0FD9, 3);
    }

    public final TextEnvironment getEnvironment() {
        return (TextEnvironment) findChild(0x03F2);
    }

    public final SlideListContainer getSlideList() {
        return (SlideListContainer) findChild(0x040B);
    }

    public final ExternalObjectList getHyperlinkSection() {
        return (ExternalObjectList) findChild(Constants.EX_OBJ_LIST.typeId);
    }

    public final CustomShowList getCustomShows() {
        return (CustomShowList) findChild(Constants.NAMED_SHOWS.typeId);
    }

    /**
     * The document's information list, or null.
     */
    public final DocumentExtras getExtras() {
        return (DocumentExtras) findChild(Constants.DOC_INFO_LIST.typeId);
    }

    /**
     * The document's information list; an empty one when the document has none.
     */
    public final DocumentExtras getInfoContainer() {
        DocumentExtras extras = getExtras();
        return extras != null ? extras : DocumentExtras.EMPTY;
    }
}
