package unnamed;

/**
 * The background paint of an output device: finish() clears the device with it. A new style
 * paints one fixed color, opaque white until setColor replaces it.
 */
public final class PaintStyle {

    /**
     * How a BITMAP background covers the device: stretched over it, drawn once at its own size
     * from the top-left corner, or repeated.
     */
    public enum ImageMode {
        STRETCH,
        TILE,
        REPEAT
    }

    private FillType type = FillType.FIXED_COLOR;
    private Color2 color = Color2.white();
    private BitmapImpl image;
    private ImageMode imageMode = ImageMode.STRETCH;

    public final FillType getType() {
        return type;
    }

    public final void setFillType(FillType type) {
        this.type = type;
    }

    public final Color2 getColor() {
        return color;
    }

    public final void setColor(Color2 color) {
        this.color = color;
    }

    public final BitmapImpl getImage() {
        return image;
    }

    public final ImageMode getImageMode() {
        return imageMode;
    }
}
