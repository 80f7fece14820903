package unnamed;

/**
 * The PowerPoint 10 extension data of a slide (BinaryTagDataBlob, 0x138B, under the slide's
 * programmable tags): it holds the slide's root time node and its build list, the children the
 * timing writer walks.
 */
public final class TimingRoot extends TimingContainer {
    protected TimingRoot(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TimingRoot(byte[] data, int start, int length) {
        super(data, start, length);
    }
}
