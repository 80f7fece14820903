/*
 * Stroke paint command read from a buffer as a little-endian style, an ARGB color and an argument.
 * Executing it sets the state's stroke color.
 */
package unnamed;

public final class PaintOp implements Command2 {
    int arg;
    BitmapOp bitmapOp;
    ColorValue2 color;
    int style;

    public PaintOp() {
    }

    public PaintOp(int style, ColorValue2 color) {
        this.style = style;
        this.color = color;
    }

    public static PaintOp read(BufferReader reader) {
        PaintOp info = new PaintOp();
        info.style = reader.readIntLe();
        info.color = ColorValue2.fromColor(reader.readColorArgb());
        info.arg = reader.readIntLe();
        return info;
    }

    @Override
    public final void execute(RenderContext2 r) {
        GraphicsState state = r.getState();
        // Style 1 makes the stroke transparent without reading color, so the built-in PaintOp(1,
        // null) is fine. Style 2 builds a pattern from color, arg and the canvas's pending color.
        // Any other style uses the plain color.
        if (style == 1) {
            state.setStrokeColor(ColorValue2.TRANSPARENT);
        } else if (style == 2) {
            CanvasPainter2 op = r.getCanvas();
            // A fresh BitmapOp is made on every execution and replaces the one kept from before.
            this.bitmapOp = new BitmapOp(PixelBuffer.createPattern(this.color, this.arg, op.pendingColor));
            state.setStrokeColor(this.bitmapOp);
        } else {
            state.setStrokeColor(this.color);
        }
    }
}
