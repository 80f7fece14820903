package unnamed;

/** An HSL color of a color behavior: hue, saturation and luminance in 0..255. */
public final class TripleIndexRecord extends IndexRecord2 {
    public TripleIndexRecord(int hue, int saturation, int luminance) {
        super(hue, saturation, luminance);
    }
}
