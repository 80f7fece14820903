package unnamed;

/**
 * The build of one shape (ParaBuildContainer 0x2B08, ChartBuildContainer 0x2B04 or
 * DiagramBuildContainer 0x2B06): its build atom, naming the shape, and its paragraph build atom.
 */
public final class BuildItem extends PptContainer {
    protected BuildItem(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected BuildItem(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final BuildTarget getTarget() {
        return (BuildTarget) findChild(0x2B03);
    }

    public final BuildParams getParams() {
        return (BuildParams) findChild(0x2B09);
    }
}
