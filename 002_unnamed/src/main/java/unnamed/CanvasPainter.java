/*
 * Wraps one Android Canvas, set through setCanvas, and three reusable Paint objects so callers can
 * draw lines, rectangles, circles, brackets, small triangles and text by passing plain coordinates
 * and colors. Each public method configures the shared stroke, fill or text paint and then draws.
 * Where a method installs a shader or path effect, it clears it again afterwards so the next call
 * starts from a plain paint. Line styles go through drawStyledLine, which widens some codes, sends
 * solid ones to drawSolidLine and turns the rest into a PathShapes path stroked with a
 * DashPathEffect. Most entry points force the color opaque; the two alpha fills keep whatever
 * ColorUtil.applyAlpha returns.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Drawing helper backed by an Android Canvas.
 * Uses Paint objects configured with appropriate styles and effects.
 */
public final class CanvasPainter {

    /** Reusable rectangle buffer for round rect operations. */
    private RectF rectBuffer = new RectF();

    /** Primary stroke paint (anti-aliased, stroke style). */
    private Paint strokePaint;

    /** Primary fill paint (solid fill). */
    private Paint fillPaint;

    /** Text rendering paint. */
    private Paint textPaint;

    /** Reusable buffer for the glyph positions of up to 128 characters. */
    private static float[] positionBuffer = new float[256];

    /**
     * Target of every draw call; it stays null until setCanvas runs, so setCanvas must come before
     * any drawing method.
     */
    private Canvas canvas;

    /**
     * Only strokePaint and textPaint are anti-aliased; fillPaint is created without the flag, so
     * fills drawn with it have anti-aliasing off.
     */
    public CanvasPainter() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Draws a line in the given style; style 0 draws nothing, styles 1, 3 and 4
     * are solid and the others use a dash pattern.
     */
    private void drawStyledLine(int lineStyle, int color, float lineWidth,
                               float x1, float y1, float x2, float y2) {
        // Keeps the RGB bits and replaces any incoming alpha with full opacity, e.g. 0x80336699
        // becomes 0xff336699; most methods here use this same masking.
        int resolvedColor = 0xff000000 | (0xffffff & color);
        // Even styles from 4 to 16 are the doubled-width variants of their odd neighbors, so the
        // width is doubled before both the solid branch and the dash arithmetic below use it.
        switch (lineStyle) {
        case 4:
        case 6:
        case 8:
        case 10:
        case 12:
        case 14:
        case 16:
            lineWidth *= 2;
            break;
        default:
            break;
        }
        if (lineStyle == 0) {
            return;
        }
        // Style 4 arrives here already doubled, and drawSolidLine doubles every style other than 1
        // again, so style 4 strokes at four times the requested width.
        if (lineStyle == 1 || lineStyle == 3 ||
            lineStyle == 4) {
            drawSolidLine(lineStyle, resolvedColor, lineWidth, x1, y1, x2, y2);
        } else {
            Path linePath = PathShapes.createPath(lineStyle, lineWidth, x1, y1, x2, y2);
            // Sawtooth styles give no path for a slanted line.
            if (linePath == null) {
                return;
            }
            DashPathEffect dash = null;
            // Gaps scale with the line but never fall below 1 unit: width 0.25 gives max(0.5, 1) =
            // 1, and width 1.5 gives 3.
            float minGap = Math.max(2 * lineWidth, 1);
            // Each pair of cases shares one pattern of dash and gap lengths, e.g. style 7 at width
            // 1.5 gives {6, 3, 6, 3}, and styles 13 and 14 use long-short-short. Other codes fall
            // to default and stroke the path without a dash.
            switch (lineStyle) {
            case 5:
            case 6:
                dash = new DashPathEffect(new float[] {2 * lineWidth, minGap,
                        2 * lineWidth, minGap}, 1);
                break;
            case 7:
            case 8:
                dash = new DashPathEffect(new float[] {4 * lineWidth, minGap,
                        4 * lineWidth, minGap}, 1);
                break;
            case 9:
            case 10:
                dash = new DashPathEffect(new float[] {8 * lineWidth, minGap,
                        8 * lineWidth, minGap}, 1);
                break;
            case 11:
            case 12:
                dash = new DashPathEffect(new float[] {4 * lineWidth, minGap,
                        2 * lineWidth, minGap}, 1);
                break;
            case 13:
            case 14:
                dash = new DashPathEffect(new float[] {4 * lineWidth, minGap,
                        2 * lineWidth, minGap, 2 * lineWidth, minGap}, 1);
                break;
            default:
                break;
            }
            // Setting STROKE again keeps drawPath outlining the path whatever state the shared
            // paint was left in.
            strokePaint.setColor(resolvedColor);
            strokePaint.setStrokeWidth(lineWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setPathEffect(dash);
            canvas.drawPath(linePath, strokePaint);
            // Clearing the effect stops the dash from carrying into later strokeLine, drawLine and
            // round-rect calls that reuse strokePaint.
            strokePaint.setPathEffect(null);
        }
    }

    /** Style 3 draws two parallel lines; other styles draw one line, doubled in width unless style 1. */
    private void drawSolidLine(int lineStyle, int color, float width, float x1, float y1, float x2, float y2) {
        // Style 3 draws a style-1 line, then a second one shifted by twice the width along the
        // angle PathShapes.angle returns for the segment; for width 1 and an angle of 0, both ends
        // move 2 units in x.
        if (lineStyle == 3) {
            drawSolidLine(1, color, width, x1, y1, x2, y2);
            double angle = PathShapes.angle(x1, y1, x2, y2);
            drawSolidLine(1, color, width, (float) (x1 + width * 2 * Math.cos(angle)),
                    (float) (y1 + width * 2 * Math.sin(angle)), (float) (x2 + width * 2 * Math.cos(angle)),
                    (float) (y2 + width * 2 * Math.sin(angle)));
        } else {
            float lineWidth = lineStyle == 1 ? width : 2 * width;
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(lineWidth);
            canvas.drawLine(x1, y1, x2, y2, strokePaint);
        }
    }

    /** Fills a solid-colored rectangle. */
    public final void fillRect(float left, float top, float right, float bottom, int color) {
        // OR with 0xff000000 sets the alpha byte to full and leaves RGB untouched.
        fillPaint.setColor(color | 0xff000000);
        canvas.drawRect(left, top, right, bottom, fillPaint);
    }

    /** Strokes a line between two points with the specified color and width. */
    public final void strokeLine(float left, float top, float right, float bottom, int color, float strokeWidth) {
        strokePaint.setColor(color | 0xff000000);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(left, top, right, bottom, strokePaint);
    }

    /** Maps an external line style code to an internal one and draws the line. */
    public final void drawLineByStyle(float rowIndex, float colIndex, float rowIndex2, float colIndex2, int lineStyle, int color, float strokeWidth) {
        // Codes with no case, such as 1, 4 or 5, fall back to solid style 1; 0 stays 0, which
        // drawStyledLine skips.
        int mappedLineStyle = 1;
        switch (lineStyle) {
        case 0:
            mappedLineStyle = 0;
            break;
        case 2:
            mappedLineStyle = 4;
            break;
        case 3:
            mappedLineStyle = 3;
            break;
        case 6:
            mappedLineStyle = 5;
            break;
        case 7:
            mappedLineStyle = 9;
            break;
        case 8:
            mappedLineStyle = 11;
            break;
        case 9:
            mappedLineStyle = 13;
            break;
        case 20:
            mappedLineStyle = 15;
            break;
        case 21:
            mappedLineStyle = 17;
            break;
        case 22:
            mappedLineStyle = 7;
            break;
        default:
            break;
        }
        // The four coordinate parameters are passed on in order as x1, y1, x2, y2.
        drawStyledLine(mappedLineStyle, color, strokeWidth, rowIndex, colIndex, rowIndex2, colIndex2);
    }

    /** Fills a circle at the given center with the specified radius. */
    public final void fillCircle(float cx, float cy, float radius, int color) {
        fillPaint.setColor(color | 0xff000000);
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }

    /** Strokes a circle at the given center with the specified radius. */
    public final void strokeCircle(float cx, float cy, float radius, int color, float strokeWidth) {
        strokePaint.setColor(color | 0xff000000);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }

    /** Fills a circle with a diagonal linear gradient across its bounding square. */
    public final void fillCircleGradient(float cx, float cy, float radius, int centerColor, int edgeColor) {
        // The gradient runs from the top-left to the bottom-right corner of the circle's bounding
        // square, not radially, so centerColor shows at the upper left and edgeColor at the lower
        // right; CLAMP holds the end colors beyond those corners.
        LinearGradient gradientShader = new LinearGradient(cx - radius, cy - radius, cx + radius,
                cy + radius, 0xff000000 | (0xffffff & centerColor),
                0xff000000 | (0xffffff & edgeColor), Shader.TileMode.CLAMP);
        // Paint alpha multiplies the shader output, so it is set to full in case an earlier alpha
        // fill left fillPaint translucent.
        fillPaint.setAlpha(0xff);
        fillPaint.setShader(gradientShader);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // Removing the shader lets later solid fills use the paint color again.
        fillPaint.setShader(null);
    }

    /** Configures text rendering style (color, size, font family). */
    public final void setTextStyle(int color, float fontSize, String fontFamily, boolean bold, boolean italic) {
        // Bold adds 1 and italic adds 2, so both together give 3; these match the values of
        // Typeface.BOLD, ITALIC and BOLD_ITALIC.
        int styleFlags = 0;
        if (bold) {
            styleFlags += 1;
        }
        if (italic) {
            styleFlags += 2;
        }
        // The family name is resolved to an id, the id to a family, and the style flags to a font
        // whose Typeface is installed on textPaint; the cast expects the registry to return
        // TypefaceFont instances.
        FamilyRegistryApi fontFamilies = FontRegistry.getInstance().getProvider();
        Typeface typeface = ((TypefaceFont) fontFamilies.getFamily(fontFamilies.getFamilyId(fontFamily)).getFont(styleFlags)).getTypeface();
        textPaint.setColor(0xff000000 | (0xffffff & color));
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(typeface);
    }

    /** Draws a line in the given style, treating style 2 as style 1. */
    public final void drawLineStyle(int lineStyle, int color, float lineWidth, float x1, float y1, float x2, float y2) {
        // Style 2 is not in drawStyledLine's solid set and would otherwise take the path branch
        // with no dash, so it is sent as solid style 1.
        if (lineStyle == 2) {
            lineStyle = 1;
        }
        drawStyledLine(lineStyle, color, lineWidth, x1, y1, x2, y2);
    }

    /** Draws the four edges of a rectangular outline. */
    public final void drawRectOutline(int lineStyle, int color, float lineWidth, BoundsRect bounds) {
        // Edges run clockwise from the top-left corner, each as its own line, so a dash pattern
        // restarts at every corner.
        drawStyledLine(lineStyle, color, lineWidth, bounds.left, bounds.top, bounds.right, bounds.top);
        drawStyledLine(lineStyle, color, lineWidth, bounds.right, bounds.top, bounds.right, bounds.bottom);
        drawStyledLine(lineStyle, color, lineWidth, bounds.right, bounds.bottom, bounds.left, bounds.bottom);
        drawStyledLine(lineStyle, color, lineWidth, bounds.left, bounds.bottom, bounds.left, bounds.top);
    }

    /** Replaces the underlying Android Canvas target. */
    public final void setCanvas(Canvas c) {
        canvas = c;
    }

    /** Strokes a rectangle with rounded corners. */
    public final void strokeRoundRect(BoundsRect rect, float xRadius, float yRadius, int color, float lineWidth) {
        strokePaint.setColor(0xff000000 | (0xffffff & color));
        strokePaint.setStrokeWidth(lineWidth);
        // Copies into the reused RectF so that no RectF is allocated per call.
        rectBuffer.set(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectBuffer, xRadius, yRadius, strokePaint);
    }

    /** Fills a rectangle with a repeating tiled color pattern. */
    public final void fillRectTiled(BoundsRect rect, int colorIndex, int patternType, int tileSize) {
        // BitmapTinter may return null, in which case nothing is drawn.
        Bitmap tiledBitmap = BitmapTinter.tint(colorIndex, 0xff000000 | (0xffffff & patternType), tileSize);
        if (tiledBitmap != null) {
            // REPEAT in both directions tiles the bitmap across the whole rectangle, anchored at
            // the canvas origin.
            BitmapShader shader = new BitmapShader(tiledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            fillPaint.setAlpha(0xff);
            fillPaint.setShader(shader);
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, fillPaint);
            fillPaint.setShader(null);
            // The shader is detached first, so the bitmap can be recycled right after drawing.
            tiledBitmap.recycle();
        }
    }

    /** Draws text with optional horizontal skew transform. */
    public final void drawSkewedText(char[] characters, int startIndex, int textLength, float[] charWidths,
                                     int widthOffset, float baseline, float pitchOffset, boolean useFakeBold, float skewFactor) {
        // Fake bold is set on every call so an earlier call's setting does not carry over;
        // drawText resets it to false.
        textPaint.setFakeBoldText(useFakeBold);
        float[] positions;
        // With a skew, the canvas is moved so the baseline is y = 0, and glyphs are placed at y 0.
        // skew(sx, 0) maps x to x + sx * y, so with sx = -0.25 a point 10 units above the baseline
        // shifts 2.5 units right, leaning the text while the baseline stays put.
        if (skewFactor != 0) {
            canvas.save();
            canvas.translate(0, baseline);
            canvas.skew(skewFactor, 0);
            // positionBuffer holds 128 (x, y) pairs; longer runs get their own array so the
            // indexing below stays within bounds.
            if (textLength > 128) {
                positions = new float[textLength * 2];
            } else {
                positions = positionBuffer;
            }
            for (int i = 0; i < textLength; i++) {
                // Each charWidths entry, read from widthOffset on, is used directly as the glyph's
                // x rather than summed, then shifted by pitchOffset.
                positions[i * 2] = charWidths[i + widthOffset] + pitchOffset;
                positions[1 + i * 2] = 0;
            }
            canvas.drawPosText(characters, startIndex, textLength, positions, textPaint);
            // Restoring drops the translate and skew so later drawing is unaffected.
            canvas.restore();
        } else {
            if (textLength > 128) {
                positions = new float[textLength * 2];
            } else {
                positions = positionBuffer;
            }
            for (int i = 0; i < textLength; i++) {
                positions[i * 2] = charWidths[i + widthOffset] + pitchOffset;
                // Without a skew no canvas transform is needed; the baseline is written straight
                // into each y.
                positions[1 + i * 2] = baseline;
            }
            canvas.drawPosText(characters, startIndex, textLength, positions, textPaint);
        }
    }

    /**
     * Sets the color from ColorUtil.applyAlpha unchanged, so unlike fillRect its alpha byte is not
     * forced to full.
     */
    public final void fillRectAlpha(float left, float top, float right, float bottom, int color, float alpha) {
        int argbColor = ColorUtil.applyAlpha(color, alpha);
        fillPaint.setColor(argbColor);
        canvas.drawRect(left, top, right, bottom, fillPaint);
    }

    /**
     * The parameter named top is the x of the vertical stroke, xPos its upper y and bottom its
     * lower y. The path starts 3 units left of the stroke, curves in to meet it 3 units down, runs
     * straight to 3 units above bottom, and curves back out 3 units left.
     */
    public final void drawLeftBracket(float top, float xPos, float bottom, int color, float strokeWidth) {
        strokePaint.setColor(0xff000000 | (0xffffff & color));
        strokePaint.setStrokeWidth(strokeWidth);
        // The obtained Path is reset because it may still hold segments from an earlier use.
        Path seg = RectFactory.obtainPath();
        seg.reset();
        seg.moveTo(top - 3, xPos);
        seg.quadTo(top - 1, xPos + 1, top, xPos + 3);
        seg.lineTo(top, bottom - 3);
        seg.quadTo(top - 1, bottom - 1, top - 3, bottom);
        canvas.drawPath(seg, strokePaint);
    }

    public final void drawLine(int color, float lineWidth, float x1, float y1, float x2, float y2) {
        strokePaint.setColor(0xff000000 | (0xffffff & color));
        strokePaint.setStrokeWidth(lineWidth);
        canvas.drawLine(x1, y1, x2, y2, strokePaint);
    }

    /**
     * Color, size and typeface come from the last setTextStyle call; fake bold is cleared so an
     * earlier drawSkewedText setting does not embolden this text.
     */
    public final void drawText(String text, float x, float y) {
        textPaint.setFakeBoldText(false);
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Like fillRectAlpha, this keeps the alpha from ColorUtil.applyAlpha; the rectangle goes
     * through the reused rectBuffer.
     */
    public final void fillRoundRectAlpha(BoundsRect rect, float xRadius, float yRadius, int color, float alpha) {
        int argbColor = ColorUtil.applyAlpha(color, alpha);
        fillPaint.setColor(argbColor);
        rectBuffer.set(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectBuffer, xRadius, yRadius, fillPaint);
    }

    public final void fillBounds(BoundsRect rect, int color) {
        fillPaint.setColor(0xff000000 | (0xffffff & color));
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, fillPaint);
    }

    /**
     * Mirror of drawLeftBracket: the same vertical stroke, with both end curves opening 3 units to
     * the right.
     */
    public final void drawRightBracket(float top, float xPos, float bottom, int color, float strokeWidth) {
        strokePaint.setColor(0xff000000 | (0xffffff & color));
        strokePaint.setStrokeWidth(strokeWidth);
        Path seg = RectFactory.obtainPath();
        seg.reset();
        seg.moveTo(top + 3, xPos);
        seg.quadTo(top + 1, xPos + 1, top, xPos + 3);
        seg.lineTo(top, bottom - 3);
        seg.quadTo(top + 1, bottom - 1, top + 3, bottom);
        canvas.drawPath(seg, strokePaint);
    }

    /**
     * Builds one path: first the right-opening curves and stroke of drawRightBracket, then two
     * curves each begun with moveTo. One runs from 3 units left at the top into the stroke; the
     * other runs from 3 units above bottom out to 3 units left at the bottom.
     */
    public final void drawBrackets(float top, float xPos, float bottom, int color, float strokeWidth) {
        strokePaint.setColor(0xff000000 | (0xffffff & color));
        strokePaint.setStrokeWidth(strokeWidth);
        Path seg = RectFactory.obtainPath();
        seg.reset();
        seg.moveTo(top + 3, xPos);
        seg.quadTo(top + 1, xPos + 1, top, xPos + 3);
        seg.lineTo(top, bottom - 3);
        seg.quadTo(top + 1, bottom - 1, top + 3, bottom);
        seg.moveTo(top - 3, xPos);
        seg.quadTo(top - 1, xPos + 1, top, xPos + 3);
        seg.moveTo(top, bottom - 3);
        seg.quadTo(top - 1, bottom - 1, top - 3, bottom);
        canvas.drawPath(seg, strokePaint);
    }

    /**
     * The 6-unit base lies on y, and the apex sits 6 units above it at x; close() joins the apex
     * back to the start.
     */
    public final void fillTriangleUp(float x, float y, int color) {
        fillPaint.setColor(0xff000000 | (0xffffff & color));
        Path arrow = RectFactory.obtainPath();
        arrow.reset();
        arrow.moveTo(x - 3, y);
        arrow.lineTo(x + 3, y);
        arrow.lineTo(x, y - 6);
        arrow.close();
        canvas.drawPath(arrow, fillPaint);
    }

    /**
     * Same 6 by 6 footprint as fillTriangleUp, spanning y - 6 to y, but with the base on top and
     * the apex at y.
     */
    public final void fillTriangleDown(float x, float y, int color) {
        fillPaint.setColor(0xff000000 | (0xffffff & color));
        Path arrow = RectFactory.obtainPath();
        arrow.reset();
        arrow.moveTo(x - 3, y - 6);
        arrow.lineTo(x + 3, y - 6);
        arrow.lineTo(x, y);
        arrow.close();
        canvas.drawPath(arrow, fillPaint);
    }

    /**
     * Draws 15-unit ticks pointing outward from each corner, one horizontal and one vertical, in
     * gray at width 0.5; the style is set to STROKE explicitly, as drawStyledLine does.
     */
    public final void drawCornerMarks(BoundsRect bounds) {
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0.5f);
        canvas.drawLine(bounds.left, bounds.top, bounds.left - 15, bounds.top, strokePaint);
        canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.top - 15, strokePaint);
        canvas.drawLine(bounds.right, bounds.top, bounds.right + 15, bounds.top, strokePaint);
        canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.top - 15, strokePaint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.left - 15, bounds.bottom, strokePaint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.left, bounds.bottom + 15, strokePaint);
        canvas.drawLine(bounds.right, bounds.bottom, bounds.right + 15, bounds.bottom, strokePaint);
        canvas.drawLine(bounds.right, bounds.bottom, bounds.right, bounds.bottom + 15, strokePaint);
    }
}
