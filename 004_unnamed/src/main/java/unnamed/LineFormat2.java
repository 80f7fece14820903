/*
 * Settings for drawing a line: color, width, dash style (solid unless changed), optional head and
 * tail ends and an optional fill. LineRenderer reads these to set up a Paint or to build a
 * LineFormat.
 */
package unnamed;

public final class LineFormat2 {
    /**
     * Shared default with width 1 and a fully transparent white, which applyStyle draws opaque
     * because it forces alpha to 0xFF.
     */
    public static LineFormat2 DEFAULT = new LineFormat2(Color2.fromArgb(0, 255, 255, 255), 1.0f);

    private Fill shape;

    private LineEnd headEnd;

    private LineEnd tailEnd;

    private LineDashStyle style = LineDashStyle.LineStyle_Solid;

    private Color2 color;

    public LineFormat2() {
    }

    public LineFormat2(Color2 color, float width) {
        this.color = color;

        this.mWidth = width;
    }

    public LineFormat2(Fill shape, float width) {
        setShape(shape);

        this.mWidth = width;
    }

    public Fill getShape() {
        return this.shape;
    }

    public Color2 getColor() {
        return color;
    }

    public void setHeadEnd(LineEnd value) {
        this.headEnd = value;
    }

    public LineDashStyle getStyle() {
        return this.style;
    }

    public LineEnd getHeadEnd() {
        return this.headEnd;
    }

    public LineEnd getTailEnd() {
        return this.tailEnd;
    }

    public void setTailEnd(LineEnd value) {
        this.tailEnd = value;
    }

    public void setStyle(LineDashStyle style) {
        this.style = style;
    }

    public void setColor(Color2 color) {
        this.color = color;
    }

    public void setShape(Fill shape) {
        this.shape = shape;

        // Only a FillShape supplies a color here; for other fills the color field keeps its old
        // value, and applyStyle and toProps both call getColor, so set it too.
        if (shape instanceof FillShape) {
            this.color = ((FillShape) shape).getColor();
        }
    }

    private float mWidth;

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }
}
