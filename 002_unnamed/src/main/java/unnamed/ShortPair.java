/*
 * Mutable pair of shorts; the empty constructor leaves both zero.
 */
package unnamed;

public final class ShortPair {
    public short high;
    public short low;

    public ShortPair() {
    }

    public ShortPair(short high, short low) {
        this.high = high;
        this.low = low;
    }
}
