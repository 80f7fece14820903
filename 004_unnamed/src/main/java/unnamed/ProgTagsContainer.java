package unnamed;

/**
 * The programmable tags of a slide (SlideProgTagsContainer, 0x1388) and one binary tag in them
 * (SlideProgBinaryTagContainer, 0x138A): containers whose records are read as children.
 */
public final class ProgTagsContainer extends PptContainer {
    protected ProgTagsContainer(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected ProgTagsContainer(byte[] data, int start, int length) {
        super(data, start, length);
    }
}
