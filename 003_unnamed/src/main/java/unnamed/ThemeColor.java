/*
 * Binds one theme colour slot, fixed at construction, to a packed int colour set afterwards;
 * getValue returns 0 until setColor runs.
 */
package unnamed;

public final class ThemeColor {
    private int color;
    private ThemeColorSlot slot;

    public ThemeColor(ThemeColorSlot slot) {
        this.slot = slot;
    }

    public final int getValue() {
        return this.color;
    }

    public final ThemeColorSlot getSlot() {
        return this.slot;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    /**
     * Tags run 1 to 12 in declaration order; ThemeColorPalette.adjustBrightness takes 0-based
     * indexes 0 to 11, one less than these tags.
     */
    public static enum ThemeColorSlot {
        dk1(1),
        lt1(2),
        dk2(3),
        lt2(4),
        accent1(5),
        accent2(6),
        accent3(7),
        accent4(8),
        accent5(9),
        accent6(10),
        hlink(11),
        folHlink(12);

        public final int tag;

        private ThemeColorSlot(int tag) {
            this.tag = tag;
        }
    }
}
