package unnamed;

/**
 * 文字渲染interface
 */
public interface TextRenderer2 {
    void drawChars(char[] chars, FloatPoint position) throws DrawException;

    /**
     * start and end select a range of text. width and height are mutable Spacing holders, so an
     * implementation can report measured sizes through them as well as through the int result.
     */
    int layoutText(String text, int start, int end, float maxWidth, boolean wrap, boolean trim, float scale, Spacing width, Spacing height, boolean measureOnly);

    void push();

    void restore();

    void setTransform(Transform transform);

    void clipRect(FloatRectangle rect, boolean intersect) throws DrawException;

    void clipToRegion(Region2 region);

    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void fillPath(FloatRectangle rect) throws DrawException;

    void strokePath(FloatRectangle rect) throws DrawException;

    void drawRect(FloatRectangle rect, float rx, float ry, boolean fill) throws DrawException;

    void drawShape(ShapeNode3 shape) throws DrawException;

    /**
     * Declares RenderException rather than DrawException. Both are unchecked, and a caller
     * catching only one will not catch the other.
     */
    void drawSurface(Surface surface) throws RenderException;

    void drawCircle(FloatPoint center, float radius);

    void setStrokeState(Fill stroke);

    void setFillState(Fill fill);

    void setClip(Color2 color);

    void drawNumbering(int value, NumberingType type, FloatPoint position) throws DrawException;

    float getWidth();

    float getHeight();

    void drawLine(FloatPoint from, FloatPoint to) throws DrawException;

    void drawBullet(FloatPoint position, float size, boolean filled) throws DrawException;

    void drawBitmap(BaseBitmap bitmap, float x, float y) throws DrawException;

    void drawBitmapQuad(BaseBitmap bitmap, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) throws DrawException;

    void drawDashedLine(LineDashStyle style, FloatPoint from, FloatPoint to) throws DrawException;

    void drawTextRun(TextRun2 run) throws DrawException;

    void drawText(String text, int start, int end, FloatPoint position, float width) throws DrawException;

    void drawGlyphs(String text, int start, int end, float[] positions, boolean vertical);

    void drawText(String text, FloatPoint position, float width) throws DrawException;

    void drawGlyphs(String text, float[] positions, boolean vertical);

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
