/*
 * Shared constants used as fallbacks. Most of the string defaults are null, ORIGIN is a zero
 * point, and DEFAULT_ALIGNMENT is Plane.XY.
 */
package unnamed;

public final class Defaults {
    /**
     * Item.getTag returns this when no tag is stored, so an unset tag reads as null.
     */
    public static final String DEFAULT_NAME = null;
    /**
     * Item.getDescription falls back to this, so an unset description also reads as null.
     */
    public static final String description = null;
    public static final FixedPoint ORIGIN = new FixedPoint((short) 0, 0);
    public static final String DEFAULT_TITLE = null;
    public static final String DEFAULT_SUBTITLE = null;
    public static final String DEFAULT_LABEL = null;
    public static final String DEFAULT_HINT = null;
    public static final String DEFAULT_FOOTER = null;
    public static final Plane DEFAULT_ALIGNMENT = Plane.XY;
}
