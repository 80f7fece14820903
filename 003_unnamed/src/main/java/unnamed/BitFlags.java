/*
 * Shared single-bit masks: each BitField wraps one power of two, from bit 23 (8388608) up to bit
 * 31 (Integer.MIN_VALUE), skipping bits 26 and 27.
 */
package unnamed;

final class BitFlags {
    public static final BitField mask23 = new BitField(8388608);
    public static final BitField mask24 = new BitField(16777216);
    public static final BitField mask25 = new BitField(33554432);
    public static final BitField mask28 = new BitField(268435456);
    public static final BitField mask29 = new BitField(536870912);
    public static final BitField mask30 = new BitField(1073741824);
    public static final BitField mask31 = new BitField(Integer.MIN_VALUE);
}
