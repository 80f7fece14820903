/*
 * Mutable font settings with defaults: size 12, fixed foreground and background color values, a
 * default font name, no styling.
 */
package unnamed;

public final class FontStyle extends ChartElement {
    public SeriesRecord family;
    public int size = 12;
    public int color = 0xFF000000;
    public int bgColor = 0xFFFFFFFF;
    public String name = "宋体";
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public short index = 0;
}
