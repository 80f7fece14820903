/*
 * Paints Android canvas styles chosen by small integer codes. drawBorder resets the caller's
 * Paint, then either fills the bounds solid or draws one motif into a small fresh tile bitmap and
 * repeats it over the bounds with a BitmapShader. drawLinePattern resets the Paint and strokes the
 * segments in pts with a width and dash intervals picked by the code, or draws a shifted double
 * line. Both share static scratch objects, so every call overwrites what the previous one left in
 * them and in the Paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;

public final class LineStyleDrawer {
    /**
     * Two-element scratch array handed out by obtainFloatBuffer; every caller refills it before
     * building a DashPathEffect.
     */
    private static float[] dashBuffer = null;
    /**
     * Dash-dot and dash-dot-dot intervals, built on first use by drawLinePattern and kept for
     * later calls.
     */
    private static float[] dashPattern2 = null;
    private static float[] dashPattern3 = null;
    /**
     * Scratch geometry reused by the motif helpers; drawBorder resets sharedRect to the tile
     * square on each call.
     */
    private static Path sharedPath = new Path();
    private static Rect sharedRect = new Rect();
    /**
     * Screen density factor; below 1 the pattern tile grows from 6 to 10 px square.
     */
    public static float density = 1.0f;

    /**
     * Adds both diagonals of rect as two separate open subpaths.
     */
    private static void addCross(Path path, Rect rect) {
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.right, rect.bottom);
        path.moveTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.top);
    }

    /**
     * Joins the midpoints of the four edges and returns to the left midpoint with a line segment
     * rather than close().
     */
    private static void addDiamond(Path path, Rect r) {
        float cx = r.exactCenterX();
        float cy = r.exactCenterY();
        path.moveTo(r.left, cy);
        path.lineTo(cx, r.top);
        path.lineTo(r.right, cy);
        path.lineTo(cx, r.bottom);
        path.lineTo(r.left, cy);
    }

    /**
     * Dashes are dashWidth px on and 1 px off with phase 1, so dashWidth 1 gives a dotted line and
     * 2 a short dash. Every 4 floats in pts form one segment.
     */
    private static void drawDashedLines(Canvas canvas, Paint paint, float[] pts, int dashWidth) {
        float[] dash = obtainFloatBuffer(2);
        dash[0] = dashWidth;
        dash[1] = 1.0f;
        paint.setPathEffect(new DashPathEffect(dash, 1.0f));
        canvas.drawLines(pts, 0, pts.length, paint);
    }

    /**
     * With up true the line runs from the top-left to the bottom-right corner, otherwise from
     * bottom-left to top-right.
     */
    private static void drawDiagonal(Canvas canvas, Paint paint, Rect bounds, float lineWidth, boolean up) {
        paint.setStrokeWidth(lineWidth);
        paint.setDither(true);
        if (up) {
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
        } else {
            canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.top, paint);
        }
    }

    public static void drawBorder(int color, short style, Canvas canvas, Paint paint, Rect bounds) {
        // Reset clears any shader, path effect or width left on the Paint by an earlier call
        // before this style's settings are applied. Code 1 fills the bounds solid.
        paint.reset();
        paint.setColor(color);

        if (style == 1) {
            paint.setStyle(Style.FILL);
            canvas.drawRect(bounds, paint);
        } else {
            paint.setStyle(Style.STROKE);
            paint.setStrokeJoin(Join.BEVEL);
            paint.setStrokeCap(Cap.ROUND);
            // The 6 px tile is used at density 1 and above, and the 10 px tile below that. Codes
            // outside 1 to 18 fall to the default case and draw nothing.
            int size = density < 1.0f ? 10 : 6;
            sharedRect.set(0, 0, size, size);
            // The pattern is drawn into a small tile that is then repeated over the bounds.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Config.ARGB_4444);
            Canvas bitmapCanvas = new Canvas(bitmap);
            
            switch (style) {
                // Diamond outline with a filled dot at its center.
                case 2:
                    Rect r;
                    r = sharedRect;
                    paint.setStrokeWidth(1.0f);
                    sharedPath.reset();
                    addDiamond(sharedPath, r);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    paint.setStyle(Style.FILL);
                    bitmapCanvas.drawPoint(r.exactCenterX(), r.exactCenterY(), paint);
                    break;
                // Anti-aliased diamond overlaid with both diagonals.
                case 3:
                    r = sharedRect;
                    paint.setAntiAlias(true);
                    paint.setStrokeCap(Cap.BUTT);
                    paint.setStrokeWidth(1.5f);
                    sharedPath.reset();
                    addDiamond(sharedPath, r);
                    addCross(sharedPath, r);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    break;
                // Diamond stroked with 0.5 px on, 0.5 px off dashes.
                case 4:
                    r = sharedRect;
                    float[] dash = obtainFloatBuffer(2);
                    dash[0] = 0.5f;
                    dash[1] = 0.5f;
                    paint.setPathEffect(new DashPathEffect(dash, 1.0f));
                    paint.setStrokeWidth(1.0f);
                    sharedPath.reset();
                    addDiamond(sharedPath, r);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    break;
                // Codes 5 to 8 draw a single 1.5 px horizontal, vertical or diagonal line per
                // tile; codes 11 to 14 draw the same lines at 1 px.
                case 5:
                    drawHorizontalLine(bitmapCanvas, paint, sharedRect, 1.5f);
                    break;
                case 6:
                    drawVerticalLine(bitmapCanvas, paint, sharedRect, 1.5f);
                    break;
                case 7:
                    drawDiagonal(bitmapCanvas, paint, sharedRect, 1.5f, true);
                    break;
                case 8:
                    drawDiagonal(bitmapCanvas, paint, sharedRect, 1.5f, false);
                    break;
                case 9:
                    r = sharedRect;
                    paint.setStrokeWidth(1.5f);
                    sharedPath.reset();
                    addDiamond(sharedPath, r);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    break;
                // A rectangle inset 0.8 px horizontally and 1.2 px vertically, with ticks running
                // from its edge midpoints out to the tile edges. For the 6 px tile the box spans
                // 0.8 to 5.2 by 1.2 to 4.8, and the ticks lie on x 3 and y 3.
                case 10:
                    r = sharedRect;
                    paint.setStrokeWidth(1.0f);
                    sharedPath.reset();
                    int cx = r.centerX();
                    int cy = r.centerY();
                    float pullIn = 0.8f;
                    float distFromCenter = 1.2f;
                    sharedPath.addRect(((float) r.left) + pullIn, ((float) r.top) + distFromCenter, ((float) r.right) - pullIn, ((float) r.bottom) - distFromCenter, Direction.CCW);
                    sharedPath.moveTo((float) cx, (float) r.top);
                    sharedPath.lineTo((float) cx, ((float) r.top) + distFromCenter);
                    sharedPath.moveTo((float) cx, ((float) r.bottom) - distFromCenter);
                    sharedPath.lineTo((float) cx, (float) r.bottom);
                    sharedPath.moveTo((float) r.left, (float) cy);
                    sharedPath.lineTo(((float) r.left) + pullIn, (float) cy);
                    sharedPath.moveTo(((float) r.right) - pullIn, (float) cy);
                    sharedPath.lineTo((float) r.right, (float) cy);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    break;
                case 11:
                    drawHorizontalLine(bitmapCanvas, paint, sharedRect, 1.0f);
                    break;
                case 12:
                    drawVerticalLine(bitmapCanvas, paint, sharedRect, 1.0f);
                    break;
                case 13:
                    drawDiagonal(bitmapCanvas, paint, sharedRect, 1.0f, true);
                    break;
                case 14:
                    drawDiagonal(bitmapCanvas, paint, sharedRect, 1.0f, false);
                    break;
                // Plus sign through the tile center.
                case 15:
                    r = sharedRect;
                    paint.setStrokeWidth(1.0f);
                    sharedPath.reset();
                    sharedPath.moveTo(r.left, r.exactCenterY());
                    sharedPath.lineTo(r.right, r.exactCenterY());
                    sharedPath.moveTo(r.exactCenterX(), r.top);
                    sharedPath.lineTo(r.exactCenterX(), r.bottom);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    break;
                // Both diagonals at 1 px with anti-aliasing off.
                case 16:
                    r = sharedRect;
                    paint.setAntiAlias(false);
                    paint.setStrokeWidth(1.0f);
                    paint.setDither(true);
                    sharedPath.reset();
                    addCross(sharedPath, r);
                    bitmapCanvas.drawPath(sharedPath, paint);
                    break;
                // Codes 17 and 18 lay dots along the tile's diagonals as text; see drawTextMarker.
                case 17:
                    drawTextMarker(bitmapCanvas, paint, sharedRect, 1.0f);
                    break;
                case 18:
                    drawTextMarker(bitmapCanvas, paint, sharedRect, 0.8f);
                    break;
                // Unknown codes release the tile at once and skip the drawing step below.
                default:
                    bitmap.recycle();
                    bitmap = null;
                    break;
            }
            // The tile is painted through a repeating shader over the whole target bounds. It is
            // then recycled, because each call creates a fresh bitmap.
            if (bitmap != null) {
                BitmapShader bitmapShader = new BitmapShader(bitmap, TileMode.REPEAT, TileMode.REPEAT);
                BitmapDrawable d = new BitmapDrawable(bitmap);
                d.setFilterBitmap(true);
                d.setBounds(bounds);
                d.getPaint().setShader(bitmapShader);
                d.draw(canvas);
                bitmap.recycle();
            }
            sharedPath.close();
        }
    }

    /**
     * Strokes a dot string along the two-diagonal path. A width below 1 picks the spaced string,
     * so code 18 gets that string at 0.8 px while code 17 gets the packed one at 1 px.
     */
    private static void drawTextMarker(Canvas canvas, Paint paint, Rect bounds, float f) {
        sharedPath.reset();
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(f);
        addCross(sharedPath, bounds);
        canvas.drawTextOnPath(f < 1.0f ? ". . . . ." : "......", sharedPath, 0.0f, 0.0f, paint);
    }

    /**
     * Returns the one static array and reallocates only when a different length is asked for, so
     * values from earlier callers stay until they are overwritten.
     */
    private static float[] obtainFloatBuffer(int n) {
        if (dashBuffer == null || dashBuffer.length != n) {
            dashBuffer = new float[n];
        }
        return dashBuffer;
    }

    /**
     * Draws the segments iterations times, moving only the first segment 2 px between passes, and
     * leaves pts changed afterwards. A horizontal first segment moves down and its end moves
     * right; a vertical one moves right and its end moves down; any other only moves down.
     * Example: 0,10 to 50,10 with two passes also draws 0,12 to 52,12.
     */
    private static void drawMarchingLines(Canvas canvas, Paint paint, float[] pts, int iterations, float lineWidth) {
        paint.setStrokeCap(Cap.SQUARE);
        paint.setStrokeJoin(Join.BEVEL);
        paint.setStrokeWidth(lineWidth);
        for (int numIterations = 0; numIterations < iterations; numIterations++) {
            canvas.drawLines(pts, 0, pts.length, paint);
            if (pts[1] == pts[3]) {
                pts[1] = pts[1] + 2.0f;
                pts[3] = pts[3] + 2.0f;
                pts[2] = pts[2] + 2.0f;
            } else if (pts[0] == pts[2]) {
                pts[0] = pts[0] + 2.0f;
                pts[2] = pts[2] + 2.0f;
                pts[3] = pts[3] + 2.0f;
            } else {
                pts[1] = pts[1] + 2.0f;
                pts[3] = pts[3] + 2.0f;
            }
        }
    }

    /**
     * Uses the integer center row of bounds, so a 6 px tile puts the line at y 3.
     */
    private static void drawHorizontalLine(Canvas canvas, Paint paint, Rect bounds, float lineWidth) {
        paint.setStrokeWidth(lineWidth);
        int centerY = bounds.centerY();
        canvas.drawLine(bounds.left, (float) centerY, bounds.right, (float) centerY, paint);
    }

    /**
     * Code 0 draws nothing. The color is replaced by opaque black (ARGB 0xFF000000) whenever
     * PixelFormat.fitsIn24Bits accepts it.
     */
    public static void drawLinePattern(short lineStyle, Canvas canvas, Paint paint, int color, float[] pts) {
        if (lineStyle != 0) {
            int lineColor;
            if (PixelFormat.fitsIn24Bits(color)) {
                lineColor = -16777216;
            } else {
                lineColor = color;
            }
            // Reset drops earlier path effects, so the solid cases below draw unbroken lines.
            paint.reset();
            paint.setAntiAlias(false);
            paint.setColor(lineColor);
            paint.setStyle(Style.STROKE);
            float strokeWidth2 = 1.0f;
            // Solid codes only set a width and break to the single-pass draw at the end: 2 gives 2
            // px, 5 gives 3 px, and any code not listed gives 1 px.
            switch (lineStyle) {
                case 2:
                    strokeWidth2 = 2.0f;
                    break;
                // Dashes 7 on, 3 off; code 3 draws at 1 px, code 8 at 2 px.
                case 3:
                case 8:
                    if (lineStyle == 3) {
                        strokeWidth2 = 1.0f;
                    } else {
                        strokeWidth2 = 2.0f;
                    }
                    float[] dash1 = obtainFloatBuffer(2);
                    dash1[0] = 7.0f;
                    dash1[1] = 3.0f;
                    drawPatternLines(canvas, paint, pts, dash1, strokeWidth2);
                    return;
                // Dotted, 1 px on and 1 px off.
                case 4:
                    drawDashedLines(canvas, paint, pts, 1);
                    return;
                case 5:
                    strokeWidth2 = 3.0f;
                    break;
                // Two 1 px passes 2 px apart form a double line.
                case 6:
                    drawMarchingLines(canvas, paint, pts, 2, 1.0f);
                    return;
                // Short dashes, 2 on and 1 off.
                case 7:
                    drawDashedLines(canvas, paint, pts, 2);
                    return;
                // Dash-dot pattern 7, 3, 2, 2; code 9 draws at 1 px, codes 10 and 13 at 2 px.
                case 9:
                case 10:
                case 13:
                    if (lineStyle == 9) {
                        strokeWidth2 = 1.0f;
                    } else {
                        strokeWidth2 = 2.0f;
                    }
                    if (dashPattern2 == null) {
                        dashPattern2 = new float[4];
                        dashPattern2[0] = 7.0f;
                        dashPattern2[1] = 3.0f;
                        dashPattern2[2] = 2.0f;
                        dashPattern2[3] = 2.0f;
                    }
                    drawPatternLines(canvas, paint, pts, dashPattern2, strokeWidth2);
                    return;
                // Dash-dot-dot pattern 7, 3, 2, 3, 2, 3; code 11 draws at 1 px, code 12 at 2 px.
                case 11:
                case 12:
                    if (lineStyle == 11) {
                        strokeWidth2 = 1.0f;
                    } else {
                        strokeWidth2 = 2.0f;
                    }
                    if (dashPattern3 == null) {
                        dashPattern3 = new float[6];
                        dashPattern3[0] = 7.0f;
                        dashPattern3[1] = 3.0f;
                        dashPattern3[2] = 2.0f;
                        dashPattern3[3] = 3.0f;
                        dashPattern3[4] = 2.0f;
                        dashPattern3[5] = 3.0f;
                    }
                    drawPatternLines(canvas, paint, pts, dashPattern3, strokeWidth2);
                    return;
            }
            drawMarchingLines(canvas, paint, pts, 1, strokeWidth2);
        }
    }

    /**
     * Applies the width and the intervals with phase 1 and strokes every segment. The path effect
     * stays on the Paint until the next reset.
     */
    private static void drawPatternLines(Canvas canvas, Paint paint, float[] pts, float[] intervals, float lineWidth) {
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(new DashPathEffect(intervals, 1.0f));
        canvas.drawLines(pts, 0, pts.length, paint);
    }

    /**
     * Uses the integer center column of bounds, so a 6 px tile puts the line at x 3.
     */
    private static void drawVerticalLine(Canvas canvas, Paint paint, Rect bounds, float lineWidth) {
        paint.setStrokeWidth(lineWidth);
        int centerX = bounds.centerX();
        canvas.drawLine((float) centerX, (float) bounds.top, (float) centerX, (float) bounds.bottom, paint);
    }
}
