package unnamed;

/** A color of a color behavior given as an index into the slide's color scheme. */
public final class SingleIndexRecord extends IndexRecord2 {
    public SingleIndexRecord(int index) {
        super(index, 0, 0);
    }

    public int getIndex() {
        return first;
    }
}
