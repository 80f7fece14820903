package unnamed;

/**
 * Decodes packed RK number values.
 *
 * <PRE>
 * bit 0   : if set, the decoded value is divided by 100
 * bit 1   : if set, bits 2-31 hold a signed integer,
 *           otherwise they are the upper 30 bits of an IEEE double
 * </PRE>
 */
public final class RkNumberDecoder {

    private RkNumberDecoder() {
        // no instances of this class
    }

    public static double decodeRk(int rkNum) {
        // The arithmetic shift keeps the sign for the integer form. For example, 403 has both flag
        // bits set, so 100 / 100 = 1.0.
        long num = ((long) rkNum) >> 2;
        // Shifting left by 34 places the 30 bits at the top of the double, leaving the low 34 bits
        // zero.
        double value = (rkNum & 0x02) == 0x02 ? ((double) num) : Double.longBitsToDouble(num << 34);
        return (rkNum & 0x01) == 0x01 ? value / 100 : value;
    }
}
