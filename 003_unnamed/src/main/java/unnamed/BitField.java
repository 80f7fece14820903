/*
 * Packs and unpacks a field inside an int or short using a fixed mask. The constructor derives the
 * shift from the mask's lowest set bit, and every getter and setter combines that mask and shift,
 * so callers pass field values unshifted.
 */
package unnamed;

public final class BitField {
    private final int mask;
    private final int shift_count;

    public BitField(int bitmask) {
        this.mask = bitmask;
        int mask = this.mask;
        int count = 0;
        // A zero mask keeps a shift of 0, because the loop below would never end on it. For mask
        // 0x30 the loop shifts four times, giving 4.
        if (mask != 0) {
            for (mask = bitmask; (mask & 1) == 0; mask >>= 1) {
                ++count;
            }
        }

        this.shift_count = count;
    }

    public final int setBoolean(int oldValue, boolean value) {
        return value ? this.setBits(oldValue) : this.clearBits(oldValue);
    }

    public final int setValue(int oldValue, int high) {
        // The shifted value is masked before the OR, so excess high bits are dropped: with mask
        // 0x30, setValue(0xFF, 5) gives 0xCF | 0x10 = 0xDF.
        return this.clearBits(oldValue) | high << this.shift_count & this.mask;
    }

    public final int getValue(int data) {
        // The unsigned shift keeps a field that includes bit 31 from coming back negative.
        return (this.mask & data) >>> this.shift_count;
    }

    /**
     * True when every bit of the mask is set in data.
     */
    public final boolean isAllSet(int data) {
        return (data & this.mask) == this.mask;
    }

    public final boolean isSet(int data) {
        return (this.mask & data) != 0;
    }

    public final int clearBits(int oldValue) {
        return oldValue & ~this.mask;
    }

    public final int setBits(int oldValue) {
        return this.mask | oldValue;
    }

    public final short getShortValue(short data) {
        return (short) this.getValue(data);
    }

    public final short setShortValue(short oldValue, int value) {
        return (short) this.setValue(oldValue, value);
    }

    public final short setShortBoolean(short oldValue, boolean value) {
        return (short) this.setBoolean(oldValue, value);
    }
}
