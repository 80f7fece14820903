package unnamed;

/**
 * How a device paints its background when finish() clears it: with one fixed color, or with a
 * bitmap.
 */
public enum FillType {
    FIXED_COLOR,
    BITMAP
}
