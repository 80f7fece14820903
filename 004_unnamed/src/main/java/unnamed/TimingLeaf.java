package unnamed;

/**
 * A sub-effect of a time node (SubEffectContainer, 0xF145): a time node without child nodes that
 * runs alongside its parent.
 */
public final class TimingLeaf extends TimeNodeRecord {
    protected TimingLeaf(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TimingLeaf(byte[] data, int start, int length) {
        super(data, start, length);
    }
}
