/*
 * Resolves an automatic text colour: -16777216 becomes 0xffffffff when the shade, paragraph or
 * background colour is dark, else the theme text colour; negative colours are skipped, other
 * values pass through, and -2 throws an Error.
 */
package unnamed;

public final class ColorResolver {
    public static int resolveAutoColor(PageTheme theme, int bgColor, int paragraphColor, int shadeColor, int themeColorIndex) {
        if (themeColorIndex == -2) {
            throw new Error("autoColor2White wrong value");
        } else {
            if (themeColorIndex == -16777216) {
                int textColor = theme.getTextColor();
                themeColorIndex = shadeColor >= 0 && isDarkColor(shadeColor) || paragraphColor >= 0 && isDarkColor(paragraphColor) || bgColor >= 0 && isDarkColor(bgColor) ? 0xffffffff : textColor;
            }
            return themeColorIndex;
        }
    }

    // weighted brightness of the RGB channels against a fixed threshold
    private static boolean isDarkColor(int color) {
        // Examples: 0x404040 gives 64*5 + 64*10 + 64 = 1024, which counts as dark; 0xFF0000 gives
        // 1275, which does not.
        int weighted = ((16711680 & color) >> 16) * 5 + ((65280 & color) >> 8) * 10 + (color & 255);
        return weighted <= 1033;
    }
}
