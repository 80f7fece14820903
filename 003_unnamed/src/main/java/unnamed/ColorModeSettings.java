/*
 * Groups a colour mode, a label and a ColorChoiceList; the list stays null until setColorList
 * runs, so getColorList may return null.
 */
package unnamed;

public final class ColorModeSettings {
    public ColorMode colorMode;
    public String label;
    ColorChoiceList colorList;

    public final void setColorList(ColorChoiceList colorList) {
        this.colorList = colorList;
    }

    public final ColorChoiceList getColorList() {
        return this.colorList;
    }

    public static enum ColorMode{
        email,
        hqprint,
        none,
        print,
        screen
    }
}
