package unnamed;

/**
 * The build list of a slide (BuildListContainer, 0x2B02): how each animated shape is built, one
 * BuildItem a shape.
 */
public final class BuildContainer extends PptContainer {
    protected BuildContainer(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected BuildContainer(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final PptRecord[] getBuildItems() {
        return getChildren();
    }
}
