package unnamed;

/** An RGB color of a color behavior: red, green and blue in 0..255. */
public final class TripleValueRecord extends IndexRecord2 {
    public TripleValueRecord(int red, int green, int blue) {
        super(red, green, blue);
    }
}
