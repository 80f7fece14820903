package unnamed;

/**
 * A record whose body is a sequence of records; subclasses fill children in their constructors,
 * usually with PptRecord.readAll or parseAll over the body (start + 8, length - 8).
 */
public abstract class ContainerBox extends PptRecord {
    protected PptRecord[] children = new PptRecord[0];

    @Override
    public final boolean isAtom() {
        return false;
    }

    @Override
    public PptRecord[] getChildren() {
        return children;
    }

    /**
     * The first child of the given type, or null.
     */
    public final PptRecord findChild(long typeId) {
        if (children != null) {
            for (PptRecord child : children) {
                if (child != null && child.getTypeId() == typeId) {
                    return child;
                }
            }
        }
        return null;
    }
}
