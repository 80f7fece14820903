package unnamed;

/**
 * A record that holds data and no child records.
 */
public abstract class LeafBox extends PptRecord {
    @Override
    public final boolean isAtom() {
        return true;
    }
}
