/*
 * Keeps drawing state (two Fill brushes, three Color2 values, a TextStyle2 and a float) behind
 * final accessors. Whole-string measure and draw calls become range calls from 0 over the full
 * length, and subclasses implement the range versions. The short drawBitmap converts the image's
 * pixel size into units of the clip state's map mode and scale. It then hands off to the full
 * abstract overload with the whole image as source.
 */
package unnamed;

public abstract class TextPainter2 implements TextRenderer2 {
    /**
     * Starts white; getPaintState returns it and setStrokeState replaces it.
     */
    private Fill fillBrush = new FillShape(Color2.white());
    /**
     * Starts black; getFillState and setFillState both read and write this field.
     */
    private Fill strokeBrush = new FillShape(Color2.black());
    /**
     * Replaced through setClip.
     */
    private Color2 horizontalAlignment = Color2.black();
    private Color2 verticalAlignment = Color2.white();
    /**
     * Private with no setter here, so getParagraphAlignment always returns the initial black.
     */
    private Color2 paragraphAlignment = Color2.black();
    private TextStyle2 fontFamily = new TextStyle2("宋体");
    /**
     * Returned by getAscent and replaced through setAlpha2.
     */
    private float fontSize = 4000f;

    @Override
    public final Fill getFillState() {
        return strokeBrush;
    }

    @Override
    public final Fill getPaintState() {
        return fillBrush;
    }

    @Override
    public final float getAscent() {
        return fontSize;
    }

    @Override
    public final TextStyle2 getTextStyle() {
        return fontFamily;
    }

    public final Color2 getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public final Color2 getVerticalAlignment() {
        return verticalAlignment;
    }

    public final Color2 getParagraphAlignment() {
        return paragraphAlignment;
    }

    @Override
    public final void setAlpha2(float value) {
        this.fontSize = value;
    }

    @Override
    public final void setClip(Color2 value) {
        this.horizontalAlignment = value;
    }

    public final void setVerticalAlignment(Color2 value) {
        this.verticalAlignment = value;
    }

    @Override
    public final void setFillState(Fill value) {
        this.strokeBrush = value;
    }

    @Override
    public final void setStrokeState(Fill value) {
        this.fillBrush = value;
    }

    @Override
    public final float measureWidth(String text, float bounds) {
        // Measures the whole string as the range from 0 to text.length(); a null text throws
        // NullPointerException before the subclass is reached.
        return measureRangeWidth(text, 0, text.length(), bounds);
    }

    @Override
    public abstract float measureRangeWidth(String text, int start, int length, float bounds);

    @Override
    public final void setTextStyle(TextStyle2 value) {
        this.fontFamily = value;
    }

    @Override
    public final void drawBitmap(BaseBitmap image, float width, float height) throws DrawException {
        // pixel size converted to the current map mode (truncated to int) and divided by the scale
        float natureWidth = (int) UnitConverter3.convert(getClipState().getMapMode(), MapMode.MAP_PIXELX, image.getWidth(), Platform2.getInstance()) / getClipState().getScaleX();
        // The int cast truncates before dividing by the scale, so a converted 37.9 becomes 37 and
        // a scale of 2 gives 18.5; a zero scale yields an infinite or NaN float rather than an
        // exception.
        float natureHeight = (int) UnitConverter3.convert(getClipState().getMapMode(), MapMode.MAP_PIXELY, image.getHeight(), Platform2.getInstance()) / getClipState().getScaleY();

        // The source rectangle covers the whole image from 0,0 in pixels, while the natural size
        // passed beside it is in map mode units.
        drawBitmap(image, width, height, natureWidth, natureHeight, 0f, 0f, image.getWidth(), image.getHeight());
    }

    @Override
    public abstract void drawBitmap(BaseBitmap image, float width, float height, float naturalWidth, float naturalHeight, float sourceLeft, float sourceRight, float sourceWidth, float sourceHeight) throws DrawException;

    @Override
    public final void drawText(String text, FloatPoint location, float width) throws DrawException {
        drawText(text, location, 0, text.length(), width);
    }

    public abstract void drawText(String text, FloatPoint location, int start, int length, float width) throws DrawException;

    @Override
    public final void drawTextLine(String text, FloatPoint location, float width) throws DrawException {
        // Routes to drawOutlineText, not drawText, over the full string length.
        drawOutlineText(text, location, 0, text.length(), width);
    }

    public abstract void drawOutlineText(String text, FloatPoint location, int start, int length, float width) throws DrawException;
}
