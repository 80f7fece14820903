/*
 * Declares a drawing back end for text, shapes, bitmaps and list numbers, bound to a Surface
 * through attachCanvas and then driven by state setters and draw calls. Each draw method may throw
 * the unchecked DrawException and attachCanvas may throw RenderException, while the setters,
 * measurements and getters declare none. Measurements come in several forms: whole strings, ranges
 * given by start and end, a span given by start and count, and per-character widths written into a
 * float array the caller supplies.
 */
package unnamed;

/**
 * 文字渲染interface
 */
public interface TextRenderer2 {
    void drawChars(char[] chars, FloatPoint position) throws DrawException;

    /**
     * Takes a text range, a maximum width, wrap and trim flags and a scale, returns an int, and
     * receives two mutable Spacing holders for width and height; measureOnly separates measuring
     * from drawing.
     */
    int layoutText(String text, int start, int end, float maxWidth, boolean wrap, boolean trim, float scale, Spacing width, Spacing height, boolean measureOnly);

    void push();

    void restore();

    void setTransform(Transform transform);

    void drawRect(FloatRectangle bounds, boolean isLineStyle) throws DrawException;

    void setClipRegion(Region2 clipRegion);

    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void fillPath(FloatRectangle rect) throws DrawException;

    void strokePath(FloatRectangle rect) throws DrawException;

    void drawArc(FloatRectangle bounds, float startAngle, float arcAngle, boolean isStartDraw) throws DrawException;

    void drawShape(ShapeNode3 shape) throws DrawException;

    void attachCanvas(Surface surface) throws RenderException;

    void zoom(FloatPoint center, float scale);

    void setStrokeState(Fill stroke);

    void setFillState(Fill fill);

    void setClip(Color2 color);

    /**
     * The number and its NumberingType are given separately, so the implementation produces the
     * formatted label itself.
     */
    void drawNumbering(int value, NumberingType type, FloatPoint position) throws DrawException;

    float getWidth();

    float getHeight();

    void drawLine(FloatPoint from, FloatPoint to) throws DrawException;

    void drawCircle(FloatPoint center, float radius, boolean fill) throws DrawException;

    void drawBitmap(BaseBitmap bitmap, float x, float y) throws DrawException;

    /**
     * The destination rectangle comes first and the source rectangle within the bitmap last, each
     * as x, y, width, height.
     */
    void drawBitmap(BaseBitmap bitmap, float destX, float destY, float destWidth, float destHeight, float srcX, float srcY, float srcWidth, float srcHeight) throws DrawException;

    void drawDashedLine(LineDashStyle style, FloatPoint from, FloatPoint to) throws DrawException;

    void drawTextRun(TextRun2 run) throws DrawException;

    void drawText(String text, int start, int end, FloatPoint position, float width) throws DrawException;

    /**
     * Uses start and count, unlike the start and end taken by drawText and the range measurements;
     * results go into the widths array.
     */
    void measureTextSpan(String text, int start, int count, float[] widths, boolean font);

    void drawText(String text, FloatPoint position, float width) throws DrawException;

    void measureTextArray(String text, float[] widths, boolean font);

    void finish() throws DrawException;

    void reset();

    PaintStyle getLayout();

    Transform getClipState();

    float measureFontWidth(String text);

    float measureFontHeight(String text);

    Fill getFillState();

    Fill getPaintState();

    Region2 getPaintCache();

    void setTextStyle(TextStyle2 style);

    float measureRangeHeight(String text, int start, int end, float size);

    float measureWidth(String text, float size);

    float measureRangeWidth(String text, int start, int end, float size);

    float getAscent();

    TextStyle2 getTextStyle();

    void setAlpha2(float alpha);

    void drawTextLine(String text, FloatPoint position, float width) throws DrawException;
}
