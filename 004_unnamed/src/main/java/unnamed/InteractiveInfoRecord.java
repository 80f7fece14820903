package unnamed;

/**
 * The action on a text range or shape (InteractiveInfoContainer, 0x0FF2; instance 0 a mouse
 * click, 1 a mouse over): its InteractiveInfo atom. In a text body the range it covers follows it
 * (TextInteractiveInfoAtom, SkipBox).
 */
public final class InteractiveInfoRecord extends PptContainer {
    protected InteractiveInfoRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected InteractiveInfoRecord(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final InteractiveInfo getSpanId() {
        return (InteractiveInfo) findChild(Constants.INTERACTIVE_INFO_ATOM.typeId);
    }

    /**
     * 0 for a mouse click, 1 for a mouse over.
     */
    public final int getSpanIndex() {
        return getInstance();
    }
}
