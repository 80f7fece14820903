package unnamed;

/**
 * A hyperlink of the document (ExHyperlinkContainer, 0x0FD7): its id and its strings, the friendly
 * name (instance 0), the target (1) and the location (3).
 */
public final class HyperlinkRecord extends PptContainer {
    protected HyperlinkRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected HyperlinkRecord(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final HyperlinkAtom getRef() {
        return (HyperlinkAtom) findChild(Constants.HYPERLINK_ATOM.typeId);
    }

    private String text(int type) {
        for (PptRecord child : children) {
            if (child instanceof TextAtom && ((TextAtom) child).getTextType() == type) {
                return ((TextAtom) child).getText();
            }
        }
        return null;
    }

    /**
     * The file or address the link leads to.
     */
    public final String getFileName() {
        return text(1);
    }

    public final String getUrlText() {
        return text(1);
    }

    /**
     * The name shown for the link; for a link to a slide, the slide's name.
     */
    public final String getSlideText() {
        return text(0);
    }

    /**
     * The location within the target; for a link to a custom show, the show's name.
     */
    public final String getCustomShowName() {
        return text(3);
    }
}
