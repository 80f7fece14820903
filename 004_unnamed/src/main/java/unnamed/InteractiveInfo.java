package unnamed;

/**
 * The action of a mouse click or mouse over (InteractiveInfoAtom, 0x0FF3): the hyperlink it
 * follows (its exHyperlinkId), the action, the jump and the kind of link.
 */
public final class InteractiveInfo extends PptAtom {
    protected InteractiveInfo(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected InteractiveInfo(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getTargetId() {
        return ByteUtil.readInt(data, 4);
    }

    public final byte getActionType() {
        return data[8];
    }

    public final byte getJumpType() {
        return data[10];
    }

    public final byte getLinkType() {
        return data[12];
    }
}
