package unnamed;

/**
 * The headers and footers of the slides or notes (HeadersFootersContainer, 0x0FD9; instance 3 for
 * slides, 4 for notes): their settings and the texts of a fixed date, the header and the footer.
 */
public final class PlaceholderContainer extends PptContainer {
    protected PlaceholderContainer(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected PlaceholderContainer(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final PlaceholderAtom getPlaceholderAtom() {
        return (PlaceholderAtom) findChild(Constants.HEADERS_FOOTERS_ATOM.typeId);
    }

    private TextAtom text(int type) {
        for (PptRecord child : children) {
            if (child instanceof TextAtom && ((TextAtom) child).getTextType() == type) {
                return (TextAtom) child;
            }
        }
        return null;
    }

    public final TextAtom getDateText() {
        return text(0);
    }

    public final TextAtom getTitleText() {
        return text(1);
    }

    public final TextAtom getFooterText() {
        return text(2);
    }
}
