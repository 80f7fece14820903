/*
 * Three display themes, each fixing four int colors for background, text, highlight and lines,
 * read through getters. Only DEFAULT reports isDefault; the border painters keep a line's own
 * color for it, while the other themes force their highlight color.
 */
package unnamed;

public enum PageTheme {
    DEFAULT(-1, -16777216, -16777216, -16777077),

    NIGHT(-13421773, -7829368, -7829368, -1),

    LIGHT(-2162689, -16777216, -16777216, -16777077);

    private int bgColor;
    private int textColor;
    private int highlightColor;
    private int lineColor;

    /**
     * Arguments are in the order background, text, highlight, line.
     */
    private PageTheme(int bgColor, int textColor, int highlightColor, int lineColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.lineColor = lineColor;
    }

    /**
     * @return 背景色;
     */
    public final int getBackgroundColor() {
        return this.bgColor;
    }

    /**
     * @return 高亮
     */
    public final int getHighlightColor() {
        return this.highlightColor;
    }

    public final int getLineColor() {
        return this.lineColor;
    }

    /**
     * 是否为默认主题;
     */
    public final boolean isDefault() {
        return this == DEFAULT;
    }

    public final int getTextColor() {
        return this.textColor;
    }
}
