package unnamed;

/**
 * The text defaults of a binary presentation (DocumentTextInfoContainer, 0x03F2): the font list and
 * the default paragraph formatting and the default text style of each level.
 */
public final class TextEnvironment extends PptContainer {
    protected TextEnvironment(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TextEnvironment(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final NameList getNameList() {
        return (NameList) findChild(0x07D5);
    }

    /**
     * The default text styles (TextMasterStyleAtom), or null.
     */
    public final TableBox getTables() {
        return (TableBox) findChild(Constants.MASTER_TEXT_STYLE_ATOM.typeId);
    }

    public final ParagraphAtom getParagraphAtom() {
        for (PptRecord child : children) {
            if (child instanceof ParagraphAtom) {
                return (ParagraphAtom) child;
            }
        }
        return null;
    }
}
