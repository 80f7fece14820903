package unnamed;

/**
 * Borders: style and colour of the left, right, top, bottom and diagonal lines and the diagonal
 * directions, as the borders of a styles part list them and a conditional format's border block
 * holds them. Styles are the XF line styles (0 none, 1 thin, 2 medium ...); colours are palette
 * indexes or opaque ARGB values.
 */
public final class BorderData {
    private int leftStyle;
    private int rightStyle;
    private int topStyle;
    private int bottomStyle;
    private int diagonalStyle;
    private int leftColor;
    private int rightColor;
    private int topColor;
    private int bottomColor;
    private int diagonalColor;
    private boolean diagonalUp;
    private boolean diagonalDown;

    public BorderData() {
    }

    /**
     * Reads the 8-byte border block: the four line styles, the left and right colours and the two
     * diagonal bits in the first word; the top, bottom and diagonal colours and the diagonal style
     * in the second.
     */
    public BorderData(LittleEndianInput in) {
        int lines = in.readInt();
        int colors = in.readInt();
        this.leftStyle = lines & 0x0F;
        this.rightStyle = (lines >> 4) & 0x0F;
        this.topStyle = (lines >> 8) & 0x0F;
        this.bottomStyle = (lines >> 12) & 0x0F;
        this.leftColor = (lines >> 16) & 0x7F;
        this.rightColor = (lines >> 23) & 0x7F;
        this.diagonalDown = (lines & 0x40000000) != 0;
        this.diagonalUp = (lines & 0x80000000) != 0;
        this.topColor = colors & 0x7F;
        this.bottomColor = (colors >> 7) & 0x7F;
        this.diagonalColor = (colors >> 14) & 0x7F;
        this.diagonalStyle = (colors >> 21) & 0x0F;
    }

    public final void writeTo(DataRecord out) {
        int lines = (this.leftStyle & 0x0F) | (this.rightStyle & 0x0F) << 4 | (this.topStyle & 0x0F) << 8
                | (this.bottomStyle & 0x0F) << 12 | RecordStream.toColorIndex(this.leftColor) << 16
                | RecordStream.toColorIndex(this.rightColor) << 23;
        if (this.diagonalDown) {
            lines |= 0x40000000;
        }
        if (this.diagonalUp) {
            lines |= 0x80000000;
        }
        out.writeInt(lines);
        out.writeInt(RecordStream.toColorIndex(this.topColor) | RecordStream.toColorIndex(this.bottomColor) << 7
                | RecordStream.toColorIndex(this.diagonalColor) << 14 | (this.diagonalStyle & 0x0F) << 21);
    }

    public final int getLeftStyle() {
        return this.leftStyle;
    }

    public final void setLeftStyle(int style) {
        this.leftStyle = style;
    }

    public final int getRightStyle() {
        return this.rightStyle;
    }

    public final void setRightStyle(int style) {
        this.rightStyle = style;
    }

    public final int getTopStyle() {
        return this.topStyle;
    }

    public final void setTopStyle(int style) {
        this.topStyle = style;
    }

    public final int getBottomStyle() {
        return this.bottomStyle;
    }

    public final void setBottomStyle(int style) {
        this.bottomStyle = style;
    }

    public final int getDiagonalStyle() {
        return this.diagonalStyle;
    }

    public final void setDiagonalStyle(int style) {
        this.diagonalStyle = style;
    }

    public final int getLeftColor() {
        return this.leftColor;
    }

    public final void setLeftColor(int color) {
        this.leftColor = color;
    }

    public final int getRightColor() {
        return this.rightColor;
    }

    public final void setRightColor(int color) {
        this.rightColor = color;
    }

    public final int getTopColor() {
        return this.topColor;
    }

    public final void setTopColor(int color) {
        this.topColor = color;
    }

    public final int getBottomColor() {
        return this.bottomColor;
    }

    public final void setBottomColor(int color) {
        this.bottomColor = color;
    }

    public final int getDiagonalColor() {
        return this.diagonalColor;
    }

    public final void setDiagonalColor(int color) {
        this.diagonalColor = color;
    }

    /**
     * The line from bottom left to top right.
     */
    public final boolean isDiagonalUp() {
        return this.diagonalUp;
    }

    public final void setDiagonalUp(boolean diagonalUp) {
        this.diagonalUp = diagonalUp;
    }

    /**
     * The line from top left to bottom right.
     */
    public final boolean isDiagonalDown() {
        return this.diagonalDown;
    }

    public final void setDiagonalDown(boolean diagonalDown) {
        this.diagonalDown = diagonalDown;
    }

    public final boolean isEqual(BorderData other) {
        return other != null && this.leftStyle == other.leftStyle && this.rightStyle == other.rightStyle
                && this.topStyle == other.topStyle && this.bottomStyle == other.bottomStyle
                && this.diagonalStyle == other.diagonalStyle && this.leftColor == other.leftColor
                && this.rightColor == other.rightColor && this.topColor == other.topColor
                && this.bottomColor == other.bottomColor && this.diagonalColor == other.diagonalColor
                && this.diagonalUp == other.diagonalUp && this.diagonalDown == other.diagonalDown;
    }
}
