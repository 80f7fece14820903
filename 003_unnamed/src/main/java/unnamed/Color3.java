package unnamed;

/**
 * A fill: pattern (0 none, 1 solid, 2 to 18 the patterns), foreground and background colour
 * (palette indexes, 64 and 65 the system colours, or opaque ARGB values), as the fills of a
 * styles part list them and a conditional format's pattern block holds them.
 */
public final class Color3 {
    private int pattern;
    private int foregroundColor;
    private int backgroundColor;

    public Color3() {
    }

    /**
     * Reads the 4-byte pattern block: the pattern in bits 10 to 15 of the first word, the two
     * colour indexes in the second.
     */
    public Color3(LittleEndianInput in) {
        this.pattern = (in.readUShort() >> 10) & 0x3F;
        int colors = in.readUShort();
        this.foregroundColor = colors & 0x7F;
        this.backgroundColor = (colors >> 7) & 0x7F;
    }

    public final void writeTo(DataRecord out) {
        out.writeShort((this.pattern & 0x3F) << 10);
        out.writeShort(RecordStream.toColorIndex(this.foregroundColor) | RecordStream.toColorIndex(this.backgroundColor) << 7);
    }

    public final int getPattern() {
        return this.pattern;
    }

    public final void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public final int getForegroundColor() {
        return this.foregroundColor;
    }

    public final void setForegroundColor(int color) {
        this.foregroundColor = color;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public final boolean isEqual(Color3 other) {
        return other != null && this.pattern == other.pattern && this.foregroundColor == other.foregroundColor
                && this.backgroundColor == other.backgroundColor;
    }
}
