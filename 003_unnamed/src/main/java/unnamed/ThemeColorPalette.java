/*
 * Keeps a static list of custom theme colours beside twelve built-in packed RGB defaults and
 * derives a brightness-adjusted colour for a slot index. adjustBrightness checks the index and
 * factor, remaps indexes 0 to 3, then reads the defaults when the custom list is empty and the
 * custom list otherwise, splitting the colour into bytes for ColorUtil2.adjustLightness.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ThemeColorPalette {
    static final int[] defaultColors = { 0, 16777215, 2050429, 15658209, 5210557, 12603469, 10206041, 8414370, 4959430, 16225862, 255, 8388736 };
    /**
     * Static, so it is shared by all instances; clear empties it for every caller, and while it
     * holds anything adjustBrightness ignores the defaults entirely.
     */
    private static List<ThemeColor> customColors = new ArrayList<ThemeColor>();
    public String name;

    public static void addCustomColor(ThemeColor themeColor) {
        customColors.add(themeColor);
    }

    public static List<ThemeColor> getCustomColors() {
        return customColors;
    }

    public static void clear() {
        customColors.clear();
    }

    /**
     * Accepts indexes 0 to 11 and factors from -1 to 1, throwing otherwise. Example: index 2 reads
     * entry 3, while index 4 reads entry 4 unchanged.
     */
    public static int adjustBrightness(int index, float brightness) {
        int color;
        if (index < 0 || index > 11)
            throw new IndexOutOfBoundsException(String.valueOf(index));

        if (brightness > 1.0D || brightness < -1.0D)
            throw new IllegalStateException(Float.toString(brightness));

        // swap the first two dark/light pairs
        switch(index) {
            case 0:
                index = 1;
                break;

            case 1:
                index = 0;
                break;

            case 2:
                index = 3;
                break;

            case 3:
                index = 2;
        }

        if (customColors.size() == 0) {
            // Shifts and masks pick bits 16 to 23, 8 to 15 and 0 to 7; for example 0x123456 splits
            // into 0x12, 0x34 and 0x56.
            color = ColorUtil2.adjustLightness(defaultColors[index] >> 16 & 0xFF, defaultColors[index] >> 8 & 0xFF, defaultColors[index] & 0xFF, brightness);
        } else {
            // Custom colours are taken by list position, not by their slot, so the list needs at
            // least index plus one entries or get throws IndexOutOfBoundsException.
            color = customColors.get(index).getValue();
            color = ColorUtil2.adjustLightness(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, brightness);
        }

        return color;
    }
}
