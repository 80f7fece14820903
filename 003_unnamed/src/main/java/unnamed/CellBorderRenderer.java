/*
 * Paints chart cells, series markers and gradient fills onto an Android Canvas, and also formats
 * numeric dates and values and resolves style records and colors for a series. drawStyledCell is
 * the hub: it reads a property map, derives a start color and an end color, and dispatches by fill
 * type to a tiled or stretched bitmap, a solid rectangle, or one of several gradient painters
 * (corner arcs, concentric rings, corner-anchored boxes, straight or angled bands). Each gradient
 * painter builds color runs with interpolateColors and draws every fifth sample as a thick line or
 * arc, advancing a running offset band by band, and saves and restores the caller's stroke width
 * and color. drawSymbol and drawCellBackground reuse drawStyledCell under a clip. A reusable
 * marker path and a static image key counter are shared across calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 * Subclasses reach the style resolvers and drawCellBackground through protected members, while the
 * public final entry points cannot be overridden, so their dispatch rules hold for every subclass.
 */
public abstract class CellBorderRenderer {

    protected int defaultWidth = 2;

    protected Path pathBuffer = new Path();

    // mode 0 formats a day serial, mode 1 a month count and mode 2 a year count since 1900
    public static String formatDate(int encoded, int divisor) {
        // Stays empty and is returned as is when encoded is zero or positive but divisor is not 0,
        // 1 or 2, so callers can receive an empty string.
        String formatted = "";
        if (encoded > 0) {
            // A fresh Calendar in the default time zone and locale is taken on each call, so no
            // calendar state carries over between calls.
            Calendar calendar = Calendar.getInstance();
            switch(divisor) {
                case 0:
                    // Field indices 5, 2 and 1 are DATE, MONTH and YEAR; MONTH is zero-based,
                    // hence the +1. The parts are built back to front and not zero-padded, so day
                    // 5 in month index 2 of year Y prints as "Y-3-5".
                    calendar.setTime(CalendarConverter.toDate(encoded, false));
                    String dayPart = "-" + calendar.get(5);
                    String monthPart = "-" + (calendar.get(2) + 1) + dayPart;
                    formatted = calendar.get(1) + monthPart;
                    break;
                case 1:
                    // Day 0 on a lenient Calendar rolls back to the last day of the previous
                    // month, so the printed month is encoded % 12 counted with January as 1.
                    // Example: encoded 1 sets (1900, 1, 0), which rolls to month index 0 of 1900
                    // and prints "1900-1"; encoded 12 sets (1901, 0, 0), which rolls into the
                    // previous year and prints "1900-12".
                    calendar.set(encoded / 12 + 1900, encoded % 12, 0);
                    String monthOnly = "-" + (calendar.get(2) + 1);
                    formatted = calendar.get(1) + monthOnly;
                    break;
                case 2:
                    // Day 0 of month 0 rolls back into the previous year, and the +1 restores it.
                    // Example: encoded 5 sets (1905, 0, 0), the calendar reports 1904, and 1904 +
                    // 1 prints "1905". The +1 is integer addition because it is evaluated before
                    // the concatenation with "".
                    calendar.set(encoded + 1900, 0, 0);
                    formatted = calendar.get(1) + 1 + "";
                    break;
            }
        } else if (encoded == 0) {
            // Zero never reaches CalendarConverter; it yields fixed strings that match what the
            // positive branches print for their first unit.
            switch(divisor) {
                case 0:
                    formatted = "1900-1-1";
                    break;
                case 1:
                    formatted = "1900-1";
                    break;
                case 2:
                    formatted = "1900";
                    break;
            }
        } else {
            // Any negative input prints a dash, whatever the divisor.
            formatted = "-";
        }
        return formatted;
    }

    /**
     * The pattern keeps at least one integer digit, at most four fraction digits and no grouping,
     * and DecimalFormat rounds HALF_EVEN by default: 3.14159 gives "3.1416", 2.0 gives "2", 0.5
     * gives "0.5". Every formatValue call shares this one static instance.
     */
    private static NumberFormat numberFormat = new DecimalFormat("#######0.####");

    /**
     * With isConstrained the value is read as a fraction and shown as a whole percent: 0.256
     * becomes round(25.6) = 26 and prints "26%". Math.round rounds halves up, so 0.125 gives 13%.
     * Otherwise the shared decimal pattern is used.
     */
    public static String formatValue(Double value, boolean isConstrained) {
        String formatted;
        if (isConstrained) {
            long rounded = Math.round(value * 100);
            formatted = rounded + "%";
        } else {
            formatted = numberFormat.format(value);
        }
        return formatted;
    }

    /**
     * Static mutable counter shared by all renderers. drawStyledCell post-increments it to get a
     * fresh image key for each picture it decodes, so keys only grow.
     */
    public static int bitmapKey = 4132;

    /**
     * Uses the full top-to-bottom extent of the font metrics, which includes the space beyond
     * ascent and descent. top is negative above the baseline, so top -20 and bottom 5 give a
     * height of 25.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }

    /**
     * A null layer goes straight to the default axis's shade. A layer with no axis of its own
     * falls back to the default axis, and the method returns null early only when both are
     * missing. Either path can still yield a null shade from getShade.
     */
    protected static ShapeProperties resolveProps(Series trace, Short layer) {
        ShapeProperties props;
        if (layer == null) {
            CellStyle opposite = trace.getDefaultAxis();
            props = opposite.getShade();
        } else {
            CellStyle primary = trace.axisFor(layer);
            if (primary == null) {
                CellStyle fallback = trace.getDefaultAxis();
                if (fallback == null) return null;
                primary = fallback;
            }

            props = primary.getShade();
        }

        return props;
    }

    // Draws quarter arcs growing out of one corner; falls back to a rectangular gradient when no corner matches
    private void drawCornerArcs(Canvas canvas, Paint paint, float left, float right, float top, float bottom, int extent, int[] colors, int fillLeft, int fillTop, int fillRight, int fillBottom, int endColor) {
        int[] segment = null;
        float offset = 0.0F;
        int segmentSize = 0;
        float dy = Math.abs(bottom - top);
        float dx = Math.abs(right - left);
        // Bands are measured along the diagonal, so the arcs grow until they reach the opposite
        // corner once every stop is used; a 300 by 400 rectangle has a diagonal of 500.
        float diagonal = (float) Math.sqrt(dy * dy + dx * dx);
        RectF arcBounds = new RectF();
        float strokeWidth = paint.getStrokeWidth();
        int colorValue = paint.getColor();
        int corner;
        // A corner is chosen when the four ints match one of two fixed patterns for it. Any other
        // combination, including the -1 defaults from drawStyledCell, yields 360, which skips the
        // arcs and draws rings instead.
        if (fillLeft == 0 && fillTop == 0 && fillRight == 0 && fillBottom == 0 || fillLeft == 0 && fillTop == 100000 && fillRight == 0 && fillBottom == 100000) {
            corner = 0;
        } else if (fillLeft == 0 && fillTop == 0 && fillRight == 65536 && fillBottom == 65536 || fillLeft == 0 && fillTop == 100000 && fillRight == 100000 && fillBottom == 0) {
            corner = 90;
        } else if (fillLeft == 65536 && fillTop == 65536 && fillRight == 65536 && fillBottom == 65536 || fillLeft == 100000 && fillTop == 0 && fillRight == 100000 && fillBottom == 0) {
            corner = 180;
        } else if (fillLeft == 65536 && fillTop == 65536 && fillRight == 0 && fillBottom == 0 || fillLeft == 100000 && fillTop == 0 && fillRight == 0 && fillBottom == 100000) {
            corner = 270;
        } else {
            corner = 360;
        }
        if (360 != corner) {
            // A 6 px stroke with samples 5 apart makes neighbouring arcs overlap by 1 px, so a
            // band shows no gaps between its arcs.
            paint.setStrokeWidth(6.0F);
            // i indexes a color and i+1 its stop position, so a list with n stops has 2n entries
            // and the loop visits each pair once.
            for (int i = 0; i <= colors.length - 2; i = i + 2) {
                // The last stop blends to endColor over the rest of the diagonal. A last stop
                // already at or past 65536 leaves nothing to cover, so the loop ends. Example: a
                // last stop at 49152 on a diagonal of 500 gives ceil(16384 / 65536 × 500) = 125
                // px.
                if (i == colors.length - 2) {
                    if (colors[i + 1] >= 65536) {
                        break;
                    }
                    if (corner == 360) {
                        segmentSize = (int) Math.ceil((65536 - colors[i + 1]) / 65536.0F * diagonal * 0.5);
                    } else {
                        segmentSize = (int) Math.ceil((65536 - colors[i + 1]) / 65536.0F * diagonal);
                    }
                    // The segment is 8 samples longer than the band, while offset later advances
                    // only by segmentSize, so the last arcs of each band reach a few pixels into
                    // the next band.
                    segment = interpolateColors(colors[i], endColor, segmentSize + 8);
                }
                // A middle stop blends to the next stop's color over the gap between their
                // positions: stops at 0 and 32768 on a diagonal of 500 give a 250 px band.
                if (i < colors.length - 2) {
                    if (corner == 360) {
                        segmentSize = (int) Math.ceil((colors[i + 3] - colors[i + 1]) / 65536.0F * diagonal * 0.5);
                    } else {
                        segmentSize = (int) Math.ceil((colors[i + 3] - colors[i + 1]) / 65536.0F * diagonal);
                    }
                    segment = interpolateColors(colors[i], colors[i + 2], segmentSize + 8);
                }
                if (segment != null) {
                    // Draws every fifth sample starting at index 2. When the stride lands on
                    // length or length+1 it is pulled back to length-1 so the band's final color
                    // still gets an arc, and the next step then exceeds the bound. Example: for
                    // length 17, p runs 2, 7, 12, then 17 becomes 16, then 21 ends the loop.
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        paint.setStyle(Paint.Style.STROKE);
                        // The radius is p+offset around the chosen corner. Android measures arc
                        // angles clockwise from the positive x axis, so each 90-degree sweep is
                        // the quadrant inside the rectangle: 0 to 90 from top-left, 270 to 360
                        // from bottom-left, 180 to 270 from bottom-right and 90 to 180 from
                        // top-right.
                        if (corner == 0) {
                            arcBounds.top = top - (p + offset);
                            arcBounds.left = left - (p + offset);
                            arcBounds.right = p + offset + left;
                            arcBounds.bottom = p + offset + top;
                            canvas.drawArc(arcBounds, 0.0F, 90.0F, false, paint);
                        } else if (90 == corner) {
                            arcBounds.top = bottom - (p + offset);
                            arcBounds.left = left - (p + offset);
                            arcBounds.right = p + offset + left;
                            arcBounds.bottom = p + offset + bottom;
                            canvas.drawArc(arcBounds, 270.0F, 90.0F, false, paint);
                        } else if (180 == corner) {
                            arcBounds.top = bottom - (p + offset);
                            arcBounds.left = right - (p + offset);
                            arcBounds.right = p + offset + right;
                            arcBounds.bottom = p + offset + bottom;
                            canvas.drawArc(arcBounds, 180.0F, 90.0F, false, paint);
                        } else if (270 == corner) {
                            arcBounds.top = top - (p + offset);
                            arcBounds.left = right - (p + offset);
                            arcBounds.right = p + offset + right;
                            arcBounds.bottom = p + offset + top;
                            canvas.drawArc(arcBounds, 90.0F, 90.0F, false, paint);
                        }
                    }
                    // Offset advances by the band length, not by the padded segment length, which
                    // is what produces the overlap between bands.
                    offset = segmentSize + offset;
                }
            }
            // Restores the caller's stroke width and color. Style stays STROKE when any arc was
            // drawn.
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(colorValue);
            return;
        }
        // With no matching corner, concentric rings are drawn instead, using extent as their
        // alignment and endColor as the last stop's end color. drawDoubleBorder restores the color
        // itself.
        drawDoubleBorder(canvas, paint, colors, left, right, top, bottom, extent, true, endColor);
        paint.setStrokeWidth(strokeWidth);
    }

    // Draws a gradient spreading from the center (alignment 100) or from the edges (alignment 0) of the rectangle
    private void drawDoubleBorder(Canvas canvas, Paint paint, int[] colors, float left, float right, float top, float bottom, int alignment, boolean hasStops, int opacity) {

        // alignment 100 and 0 are the only values that draw. hasStops true reads colors as
        // interleaved color/position pairs, and false reads it as a plain list of colors. opacity
        // is passed to interpolateColors as the end color of the last stop.
        int x = 0;
        float dy = Math.abs(bottom - top);
        float dx = Math.abs(right - left);
        int[] segment = null;
        // The rectangle's center is the origin of the rings for alignment 100.
        float prevX = left + dx / 2;
        float prevY = top + dy / 2;
        // A 7 px stroke at a stride of 5 overlaps adjacent rings by 2 px.
        float outerStroke = 7.0f;
        float originalStroke = paint.getStrokeWidth();
        int originalColor = paint.getColor();
        paint.setStrokeWidth(outerStroke);
        int totalColors = colors.length - 1;
        float cumulativeX = 0;
        // With stops the loop steps two entries at a time over pairs; without stops it blends each
        // color with the next, one entry at a time.
        int shiftAmount = hasStops ? 2 : 1;
        for (int step = 0; step < totalColors; step += shiftAmount) {
            if (hasStops) {
                if (step == colors.length - 2) {
                    if (colors[step + 1] < 65536) {
                        // Distances use half of the longer side because a ring spans from the
                        // center to the edge along that axis. Example: width 200, height 100,
                        // stops at 0 and 32768 give ceil(0.5 × 0.5 × 200) = 50 px for the first
                        // band.
                        if (dx > dy) {
                            x = (int) Math.ceil(((65536 - colors[step + 1])) / 65536.0f * dx * 0.5D);
                        } else {
                            x = (int) Math.ceil(((65536 - colors[step + 1])) / 65536.0f * dy * 0.5D);
                        }
                        segment = interpolateColors(colors[step], opacity, x);
                    } else break;
                }
                if (step < colors.length - 2) {
                    if (dx > dy) {
                        x = (int) Math.ceil(((colors[step + 3] - colors[step + 1])) / 65536.0f * dx * 0.5D);
                    } else {
                        x = (int) Math.ceil(((colors[step + 3] - colors[step + 1])) / 65536.0f * dy * 0.5D);
                    }
                    segment = interpolateColors(colors[step], colors[step + 2], x);
                }
            } else {
                // Without stops each adjacent color pair gets an equal share of the half-length:
                // width 200 with three colors gives ceil(100 / 2) = 50 samples per pair. Shares
                // under 3 samples return no segment from interpolateColors.
                if (dx > dy) {
                    x = (int) Math.ceil((0.5D * dx) / (colors.length - 1));
                } else {
                    x = (int) Math.ceil((0.5D * dy) / (colors.length - 1));
                }
                segment = interpolateColors(colors[step], colors[step + 1], x);
            }
            if (segment != null) {
                for (int p = 2; p <= segment.length + 1; p = p + 5) {
                    // Any of the last four positions is pulled back to length-3, so the stride
                    // ends three samples before the end; the next step then exceeds the bound and
                    // the loop stops.
                    if (p == segment.length - 2 || p == segment.length - 1 || p == segment.length || p == segment.length + 1) {
                        p = segment.length - 3;
                    } else if (p > segment.length + 1) break;
                    paint.setColor(segment[p]);
                    if (dx > dy) {
                        // d = p + cumulativeX is the distance along the longer axis, and l scales
                        // it by the aspect ratio so every ring keeps the rectangle's proportions.
                        // Width 200, height 100 and d = 10 give l = 5, a ring 20 wide and 10 tall.
                        float l = (p + cumulativeX) * (dy / dx);
                        // The four lines form a rectangle of half-width d and half-height l around
                        // the center; the 2 px overhang on each line covers the corners where
                        // stroke ends meet.
                        if (100 == alignment) {
                            canvas.drawLine(prevX + (p + cumulativeX), prevY - l - 2, prevX + (p + cumulativeX), prevY + l + 2, paint);
                            canvas.drawLine(prevX + (p + cumulativeX + 2), prevY + l, prevX - (p + cumulativeX + 2), prevY + l, paint);
                            canvas.drawLine(prevX - (p + cumulativeX), prevY + l + 2, prevX - (p + cumulativeX), prevY - l - 2, paint);
                            canvas.drawLine(prevX - (p + cumulativeX + 2), prevY - l, prevX + (p + cumulativeX + 2), prevY - l, paint);
                        } else if (0 == alignment) {
                            canvas.drawLine(right - (p + cumulativeX), top + l - 2, right - (p + cumulativeX), bottom - l + 2, paint);
                            canvas.drawLine(right - (p + cumulativeX - 2), bottom - l, left + (p + cumulativeX + 2), bottom - l, paint);
                            canvas.drawLine(left + (p + cumulativeX), bottom - l + 2, left + (p + cumulativeX), top + l - 2, paint);
                            canvas.drawLine(left + (p + cumulativeX + 2), top + l, right - (p + cumulativeX - 2), top + l, paint);
                        }
                    } else {
                        // When the rectangle is at least as tall as it is wide, the roles swap: d
                        // runs vertically and l = d × dx / dy horizontally.
                        float l = (p + cumulativeX) * (dx / dy);
                        if (100 == alignment) {
                            canvas.drawLine(prevX + l + 2, prevY + (p + cumulativeX), prevX - l - 2, prevY + (p + cumulativeX), paint);
                            canvas.drawLine(prevX - l, prevY + (p + cumulativeX + 2), prevX - l, prevY - (p + cumulativeX + 2), paint);
                            canvas.drawLine(prevX - l - 2, prevY - (p + cumulativeX), prevX + l + 2, prevY - (p + cumulativeX), paint);
                            canvas.drawLine(prevX + l, prevY - (p + cumulativeX + 2), prevX + l, prevY + (p + cumulativeX + 2), paint);
                        } else if (0 == alignment) {
                            canvas.drawLine(right - l + 2, bottom - (p + cumulativeX), left + l - 2, bottom - (p + cumulativeX), paint);
                            canvas.drawLine(left + l, bottom - (p + cumulativeX) + 2, left + l, top + (p + cumulativeX) - 2, paint);
                            canvas.drawLine(left + l - 2, top + (p + cumulativeX), right - l + 2, top + (p + cumulativeX), paint);
                            canvas.drawLine(right - l, top + (p + cumulativeX) - 2, right - l, bottom - (p + cumulativeX) + 2, paint);
                        }
                    }
                }
                // cumulativeX carries the distance covered by finished bands, so the next band's
                // rings continue from where this one stopped.
                cumulativeX = cumulativeX + x;
            }
        }
        // Restores the caller's stroke and color and leaves the paint in STROKE style.
        paint.setStrokeWidth(originalStroke);
        paint.setColor(originalColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws nested boxes that grow from one corner to the far side. colors is the caller's
     * two-entry start/end pair and bounds the interleaved stop list. The four ints after bounds
     * pick the corner as in drawCornerArcs, magnification is the end color of the last stop, and
     * extent is only passed to drawDoubleBorder as its alignment.
     */
    private void drawLineBorder(Canvas canvas, Paint paint, float left, float right, float top, float bottom, int extent, int[] colors, int[] bounds, int fontId, int borderIndex, int widthWholePart, int widthFractionPart, int magnification) {

        int[] stops;
        // The stop list takes priority; with none, the start/end pair is used as the stops.
        if (bounds != null && bounds.length > 0) {
            stops = bounds;
        } else {
            stops = colors;
        }
        int[] segment = null;
        float cumulativeY = 0;
        float cumulativeX = 0;
        float dy = Math.abs(bottom - top);
        float dx = Math.abs(right - left);
        int steps;
        // The corner is matched against the same fixed patterns as in drawCornerArcs; anything
        // else gives 360 and falls back to rings.
        if (fontId == 0 && borderIndex == 0 && widthWholePart == 0 && widthFractionPart == 0 || fontId == 0 && borderIndex == 100000 && widthWholePart == 0 && widthFractionPart == 100000) steps = 0; else if (fontId == 0 && borderIndex == 0 && widthWholePart == 65536 && widthFractionPart == 65536 || fontId == 0 && borderIndex == 100000 && widthWholePart == 100000 && widthFractionPart == 0) steps = 90; else if (fontId == 65536 && borderIndex == 65536 && widthWholePart == 65536 && widthFractionPart == 65536 || fontId == 100000 && borderIndex == 0 && widthWholePart == 100000 && widthFractionPart == 0) steps = 180; else if (fontId == 65536 && borderIndex == 65536 && widthWholePart == 0 && widthFractionPart == 0 || fontId == 100000 && borderIndex == 0 && widthWholePart == 0 && widthFractionPart == 100000) steps = 270; else steps = 360;
        float strokeWidth = paint.getStrokeWidth();
        int colorValue = paint.getColor();
        int x = 0;
        // A 9 px stroke at a stride of 5 overlaps neighbouring samples by 4 px.
        float dashWidth = 9.0f;
        paint.setStrokeWidth(dashWidth);
        // The longer side drives the bands. Band lengths scale by that side's full length, not
        // half as in the ring painter, because the boxes grow from one corner to the opposite
        // edge.
        if (steps == 360) drawDoubleBorder(canvas, paint, stops, left, right, top, bottom, extent, true, magnification); else if (dy > dx) {
            for (int i2 = 0; i2 <= stops.length - 2; i2 = i2 + 2) {
                if (bounds != null && bounds.length > 0) {
                    if (i2 == stops.length - 2) {
                        if (stops[i2 + 1] < 65536) {
                            // The last stop blends to magnification over the remainder: dy 400
                            // with a last stop at 49152 gives ceil(16384 / 65536 × 400) = 100 px.
                            x = (int) Math.ceil(((65536 - stops[i2 + 1])) / 65536.0f * dy);
                            segment = interpolateColors(stops[i2], magnification, x);
                        } else break;
                    } else if (i2 < stops.length - 2) {
                        x = (int) Math.ceil(((stops[i2 + 3] - stops[i2 + 1])) / 65536.0f * dy);
                        segment = interpolateColors(stops[i2], stops[i2 + 2], x);
                    }
                } else {
                    // Without stops, entries i2 and i2+1 are blended over an equal share of the
                    // height: two colors and dy 400 give 400 samples.
                    segment = interpolateColors(colors[i2], colors[i2 + 1], (int) Math.ceil(dy / (colors.length - 1)));
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        // l is the horizontal size that matches the vertical distance d = p +
                        // cumulativeY at the rectangle's aspect ratio: dx 50, dy 100 and d 20 give
                        // l 10.
                        float l = (p + cumulativeY) * (dx / dy);
                        // For corner 0 the two lines are the right and bottom edges of a box l
                        // wide and d tall anchored at the top-left, so successive samples draw
                        // growing nested boxes. The 2 px overhang closes the joint, and the other
                        // corners mirror the same box.
                        if (0 == steps) {
                            canvas.drawLine(left + l, 2 + (top + cumulativeY + p), left + l, top, paint);
                            canvas.drawLine(left, top + cumulativeY + p, left + l + 2, top + cumulativeY + p, paint);
                        } else if (90 == steps) {
                            canvas.drawLine(left + l, bottom - (p + cumulativeY) - 2, left + l, bottom, paint);
                            canvas.drawLine(left, bottom - (p + cumulativeY), left + l + 2, bottom - (p + cumulativeY), paint);
                        } else if (180 == steps) {
                            canvas.drawLine(right - l, bottom - (p + cumulativeY) - 2, right - l, bottom, paint);
                            canvas.drawLine(right, bottom - (p + cumulativeY), right - l - 2, bottom - (p + cumulativeY), paint);
                        } else if (270 == steps) {
                            canvas.drawLine(right - l, 2 + (p + cumulativeY + top), right - l, top, paint);
                            canvas.drawLine(right, top + (p + cumulativeY), right - l - 2, top + (p + cumulativeY), paint);
                        }
                    }
                    cumulativeY = x + cumulativeY;
                }
            }
        } else {
            // For a rectangle at least as wide as it is tall, d runs horizontally from the corner
            // and l = d × dy / dx vertically; the stop handling is the same.
            for (int i2 = 0; i2 <= stops.length - 2; i2 = i2 + 2) {
                if (bounds != null && bounds.length > 0) {
                    if (i2 == stops.length - 2) {
                        if (stops[i2 + 1] < 65536) {
                            x = (int) Math.ceil(((65536 - stops[i2 + 1])) / 65536.0f * dx);
                            segment = interpolateColors(stops[i2], magnification, x);
                        } else break;
                    }
                    if (i2 < stops.length - 2) {
                        x = (int) Math.ceil(((stops[i2 + 3] - stops[i2 + 1])) / 65536.0f * dx);
                        segment = interpolateColors(stops[i2], stops[i2 + 2], x);
                    }
                } else {
                    segment = interpolateColors(colors[i2], colors[i2 + 1], (int) Math.ceil(dx / (colors.length - 1)));
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        // Example: dx 100, dy 40 and d 25 give l 10, so corner 0 draws the right
                        // and bottom edges of a 25 by 10 box at the top-left.
                        float l = (p + cumulativeX) * (dy / dx);
                        if (0 == steps) {
                            canvas.drawLine(p + (left + cumulativeX), top, left + cumulativeX + p, top + l + 2, paint);
                            canvas.drawLine(2 + (left + cumulativeX + p), top + l, left, top + l, paint);
                        } else if (90 == steps) {
                            canvas.drawLine(p + (left + cumulativeX), bottom, left + cumulativeX + p, bottom - l - 2, paint);
                            canvas.drawLine(p + (left + cumulativeX), bottom - l, left, bottom - l, paint);
                        } else if (180 == steps) {
                            canvas.drawLine(right - (p + cumulativeX), bottom, right - (p + cumulativeX), bottom - l - 2, paint);
                            canvas.drawLine(right - (p + cumulativeX) - 2, bottom - l, right, bottom - l, paint);
                        } else if (270 == steps) {
                            canvas.drawLine(right - (p + cumulativeX), top, right - (p + cumulativeX), top + l + 2, paint);
                            canvas.drawLine(right - (p + cumulativeX + 2), top + l, right, top + l, paint);
                        }
                    }
                    cumulativeX = x + cumulativeX;
                }
            }
        }
        // Restores stroke and color; the paint style is left as the branches set it.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colorValue);
    }

    /**
     * red, blue, green and alpha go to drawRect as left, top, right and bottom, so callers pass
     * left, right, top, bottom in that order, as drawStyledCell does. A non-null stepIndex
     * replaces the alpha of background after setColor, so 128 draws it half transparent. The style
     * returns to STROKE afterwards.
     */
    private static void fillRect(Canvas canvas, Paint paint, int background, float red, float green, float blue, float alpha, Integer stepIndex) {
        paint.setColor(background);
        if (stepIndex != null) paint.setAlpha(stepIndex);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(red, blue, green, alpha, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * One path per renderer, reused by every drawSymbol call and reset at the start of each.
     */
    private Path shapePath = new Path();

    /**
     * markerId picks the shape drawn with radius 7: 8 circle, 1 square, 6 half dash, 7 dash, 9
     * plus, 4 crossed lines, 5 six-armed star, 3 triangle, 2 diamond. Any other id draws nothing
     * and only sets STROKE. Filled shapes leave the paint's stroke width at 0.
     */
    private void drawSymbol(Canvas canvas, Paint paint, ShapeProperties props, Chart trace, double x, double y, short markerId) {
        shapePath.reset();
        float step = 7f;
        if (markerId == 8) {
            // With props the circle is clipped and painted by drawStyledCell over its 14 by 14
            // bounding square, and save/restore limits the clip to this marker. Without props the
            // circle uses the paint's current style.
            if (props != null) {
                canvas.save();
                shapePath.addCircle((float) x, (float) y, step, Path.Direction.CCW);
                canvas.clipPath(shapePath);
                drawStyledCell(canvas, paint, trace, props, (float) x - step, (float) x + step, (float) y - step, (float) y + step);
                canvas.restore();
            } else canvas.drawCircle((float) x, (float) y, step, paint);
            // Stroke width 0 is Android's hairline, one pixel at any scale. It is not restored
            // afterwards.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0);
            canvas.drawCircle((float) x, (float) y, step, paint);
        } else if (markerId == 1) {
            if (props != null) {
                canvas.save();
                shapePath.addRect((float) x - step, (float) y - step, (float) x + step, (float) y + step, Path.Direction.CCW);
                drawStyledCell(canvas, paint, trace, props, (float) x - step, (float) x + step, (float) y - step, (float) y + step);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect((float) x - step, (float) y - step, (float) x + step, (float) y + step, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0);
            canvas.drawRect((float) x - step, (float) y - step, (float) x + step, (float) y + step, paint);
        } else if (markerId == 6) {
            // Id 6 runs only from the center to the right, half the length of the dash drawn for
            // id 7.
            canvas.drawLine((float) x, (float) y, (float) x + step, (float) y, paint);
        } else if (markerId == 7) {
            canvas.drawLine((float) x - step, (float) y, (float) x + step, (float) y, paint);
        } else if (markerId == 9) {
            canvas.drawLine((float) x - step, (float) y, (float) x + step, (float) y, paint);
            canvas.drawLine((float) x, (float) y - step, (float) x, (float) y + step, paint);
        } else if (markerId == 4) {
            // sin 60° ≈ 0.866 and cos 60° = 0.5, so with radius 7 the two lines run between
            // offsets of about ±6.06 horizontally and ±3.5 vertically and cross at the center,
            // each 30 degrees off horizontal.
            canvas.drawLine((float) (x + step * Math.sin(Math.PI / 3)), (float) (y - step * Math.cos(Math.PI / 3)), (float) (x - step * Math.sin(Math.PI / 3)), (float) (y + step * Math.cos(Math.PI / 3)), paint);
            canvas.drawLine((float) (x - step * Math.sin(Math.PI / 3)), (float) (y - step * Math.cos(Math.PI / 3)), (float) (x + step * Math.sin(Math.PI / 3)), (float) (y + step * Math.cos(Math.PI / 3)), paint);
        } else if (markerId == 5) {
            canvas.drawLine((float) (x + step * Math.sin(Math.PI / 3)), (float) (y - step * Math.cos(Math.PI / 3)), (float) (x - step * Math.sin(Math.PI / 3)), (float) (y + step * Math.cos(Math.PI / 3)), paint);
            canvas.drawLine((float) (x - step * Math.sin(Math.PI / 3)), (float) (y - step * Math.cos(Math.PI / 3)), (float) (x + step * Math.sin(Math.PI / 3)), (float) (y + step * Math.cos(Math.PI / 3)), paint);
            // The extra vertical stroke spans only 3.5 px up and down, matching the crossed lines'
            // vertical reach.
            canvas.drawLine((float) x, (float) (y - step * Math.cos(Math.PI / 3)), (float) x, (float) (y + step * Math.cos(Math.PI / 3)), paint);
        } else if (markerId == 3 || markerId == 2) {
            // Id 3 gives three vertices and id 2 four. Integer 360 / sides is exact here (120 and
            // 90), and vertex i sits at that angle times i, clockwise from straight up, so the
            // triangle points up and the four-sided shape has vertices at top, right, bottom and
            // left.
            int sides = 0;
            sides = markerId == 3 ? 3 : 0;
            sides = markerId == 2 ? 4 : sides;
            // The min and max values track the shape's bounding box so drawStyledCell fills just
            // that area. They are seeded from the top vertex at i = 0; the triangle ends up
            // spanning about x ± 6.06 and from y - 7 to y + 3.5.
            float minX = 0f, maxX = 0f, minY = 0f, maxY = 0f;
            for (int i = 0; i < sides; i = i + 1) if (i == 0) {
                shapePath.moveTo((float) x, (float) y - step);
                maxX = (float) x;
                maxY = (float) (y - step);
                minY = maxY;
                minX = maxX;
            } else {
                float vx = (float) (x + step * Math.sin((360 / sides) * i * Math.PI / 180));
                float vy = (float) (y - step * Math.cos((360 / sides) * i * Math.PI / 180));
                if (minX > vx) minX = vx;
                if (maxX < vx) maxX = vx;
                if (minY > vy) minY = vy;
                if (maxY < vy) maxY = vy;
                shapePath.lineTo(vx, vy);
                // Closing and painting wait for the last vertex so the path is complete before it
                // is used as a clip.
                if (i == sides - 1) {
                    shapePath.close();
                    if (props != null) {
                        canvas.save();
                        canvas.clipPath(shapePath);
                        drawStyledCell(canvas, paint, trace, props, minX, maxX, minY, maxY);
                        canvas.restore();
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(shapePath, paint);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(0);
                    canvas.drawPath(shapePath, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * colors is a plain list, the two-entry start/end pair from drawStyledCell. extent picks the
     * band direction (0 horizontal, -90 vertical, -45 and -135 slanted), and alignment picks the
     * starting edge (100, 0) or a mirrored pair (50, -50). Any other extent draws nothing.
     */
    private void drawDiagonalBorder(Canvas canvas, Paint paint, int[] colors, float left, float right, float top, float bottom, int extent, int alignment) {
        int steps = colors.length;
        float dy = Math.abs(bottom - top);
        float dx = Math.abs(right - left);
        float startY = 0;
        float endX = 0;
        float endY = 0;
        float secondStartX = 0;
        float secondStartY = 0;
        float secondEndX = 0;
        float secondEndY = 0;
        // The diagonal length is how far a corner is projected at 45 degrees, so the slanted lines
        // start far enough out to sweep the whole rectangle.
        float hypotenuse = (float) Math.sqrt(dy * dy + dx * dx);
        float origin;
        float span;
        // For -45 with alignment 0 the top-right corner is projected by the diagonal at 45
        // degrees, then slid along a 45-degree line to y = bottom; origin is where that line meets
        // the bottom edge. Example: 100 by 100 gives a3 = right + 100 and b3 = bottom, so origin =
        // right + 100 and span = 200.
        if (-45 == extent) {
            if (alignment == 0) {
                float a3 = (float) (hypotenuse * Math.sin(Math.PI / 4)) + right;
                float b3 = (float) (hypotenuse * Math.cos(Math.PI / 4)) + top;
                if (b3 >= bottom) {
                    origin = (float) (a3 - (b3 - bottom) * Math.tan(Math.PI / 4));
                } else {
                    origin = (float) ((bottom - b3) * Math.tan(Math.PI / 4) + a3);
                }
                span = origin - right + dx;
            } else if (100 == alignment) {
                float a3 = left - (float) (hypotenuse * Math.sin(Math.PI / 4));
                float b3 = bottom - (float) (hypotenuse * Math.cos(Math.PI / 4));
                if (b3 >= top) {
                    origin = (float) (a3 - (b3 - top) * Math.tan(Math.PI / 4));
                } else {
                    origin = (float) ((top - b3) * Math.tan(Math.PI / 4) + a3);
                }
                span = left - origin + dx;
            } else if (50 == alignment || -50 == alignment) {
                origin = 0;
                span = dx;
            } else {
                origin = 0;
                span = 0;
            }
        } else if (-135 == extent) {
            if (alignment == 0) {
                float a3 = (float) (hypotenuse * Math.sin(Math.PI / 4)) + right;
                float b3 = bottom - (float) (hypotenuse * Math.cos(Math.PI / 4));
                if (b3 >= top) {
                    origin = (float) ((b3 - top) * Math.tan(Math.PI / 4) + a3);
                } else {
                    origin = (float) (a3 - (top - b3) * Math.tan(Math.PI / 4));
                }
                span = origin - right + dx;
            } else if (100 == alignment) {
                float a3 = left - (float) (hypotenuse * Math.sin(Math.PI / 4));
                float b3 = (float) (hypotenuse * Math.cos(Math.PI / 4)) + top;
                if (b3 >= bottom) {
                    origin = (float) ((b3 - bottom) * Math.tan(Math.PI / 4) + a3);
                } else {
                    origin = (float) (a3 - (bottom - b3) * Math.tan(Math.PI / 4));
                }
                span = left - origin + dx;
            } else if (50 == alignment || -50 == alignment) {
                origin = 0;
                span = dx;
            } else {
                origin = 0;
                span = 0;
            }
        } else if (extent == 0) {
            if (100 == alignment || alignment == 0) {
                origin = 0;
                span = dy;
            } else if (50 == alignment || -50 == alignment) {
                origin = 0;
                span = dy / 2;
            } else {
                origin = 0;
                span = 0;
            }
        } else if (-90 == extent) {
            if (100 == alignment || alignment == 0) {
                origin = 0;
                span = dx;
            } else if (50 == alignment || -50 == alignment) {
                origin = 0;
                span = dx / 2;
            } else {
                origin = 0;
                span = 0;
            }
        } else {
            origin = 0;
            span = 0;
        }
        float originalStroke = paint.getStrokeWidth();
        int color = paint.getColor();
        // A 7 px stroke at a stride of 5 overlaps neighbouring lines. Anti-aliasing is switched on
        // and left on.
        float borderSize = 7;
        paint.setStrokeWidth(borderSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (extent == 0) {
            float lineY = 0;
            float lineX = 0;
            float offset = 0;
            float lineEndY = 0;
            int[] segment = null;
            // Samples per color pair are (int) span / (steps - 1) in integer division: span 100
            // with 3 colors gives 50. Pairs of fewer than 3 samples return no segment from
            // interpolateColors.
            for (int i = 0; i < steps - 1; i++) {
                if (steps > 1) {
                    segment = interpolateColors(colors[i], colors[i + 1], (int) span / (steps - 1));
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        if (extent == 0) {
                            // 100 moves a horizontal line down from the top by p + offset, and 0
                            // moves it up from the bottom. 50 draws a pair closing in on the
                            // middle from top and bottom, and -50 a pair moving outward from the
                            // middle.
                            if (100 == alignment) {
                                lineY = top + offset + p;
                                lineEndY = top + offset + p;
                                endX = right;
                                lineX = left;
                            } else if (alignment == 0) {
                                lineY = bottom - (p + offset);
                                lineEndY = bottom - (p + offset);
                                endX = right;
                                lineX = left;
                            } else if (50 == alignment) {
                                lineY = top + offset + p;
                                lineEndY = top + offset + p;
                                secondStartY = bottom - (p + offset);
                                secondEndY = bottom - (p + offset);
                                secondEndX = right;
                                secondStartX = left;
                                endX = right;
                                lineX = left;
                            } else if (-50 == alignment) {
                                lineY = dy / 2 + top + offset + p;
                                lineEndY = dy / 2 + top + offset + p;
                                secondStartY = dy / 2 + top - (p + offset);
                                secondEndY = dy / 2 + top - (p + offset);
                                if (i == 0 && p == 2) {
                                    canvas.drawLine(left, top + dy / 2, right, top + dy / 2, paint);
                                    canvas.drawLine(left, dy / 2 + top - 2, right, dy / 2 + top - 2, paint);
                                    canvas.drawLine(left, dy / 2 + top + 2, right, dy / 2 + top + 2, paint);
                                }
                                endX = right;
                                lineX = left;
                                secondEndX = right;
                                secondStartX = left;
                            }
                        }
                        canvas.drawLine(lineX, lineY, endX, lineEndY, paint);
                        if (50 == alignment || -50 == alignment) {
                            canvas.drawLine(secondStartX, secondStartY, secondEndX, secondEndY, paint);
                        }
                    }
                    // Offset advances by the exact float share while each segment's length was
                    // truncated to an int, so later bands can start slightly after the previous
                    // band's last line.
                    offset = span / (steps - 1) + offset;
                }
            }
            // After the loop, extra lines fill the strip left past the last sample, using the last
            // computed coordinates: for 100 just below the last line and along the bottom edge,
            // for 0 just above it and along the top edge, for 50 beside both last lines and along
            // the middle.
            if (100 == alignment) {
                canvas.drawLine(lineX, lineY + 2, endX, lineEndY + 2, paint);
                canvas.drawLine(lineX, lineY + 4, endX, lineEndY + 4, paint);
                canvas.drawLine(lineX, bottom - 2, endX, bottom - 2, paint);
                canvas.drawLine(lineX, bottom, endX, bottom, paint);
                canvas.drawLine(lineX, bottom + 2, endX, bottom + 2, paint);
                canvas.drawLine(lineX, bottom + 4, endX, bottom + 4, paint);
            } else if (alignment == 0) {
                canvas.drawLine(lineX, lineY - 2, endX, lineEndY - 2, paint);
                canvas.drawLine(lineX, top, endX, top, paint);
            } else if (50 == alignment) {
                canvas.drawLine(lineX, lineY + 2, endX, lineEndY + 2, paint);
                canvas.drawLine(secondStartX, secondStartY - 2, secondEndX, secondEndY - 2, paint);
                canvas.drawLine(left, top + dy / 2, right, top + dy / 2, paint);
            }
        } else if (-90 == extent) {
            float lineX = 0;
            float offset = 0;
            int[] segment = null;
            // Vertical bands: 100 moves right from the left edge, 0 moves left from the right
            // edge, 50 spreads outward from the center both ways, and -50 moves inward from both
            // edges.
            for (int i = 0; i < colors.length - 1; i++) {
                if (steps > 1) {
                    segment = interpolateColors(colors[i], colors[i + 1], (int) span / (colors.length - 1));
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        if (-90 == extent) {
                            if (100 == alignment) {
                                lineX = p + (left + offset);
                                endX = left + offset + p;
                                endY = bottom;
                                startY = top;
                            } else if (alignment == 0) {
                                lineX = right - offset - p;
                                endX = right - offset - p;
                                endY = bottom;
                                startY = top;
                            } else if (50 == alignment) {
                                lineX = p + (dx / 2 + left + offset);
                                endX = dx / 2 + left + offset + p;
                                secondStartX = dx / 2 + left - (p + offset);
                                secondEndX = dx / 2 + left - (p + offset);
                                secondEndY = bottom;
                                secondStartY = top;
                                endY = bottom;
                                startY = top;
                            } else if (-50 == alignment) {
                                lineX = p + (left + offset);
                                endX = left + offset + p;
                                secondStartX = right - (p + offset);
                                secondEndX = right - (p + offset);
                                secondEndY = bottom;
                                secondStartY = top;
                                endY = bottom;
                                startY = top;
                            }
                        }
                        canvas.drawLine(lineX, startY, endX, endY, paint);
                        if (50 == alignment || -50 == alignment) {
                            canvas.drawLine(secondStartX, secondStartY, secondEndX, secondEndY, paint);
                        }
                    }
                    offset = span / (steps - 1) + offset;
                }
            }
        } else if (-45 == extent || -135 == extent) {
            // Each slanted line joins a point on one horizontal edge to a point on the other, and
            // both ends shift by d = p + offset. Alignment 0 starts from origin beyond the right
            // edge and moves left, alignment 100 moves right from origin, and the mirrored
            // alignments draw a second line moving the opposite way.
            float lineStartX = 0;
            int[] segment = null;
            float offset = 0;
            float lineEndX = 0;
            for (int i = 0; i < colors.length - 1; i++) {
                if (steps > 1) {
                    segment = interpolateColors(colors[i], colors[i + 1], (int) span / (colors.length - 1));
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        if (-45 == extent) {
                            if (alignment == 0) {
                                lineStartX = origin - (p + offset);
                                lineEndX = right - (p + offset);
                                endY = top;
                                startY = bottom;
                            } else if (100 == alignment) {
                                lineStartX = origin + (p + offset);
                                lineEndX = left + (p + offset);
                                endY = bottom;
                                startY = top;
                            } else if (50 == alignment) {
                                lineStartX = left - (p + offset);
                                lineEndX = right - (p + offset);
                                secondStartX = left + (p + offset);
                                secondEndX = right + (p + offset);
                                secondEndY = bottom;
                                secondStartY = top;
                                endY = bottom;
                                startY = top;
                            } else if (-50 == alignment) {
                                lineStartX = p + offset + (left - dx);
                                lineEndX = left + (p + offset);
                                secondStartX = right + dx - (p + offset);
                                secondEndX = right - (p + offset);
                                secondEndY = top;
                                secondStartY = bottom;
                                endY = bottom;
                                startY = top;
                            }
                        } else if (-135 == extent) {
                            if (alignment == 0) {
                                lineStartX = origin - (p + offset);
                                lineEndX = right - (p + offset);
                                endY = bottom;
                                startY = top;
                            } else if (100 == alignment) {
                                lineStartX = p + (origin + offset);
                                lineEndX = left + offset + p;
                                endY = top;
                                startY = bottom;
                            } else if (50 == alignment) {
                                lineStartX = left - (p + offset);
                                lineEndX = right - (p + offset);
                                secondStartX = left + (p + offset);
                                secondEndX = right + (p + offset);
                                secondEndY = top;
                                secondStartY = bottom;
                                endY = top;
                                startY = bottom;
                            } else if (-50 == alignment) {
                                lineStartX = p + offset + (left - dx);
                                lineEndX = left + (p + offset);
                                secondStartX = right + dx - (p + offset);
                                secondEndX = right - (p + offset);
                                secondEndY = bottom;
                                secondStartY = top;
                                endY = top;
                                startY = bottom;
                            }
                        }
                        canvas.drawLine(lineStartX, startY, lineEndX, endY, paint);
                        if (50 == alignment || -50 == alignment) {
                            canvas.drawLine(secondStartX, secondStartY, secondEndX, secondEndY, paint);
                        }
                    }
                    offset = span / (steps - 1) + offset;
                }
            }
            if (-135 == extent) {
                if (alignment == 0) {
                    canvas.drawLine(lineStartX - 2, startY, lineEndX - 2, endY, paint);
                    canvas.drawLine(lineStartX - 4, startY, lineEndX - 4, endY, paint);
                } else if (100 == alignment) {
                    canvas.drawLine(lineStartX + 2, startY, lineEndX + 2, endY, paint);
                    canvas.drawLine(lineStartX + 4, startY, lineEndX + 4, endY, paint);
                }
            }
        }
        paint.setStrokeWidth(originalStroke);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * colors holds interleaved color/position stops, extent is an angle in degrees, lineType is
     * the alignment (100, 0, 50, -50) and color is the end color of the last stop.
     */
    private void drawSlantedBorder(Canvas canvas, Paint paint, int[] colors, float left, float right, float top, float bottom, int extent, int lineType, int color) {
        float cumulativeY = 0;
        // Both sizes are padded by 6 px, so the bands and their spans run slightly past the edges.
        float dy = Math.abs(bottom - top) + 6;
        float dx = Math.abs(right - left) + 6;
        float lineStartX = 0;
        float lineStartY = 0;
        float lineEndX = 0;
        float lineEndY = 0;
        float secondStartX = 0;
        float secondStartY = 0;
        float secondEndX = 0;
        float secondEndY = 0;
        float span;
        // Horizontal extents 0 and 180 span the height, vertical extents 90, 270, -90 and -270
        // span the width, and the diagonal set spans twice the width because each line is skewed
        // by dx. Mirrored lineTypes 50 and -50 halve these, and other values give 0. Example: a
        // 100 by 50 cell at 45 with lineType 0 has dx 106, so span is 212.
        if (extent != 0 && 180 != extent) {
            if (-45 != extent && -135 != extent && 45 != extent && 225 != extent && 135 != extent && 315 != extent) {
                if (90 == extent || 270 == extent || -90 == extent || -270 == extent) {
                    if (100 == lineType || lineType == 0) span = dx; else if (50 == lineType || -50 == lineType) span = dx / 2; else span = 0;
                } else span = 0;
            } else if (lineType == 0 || 100 == lineType) span = 2 * dx; else if (50 == lineType || -50 == lineType) span = dx; else span = 0;
        } else if (100 == lineType || lineType == 0) span = dy; else if (50 == lineType || -50 == lineType) span = dy / 2; else span = 0;
        float originalStroke = paint.getStrokeWidth();
        int color_ = paint.getColor();
        float borderSize = 8;
        paint.setStrokeWidth(borderSize);
        // Anti-aliasing is turned off here; 8 px strokes at a stride of 5 overlap by 3 px.
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        int x = 0;
        int[] segment = null;
        if (extent == 0 || 180 == extent) {
            // Stops are walked in pairs. Example: [c0, 0, c1, 65536] with span 200 gives one
            // 200-sample band from c0 to c1, then stops because the last position is not below
            // 65536. [c0, 0, c1, 32768] gives 100 samples from c0 to c1, then 100 from c1 to
            // color.
            for (int i = 0; i <= colors.length - 2; i = i + 2) {
                if (i == colors.length - 2) {
                    if (colors[i + 1] < 65536) {
                        x = (int) Math.ceil(((65536 - colors[i + 1])) / 65536f * span);
                        segment = interpolateColors(colors[i], color, x);
                    } else break;
                }
                if (i < colors.length - 2) {
                    x = (int) Math.ceil(((colors[i + 3] - colors[i + 1])) / 65536f * span);
                    segment = interpolateColors(colors[i], colors[i + 2], x);
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        // Extent 0 with 100, or 180 with 0, moves lines down from the top; the
                        // opposite pairings move them up from the bottom, so 180 reverses 0.
                        if (0 == extent && 100 == lineType || 180 == extent && lineType == 0) {
                            lineStartY = top + (p + cumulativeY);
                            lineEndY = top + (p + cumulativeY);
                            lineEndX = right;
                            lineStartX = left;
                        } else if (0 == extent && lineType == 0 || 180 == extent && 100 == lineType) {
                            lineStartY = bottom - (p + cumulativeY);
                            lineEndY = bottom - (p + cumulativeY);
                            lineEndX = right;
                            lineStartX = left;
                        }
                        // 50 overrides the direction with a pair closing in on the middle from top
                        // and bottom. -50 spreads a pair outward from the middle, and on the first
                        // sample also draws lines at the top, middle and bottom edges and one just
                        // above the first line.
                        if (50 == lineType) {
                            lineStartY = top + (p + cumulativeY);
                            lineEndY = top + (p + cumulativeY);
                            secondStartY = bottom - (p + cumulativeY);
                            secondEndY = bottom - (p + cumulativeY);
                            secondEndX = right;
                            secondStartX = left;
                            lineEndX = right;
                            lineStartX = left;
                        } else if (-50 == lineType) {
                            lineStartY = dy / 2 + top - (p + cumulativeY);
                            lineEndY = dy / 2 + top - (p + cumulativeY);
                            secondStartY = dy / 2 + top + (p + cumulativeY);
                            secondEndY = dy / 2 + top + (p + cumulativeY);
                            if (i == 0 && p == 2) {
                                canvas.drawLine(left, lineStartY - 2, right, lineEndY - 2, paint);
                                canvas.drawLine(left, top, right, top, paint);
                                canvas.drawLine(left, top + dy / 2, right, top + dy / 2, paint);
                                canvas.drawLine(left, bottom, right, bottom, paint);
                            }
                            lineEndX = right;
                            lineStartX = left;
                            secondEndX = right;
                            secondStartX = left;
                        }
                        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
                        if (50 == lineType || -50 == lineType) {
                            canvas.drawLine(secondStartX, secondStartY, secondEndX, secondEndY, paint);
                        }
                    }
                    cumulativeY = x + cumulativeY;
                }
            }
            // For 50, lines beside both last samples and along the middle close the seam where the
            // two halves meet.
            if (50 == lineType) {
                canvas.drawLine(lineStartX, lineStartY + 2, lineEndX, lineEndY + 2, paint);
                canvas.drawLine(secondStartX, secondStartY - 2, secondEndX, secondEndY - 2, paint);
                canvas.drawLine(lineStartX, top + dy / 2, lineEndX, top + dy / 2, paint);
            }
        } else if (90 == extent || 270 == extent || -90 == extent || -270 == extent) {
            for (int i = 0; i <= colors.length - 2; i = i + 2) {
                if (i == colors.length - 2) {
                    if (colors[i + 1] < 65536) {
                        x = (int) Math.ceil(((65536 - colors[i + 1])) / 65536f * span);
                        segment = interpolateColors(colors[i], color, x);
                    } else break;
                }
                if (i < colors.length - 2) {
                    x = (int) Math.ceil(((colors[i + 3] - colors[i + 1])) / 65536f * span);
                    segment = interpolateColors(colors[i], colors[i + 2], x);
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        if ((90 != extent && -90 != extent || 100 != lineType) && (270 != extent || lineType != 0)) {
                            if ((90 != extent && -90 != extent || lineType != 0) && (270 != extent || 100 != lineType)) {
                                if (50 == lineType) {
                                    lineStartX = dx / 2 + left + cumulativeY + p;
                                    lineEndX = dx / 2 + left + cumulativeY + p;
                                    secondStartX = dx / 2 + left - (p + cumulativeY);
                                    secondEndX = dx / 2 + left - (p + cumulativeY);
                                    if (i == 0 && p == 2) {
                                        canvas.drawLine(lineStartX + 2, top, lineEndX + 2, bottom, paint);
                                        canvas.drawLine(secondStartX - 2, top, secondEndX - 2, bottom, paint);
                                        canvas.drawLine(lineStartX + 4, top, lineEndX + 4, bottom, paint);
                                        canvas.drawLine(secondStartX - 4, top, secondEndX - 4, bottom, paint);
                                        canvas.drawLine(left + dx / 2, top, left + dx / 2, bottom, paint);
                                        lineEndY = bottom;
                                        lineStartY = top;
                                        secondEndY = bottom;
                                        secondStartY = top;
                                    } else {
                                        lineEndY = bottom;
                                        lineStartY = top;
                                        secondEndY = bottom;
                                        secondStartY = top;
                                    }
                                } else if (-50 == lineType) {
                                    lineStartX = left + (p + cumulativeY);
                                    lineEndX = left + (p + cumulativeY);
                                    secondStartX = right - (p + cumulativeY);
                                    secondEndX = right - (p + cumulativeY);
                                    secondEndY = bottom;
                                    secondStartY = top;
                                    lineEndY = bottom;
                                    lineStartY = top;
                                }
                            } else {
                                lineStartX = right - cumulativeY - p;
                                lineEndX = right - cumulativeY - p;
                                if (p == 2) {
                                    canvas.drawLine(lineStartX + 4, top, lineEndX + 4, bottom, paint);
                                    canvas.drawLine(lineStartX + 2, top, lineEndX + 2, bottom, paint);
                                    lineEndY = bottom;
                                    lineStartY = top;
                                } else {
                                    lineEndY = bottom;
                                    lineStartY = top;
                                }
                            }
                        } else {
                            lineStartX = left + cumulativeY + p;
                            lineEndX = left + cumulativeY + p;
                            if (p == 2) {
                                canvas.drawLine(lineStartX - 4, top, lineEndX - 4, bottom, paint);
                                canvas.drawLine(lineStartX - 2, top, lineEndX - 2, bottom, paint);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else {
                                lineEndY = bottom;
                                lineStartY = top;
                            }
                        }
                        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
                        if (50 == lineType || -50 == lineType) {
                            canvas.drawLine(secondStartX, secondStartY, secondEndX, secondEndY, paint);
                        }
                    }
                    cumulativeY = x + cumulativeY;
                }
            }
            if (-50 == lineType) {
                canvas.drawLine(lineStartX + 2, lineStartY, lineEndX + 2, lineEndY, paint);
                canvas.drawLine(secondStartX - 2, secondStartY, secondEndX - 2, secondEndY, paint);
                canvas.drawLine(lineStartX + 4, lineStartY, lineEndX + 4, lineEndY, paint);
                canvas.drawLine(secondStartX - 4, secondStartY, secondEndX - 4, secondEndY, paint);
            }
        } else if (45 == extent || 135 == extent || 225 == extent || 315 == extent || -135 == extent || -45 == extent) {
            for (int i = 0; i <= colors.length - 2; i = i + 2) {
                if (i == colors.length - 2) {
                    if (colors[i + 1] < 65536) {
                        x = (int) Math.ceil(((65536 - colors[i + 1])) / 65536F * span);
                        segment = interpolateColors(colors[i], color, x);
                    } else break;
                }
                if (i < colors.length - 2) {
                    x = (int) Math.ceil(((colors[i + 3] - colors[i + 1])) / 65536F * span);
                    segment = interpolateColors(colors[i], colors[i + 2], x);
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        // Each slanted line spans the full height with its ends dx apart
                        // horizontally, so its slope follows the padded box. extent and lineType
                        // choose which end sits on the top edge and whether lines move right from
                        // left - dx or left from right + dx. 135, 225 and 315 handle only 100 and
                        // 0; 45 adds 50; -45 and -135 add 50 and -50.
                        if (135 == extent) {
                            if (lineType == 100) {
                                lineStartX = p + cumulativeY + (left - dx);
                                lineEndX = left + (p + cumulativeY);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (lineType == 0) {
                                lineStartX = right + dx - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                lineEndY = top;
                                lineStartY = bottom;
                            }
                        } else if (315 == extent) {
                            if (100 == lineType) {
                                lineStartX = right + dx - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (lineType == 0) {
                                lineStartX = p + cumulativeY + (left - dx);
                                lineEndX = left + (p + cumulativeY);
                                lineEndY = bottom;
                                lineStartY = top;
                            }
                        } else if (225 == extent) {
                            if (100 == lineType) {
                                lineStartX = right + dx - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (lineType == 0) {
                                lineStartX = p + (left - dx + cumulativeY);
                                lineEndX = left + cumulativeY + p;
                                lineEndY = top;
                                lineStartY = bottom;
                            }
                        } else if (45 == extent) {
                            if (100 == lineType) {
                                lineStartX = p + (left - dx + cumulativeY);
                                lineEndX = left + cumulativeY + p;
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (lineType == 0) {
                                lineStartX = right + dx - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (50 == lineType) {
                                lineStartX = p + cumulativeY + (left - dx);
                                lineEndX = left + (p + cumulativeY);
                                secondStartX = right + dx - (p + cumulativeY);
                                secondEndX = right - (p + cumulativeY);
                                secondEndY = bottom;
                                secondStartY = top;
                                lineEndY = top;
                                lineStartY = bottom;
                            }
                        } else if (-45 == extent) {
                            if (lineType == 0) {
                                lineStartX = right + dx - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (100 == lineType) {
                                lineStartX = p + cumulativeY + (left - dx);
                                lineEndX = left + (p + cumulativeY);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (50 == lineType) {
                                lineStartX = left - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                secondStartX = left + (p + cumulativeY);
                                secondEndX = right + (p + cumulativeY);
                                secondEndY = bottom;
                                secondStartY = top;
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (-50 == lineType) {
                                lineStartX = p + cumulativeY + (left - dx);
                                lineEndX = left + (p + cumulativeY);
                                secondStartX = right + dx - (p + cumulativeY);
                                secondEndX = right - (p + cumulativeY);
                                secondEndY = top;
                                secondStartY = bottom;
                                lineEndY = bottom;
                                lineStartY = top;
                            }
                        } else if (-135 == extent) {
                            if (lineType == 0) {
                                lineStartX = right + dx - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (100 == lineType) {
                                lineStartX = p + (left - dx + cumulativeY);
                                lineEndX = left + cumulativeY + p;
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (50 == lineType) {
                                lineStartX = left - (p + cumulativeY);
                                lineEndX = right - (p + cumulativeY);
                                secondStartX = left + (p + cumulativeY);
                                secondEndX = right + (p + cumulativeY);
                                secondEndY = top;
                                secondStartY = bottom;
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (-50 == lineType) {
                                lineStartX = p + cumulativeY + (left - dx);
                                lineEndX = left + (p + cumulativeY);
                                secondStartX = right + dx - (p + cumulativeY);
                                secondEndX = right - (p + cumulativeY);
                                secondEndY = bottom;
                                secondStartY = top;
                                lineEndY = top;
                                lineStartY = bottom;
                            }
                        }
                        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
                        if (50 == lineType || -50 == lineType) {
                            canvas.drawLine(secondStartX, secondStartY, secondEndX, secondEndY, paint);
                        }
                    }
                    cumulativeY = x + cumulativeY;
                }
            }
            if (-50 == lineType) {
                canvas.drawLine(lineStartX + 1, lineStartY, lineEndX + 1, lineEndY, paint);
                canvas.drawLine(lineStartX + 2, lineStartY, lineEndX + 2, lineEndY, paint);
                canvas.drawLine(secondStartX - 1, secondStartY, secondEndX - 1, secondEndY, paint);
                canvas.drawLine(secondStartX - 2, secondStartY, secondEndX - 2, secondEndY, paint);
            }
        }
        paint.setStrokeWidth(originalStroke);
        paint.setColor(color_);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * extent is an angle in degrees, alignment picks the starting edge for axis-aligned angles,
     * colors holds interleaved color/position stops and color is the end color of the last stop.
     */
    private void drawRotatedBorder(Canvas canvas, Paint paint, int[] colors, float left, float right, float top, float bottom, int extent, int alignment, int color) {
        int[] segment = null;
        float cumulativeX = 0;
        int x = 0;
        // span starts as the height and is kept for 0 and 180, where bands are horizontal.
        float span = Math.abs(bottom - top);
        float dx = Math.abs(right - left);
        float hypotenuse = (float) Math.sqrt(span * span + dx * dx);
        float origin;
        if (extent != 0 && 180 != extent) {
            if (90 != extent && 270 != extent) {
                if (extent > 0 && extent < 90) {
                    // For angles between 0 and 90 the left edge is projected by the diagonal at 90
                    // - extent degrees and slid to the bottom edge. Example: 100 by 100 at extent
                    // 30 gives a3 = left - 122.5 and b3 = top + 70.7, so origin = left - 122.5 -
                    // 29.3 × 1.732 ≈ left - 173.2 and span ≈ 273.2. Lines from (origin, bottom) to
                    // (left, top) rise 100 over 173.2, that is 30 degrees.
                    float a3 = left - (float) (hypotenuse * Math.sin((90 - extent) * Math.PI / 180));
                    float b3 = (float) (hypotenuse * Math.cos((90 - extent) * Math.PI / 180)) + top;
                    if (b3 >= bottom) {
                        origin = (float) ((b3 - bottom) * Math.tan((90 - extent) * Math.PI / 180) + a3);
                    } else {
                        origin = (float) (a3 - (bottom - b3) * Math.tan((90 - extent) * Math.PI / 180));
                    }
                    span = left - origin + dx;
                } else if (extent > 270 && extent < 362) {
                    float a3 = (float) (hypotenuse * Math.sin((90 - (360 - extent)) * Math.PI / 180)) + right;
                    float b3 = (float) (hypotenuse * Math.cos((90 - (360 - extent)) * Math.PI / 180)) + top;
                    if (b3 >= bottom) {
                        origin = (float) (a3 - (b3 - bottom) * Math.tan((90 - (360 - extent)) * Math.PI / 180));
                    } else {
                        origin = (float) ((bottom - b3) * Math.tan((90 - (360 - extent)) * Math.PI / 180) + a3);
                    }
                    span = origin - right + dx;
                } else if (extent > 180 && extent < 270) {
                    float a3 = (float) (hypotenuse * Math.sin((270 - extent) * Math.PI / 180)) + right;
                    float b3 = bottom - (float) (hypotenuse * Math.cos((270 - extent) * Math.PI / 180));
                    if (b3 >= top) {
                        origin = (float) ((b3 - top) * Math.tan((270 - extent) * Math.PI / 180) + a3);
                    } else {
                        origin = (float) (a3 - (top - b3) * Math.tan((270 - extent) * Math.PI / 180));
                    }
                    span = origin - right + dx;
                } else if (extent > 90 && extent < 180) {
                    float a3 = left - (float) (hypotenuse * Math.sin((extent - 90) * Math.PI / 180));
                    float b3 = bottom - (float) (hypotenuse * Math.cos((extent - 90) * Math.PI / 180));
                    if (b3 >= top) {
                        origin = (float) (a3 - (b3 - top) * Math.tan((extent - 90) * Math.PI / 180));
                    } else {
                        origin = (float) ((top - b3) * Math.tan((extent - 90) * Math.PI / 180) + a3);
                    }
                    span = left - origin + dx;
                } else {
                    origin = 0;
                    span = 0;
                }
            } else {
                // 90 and 270 band across the width.
                origin = 0;
                span = dx;
            }
        } else {
            origin = 0;
        }
        float originalStroke = paint.getStrokeWidth();
        int i2 = paint.getColor();
        float borderSize = 8;
        paint.setStrokeWidth(borderSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Off-axis angles draw slanted lines, ±90 and ±270 draw vertical lines, and 0, ±180 and
        // anything at or beyond ±360 draw horizontal lines.
        if (extent != 0 && 180 != extent && -180 != extent && extent < 360 && extent > -360) {
            if (-90 != extent && 90 != extent && -270 != extent && 270 != extent) {
                float lineEndX = 0;
                float lineStartY = 0;
                float lineStartX = 0;
                float lineEndY = 0;
                for (int i3 = 0; i3 <= colors.length - 2; i3 = i3 + 2) {
                    if (i3 == colors.length - 2) {
                        if (colors[i3 + 1] < 65536) {
                            x = (int) Math.ceil(((65536 - colors[i3 + 1])) / 65536f * span);
                            segment = interpolateColors(colors[i3], color, x);
                        } else break;
                    }
                    if (i3 < colors.length - 2) {
                        x = (int) Math.ceil(((colors[i3 + 3] - colors[i3 + 1])) / 65536f * span);
                        segment = interpolateColors(colors[i3], colors[i3 + 2], x);
                    }
                    if (segment != null) {
                        for (int p = 2; p <= segment.length + 1; p = p + 5) {
                            if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                            paint.setColor(segment[p]);
                            // Between 0 and 90 lines start on the bottom edge at origin + d and
                            // end on the top edge at left + d, moving right. From 270 to 362 they
                            // run from origin - d to right - d and move left. Between 180 and 270
                            // they move left with ends swapped top and bottom, and between 90 and
                            // 180 they move right with ends swapped.
                            if (extent > 0 && extent < 90) {
                                lineStartX = p + (origin + cumulativeX);
                                lineEndX = left + cumulativeX + p;
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (extent > 270 && extent < 362) {
                                lineStartX = origin - (p + cumulativeX);
                                lineEndX = right - (p + cumulativeX);
                                lineEndY = top;
                                lineStartY = bottom;
                            } else if (extent > 180 && extent < 270) {
                                lineStartX = origin - (p + cumulativeX);
                                lineEndX = right - (p + cumulativeX);
                                lineEndY = bottom;
                                lineStartY = top;
                            } else if (extent > 90 && extent < 180) {
                                lineStartX = origin + (p + cumulativeX);
                                lineEndX = left + (p + cumulativeX);
                                lineEndY = bottom;
                                lineStartY = top;
                            }
                            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
                        }
                        cumulativeX = x + cumulativeX;
                    }
                }
            } else {
                for (int i3 = 0; i3 <= colors.length - 2; i3 = i3 + 2) {
                    if (i3 == colors.length - 2) {
                        if (colors[i3 + 1] < 65536) {
                            x = (int) Math.ceil(((65536 - colors[i3 + 1])) / 65536f * span);
                            segment = interpolateColors(colors[i3], color, x);
                        } else break;
                    }
                    if (i3 < colors.length - 2) {
                        x = (int) Math.ceil(((colors[i3 + 3] - colors[i3 + 1])) / 65536f * span);
                        segment = interpolateColors(colors[i3], colors[i3 + 2], x);
                    }
                    if (segment != null) {
                        for (int p = 2; p <= segment.length + 1; p = p + 5) {
                            if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                            paint.setColor(segment[p]);
                            // 270 or -270 with alignment 100 draws from the right edge moving
                            // left, and with other alignments from the left edge moving right. 90
                            // or -90 does the reverse: alignment 100 from the left, other
                            // alignments from the right. continue skips the left-edge line.
                            if (-90 != extent && 90 != extent) {
                                if (100 == alignment) {
                                    canvas.drawLine(right - cumulativeX - p, top, right - cumulativeX - p, bottom, paint);
                                    continue;
                                }
                            } else if (100 != alignment) {
                                canvas.drawLine(right - cumulativeX - p, top, right - cumulativeX - p, bottom, paint);
                                continue;
                            }
                            canvas.drawLine(p + (left + cumulativeX), top, left + cumulativeX + p, bottom, paint);
                        }
                        cumulativeX = x + cumulativeX;
                    }
                }
            }
        } else {
            for (int i3 = 0; i3 <= colors.length - 2; i3 = i3 + 2) {
                if (i3 == colors.length - 2) {
                    if (colors[i3 + 1] < 65536) {
                        x = (int) Math.ceil(((65536 - colors[i3 + 1])) / 65536f * span);
                        segment = interpolateColors(colors[i3], color, x);
                    } else break;
                }
                if (i3 < colors.length - 2) {
                    x = (int) Math.ceil(((colors[i3 + 3] - colors[i3 + 1])) / 65536f * span);
                    segment = interpolateColors(colors[i3], colors[i3 + 2], x);
                }
                if (segment != null) {
                    for (int p = 2; p <= segment.length + 1; p = p + 5) {
                        if (p == segment.length || p == segment.length + 1) p = segment.length - 1; else if (p > segment.length + 1) break;
                        paint.setColor(segment[p]);
                        // For 180 and -180, alignment 100 moves lines up from the bottom and 0
                        // moves them down from the top. For 0 and out-of-range angles the
                        // directions are reversed. Other alignments draw nothing here.
                        if (extent != 0 && extent < 360 && extent > -360) {
                            if (100 == alignment) {
                                canvas.drawLine(left, bottom - (p + cumulativeX), right, bottom - (p + cumulativeX), paint);
                            } else if (alignment == 0) {
                                canvas.drawLine(left, top + cumulativeX + p, right, top + cumulativeX + p, paint);
                            }
                        } else if (100 == alignment) {
                            canvas.drawLine(left, top + cumulativeX + p, right, top + cumulativeX + p, paint);
                        } else if (alignment == 0) {
                            canvas.drawLine(left, bottom - (p + cumulativeX), right, bottom - (p + cumulativeX), paint);
                        }
                    }
                    cumulativeX = x + cumulativeX;
                }
            }
        }
        paint.setStrokeWidth(originalStroke);
        paint.setColor(i2);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Splits 0xRRGGBB into red, green and blue and drops alpha: 0x80FF8000 gives [255, 128, 0].
     */
    private static int[] toRgbComponents(int val) {
        return new int[]{(((0xff0000 & val) >> 16)), (((0xff00 & val) >> 8)), (0x0000ff & val)};
    }

    /**
     * Takes the default axis's padding record, then the group style's label-info padding; null
     * when neither has one.
     */
    protected static IndexRecord resolveFill(Series trace) {
        IndexRecord pat;
        CellStyle primary = trace.getDefaultAxis();
        pat = primary.getPadding();
        if (pat == null) {
            CellStyle secondary = trace.getSeriesGroup().getStyle().getLabelInfo();
            if (secondary != null) {
                pat = secondary.getPadding();
            } else {
                pat = null;
            }
        }
        return pat;
    }

    /**
     * Same two-step lookup for the link record, which also tolerates a missing default axis; null
     * when neither source has one.
     */
    protected static ValueRecord resolveBorder(Series trace) {
        ValueRecord fill;
        CellStyle primary = trace.getDefaultAxis();
        if (primary != null) {
            fill = primary.getLink();
        } else {
            fill = null;
        }
        if (fill == null) {
            CellStyle secondary = trace.getSeriesGroup().getStyle().getLabelInfo();
            if (secondary != null) {
                fill = secondary.getLink();
            } else {
                fill = null;
            }
        }
        return fill;
    }

    // Linear RGB gradient of the given length; out-of-range components become 0x000fffff
    private int[] interpolateColors(int leftColor, int rightColor, int steps) {
        // Fewer than 3 steps return null. The two ends are stored exactly as given, alpha
        // included, while interior samples are opaque, and integer division truncates toward zero.
        // Example: 0x000000 to 0x0000FF over 5 steps gives stepCount 3 and blues 85, 170 and 255
        // before the end color, so the last interior sample repeats the end RGB.
        int[] result = null;
        int[] leftRgb = toRgbComponents(leftColor);
        int[] rightRgb = toRgbComponents(rightColor);
        if (steps >= 3 && leftRgb != null && rightRgb != null) {
            result = new int[steps];
            result[0] = leftColor;
            result[result.length - 1] = rightColor;
            int stepCount = steps - 2;
            int rStep = rightRgb[0] - leftRgb[0];
            int gStep = rightRgb[1] - leftRgb[1];
            int bStep = rightRgb[2] - leftRgb[2];
            for (int i = 1; i < result.length - 1; i++) {
                int nextR = leftRgb[0] + rStep * i / stepCount;
                int nextG = leftRgb[1] + gStep * i / stepCount;
                int nextB = leftRgb[2] + bStep * i / stepCount;
                if (nextR >= 0 && nextR <= 255 && nextG >= 0 && nextG <= 255 && nextB >= 0 && nextB <= 255) {
                    result[i] = 0xFF000000 | (nextR << 16) | (nextG << 8) | nextB;
                } else {
                    result[i] = 0x000fffff;
                }
            }
        }
        return result;
    }

    /**
     * Returns the palette color for the resolved border's style, or 0 when there is no border.
     * Unlike getDefaultColor, no alpha is added here.
     */
    public final int getBorderColor(Series trace, PaletteSource palette) {
        ValueRecord border = resolveBorder(trace);
        if (border != null) {
            return palette.getColor(border.getStyle());
        } else return 0;
    }

    // Paints a cell area according to its fill type: tiled picture, gradient, stretched picture or solid color
    public final void drawStyledCell(Canvas canvas, Paint paint, Chart trace, ShapeProperties props, float left, float right, float top, float bottom) {
        int fillColor = 0;
        // All settings come from one property map keyed by Integer ids. The cached picture and its
        // saved image key sit under keys offset from the same id, which lets the picture branch
        // store and find them again.
        short id = StyleIds.TickFontId;
        byte[] src = (byte[]) props.getValue(Integer.valueOf(id));
        Bitmap bitmap = (Bitmap) props.getValue(Integer.valueOf(0xff000 + id));
        Integer savedBitmapKey = (Integer) props.getValue(Integer.valueOf(0xff0000 + id));
        Integer backgroundColor = (Integer) props.getValue(Integer.valueOf(StyleIds.TitleFontId));
        Integer baseColor = (Integer) props.getValue(Integer.valueOf(StyleIds.BackgroundId));
        Integer secondaryColor = (Integer) props.getValue(Integer.valueOf(StyleIds.LabelFontId));
        Integer spacing = (Integer) props.getValue(Integer.valueOf(StyleIds.AxisFontId));
        Integer lineStyle = (Integer) props.getValue(Integer.valueOf(StyleIds.LineStyleId));
        // An absent line style defaults to 100, an alignment value the gradient painters accept.
        if (lineStyle == null) lineStyle = 100;
        Integer lineWidth = (Integer) props.getValue(Integer.valueOf(StyleIds.LineWidthId));
        // The stored width is in units of 65536, and integer division keeps the whole part, so
        // 2949120 gives 45. Absent, it becomes -1, and the angle-based painters draw nothing for
        // that value.
        if (lineWidth != null) lineWidth = lineWidth / 65536; else lineWidth = -1;
        Integer pointColor = (Integer) props.getValue(Integer.valueOf(StyleIds.PointColorId));
        int[] colors = (int[]) props.getValue(Integer.valueOf(StyleIds.PlotColorId));
        Integer markerSize = (Integer) props.getValue(Integer.valueOf(StyleIds.FillPatternId));
        // The -1 defaults never match the fixed corner patterns, so the corner-based painters fall
        // back to rings when these are missing.
        if (markerSize == null) markerSize = -1;
        Integer markerSize2 = (Integer) props.getValue(Integer.valueOf(StyleIds.GlowId));
        if (markerSize2 == null) markerSize2 = -1;
        Integer markerSize3 = (Integer) props.getValue(Integer.valueOf(StyleIds.ShadowId));
        if (markerSize3 == null) markerSize3 = -1;
        Integer markerSize4 = (Integer) props.getValue(Integer.valueOf(StyleIds.BorderStyleId));
        if (markerSize4 == null) markerSize4 = -1;
        Integer bgColor = (Integer) props.getValue(Integer.valueOf(StyleIds.BubbleColorId));
        int color;
        // The start color is resolved from the title-font id and is 0 when absent.
        if (backgroundColor != null) color = ChartBitmaps.resolveColor(trace, backgroundColor); else color = 0;
        // When bit 8 of bgColor is set and a base color exists, the end color is derived from the
        // start color's 24-bit value, shaded by bits 16 to 23 of baseColor, and bit 0x100 picks
        // subtraction. Example: start 0x0000FF with shade 128 gives 255 - 128 × 1 = 0x00007F;
        // start 0 with shade 0 on the other branch gives 255 × 65793 = 0xFFFFFF. Otherwise
        // baseColor is resolved directly, and the end color stays 0 when absent.
        if (bgColor != null) {
            if ((bgColor & 8) == 8 && baseColor != null) {
                if ((baseColor & 0x100) == 256) {
                    int base = 0xffffff & color;
                    fillColor = base - ((baseColor & 0xff0000) >> 16) * (base / 255);
                } else {
                    int base = 0xffffff & color;
                    fillColor = base + (255 - ((baseColor & 0xff0000) >> 16)) * ((16777215 - base) / 255);
                }
            } else if (baseColor != null) {
                fillColor = ChartBitmaps.resolveColor(trace, baseColor);
            }
        } else if (baseColor != null) fillColor = ChartBitmaps.resolveColor(trace, baseColor);
        // This two-entry start/end pair feeds the painters that take no stop list.
        int[] segment = new int[]{color, fillColor};
        if (secondaryColor != null) {
            // Type 1 tiles the picture: columns and rows are rounded up and the loops are
            // inclusive, so one extra row and column are tried, and tiles starting below the area
            // are skipped. Example: a 250 by 100 area with a 100 by 40 tile loops 4 by 4 and skips
            // row 3 at y = 120. A new ARGB_4444 bitmap is composed on every call and drawn once at
            // (left, top).
            if (secondaryColor == 1 && bitmap != null) {
                float innerWidth = bitmap.getWidth();
                float innerHeight = bitmap.getHeight();
                float outerWidth = right - left;
                float outerHeight = bottom - top;
                int columns = (int) Math.ceil((outerWidth / innerWidth));
                int rows = (int) Math.ceil((outerHeight / innerHeight));
                Bitmap output = Bitmap.createBitmap((int) Math.ceil(outerWidth), (int) Math.ceil(outerHeight), Bitmap.Config.ARGB_4444);
                Canvas outputCanvas = new Canvas();
                outputCanvas.setBitmap(output);
                for (int row = 0; row <= rows; row++) {
                    for (int col = 0; col <= columns; col++) {
                        float x = col * innerWidth;
                        float y = row * innerHeight;
                        if (!(y > outerHeight) && !(y + innerHeight < 0.0F)) {
                            if (0.0F > outerWidth || y > outerHeight) {
                                break;
                            }
                            outputCanvas.drawBitmap(bitmap, x, y, paint);
                        }
                    }
                }
                canvas.drawBitmap(output, left, top, paint);
            }
            // Types 2 and 3 draw a stretched picture; type 1 also enters this branch but matches
            // none of the painters, so only its tiles are drawn.
            if (secondaryColor != 3 && secondaryColor != 2) {
                // With a nonzero pointColor and at least two stop entries: 5 draws corner boxes, 7
                // slanted bands and 6 rings with stops. With any colors otherwise: 4 rotated
                // bands, 7 slanted bands, 6 corner arcs, 5 corner boxes and 0 a solid rectangle.
                if (pointColor != null && pointColor != 0 && colors != null && colors.length > 1) {
                    if (secondaryColor == 5) {
                        drawLineBorder(canvas, paint, left, right, top, bottom, lineStyle, segment, colors, markerSize, markerSize3, markerSize4, markerSize2, fillColor);
                    } else if (secondaryColor == 7) {
                        drawSlantedBorder(canvas, paint, colors, left, right, top, bottom, lineWidth, lineStyle, fillColor);
                    } else if (secondaryColor == 6) drawDoubleBorder(canvas, paint, colors, left, right, top, bottom, lineStyle, true, fillColor);
                } else if (colors != null && colors.length > 0) {
                    // With no stop list, 7 draws diagonal bands between the start and end colors,
                    // 6 draws stopless rings over the same pair, 5 draws corner boxes from the
                    // pair and 0 a solid rectangle using spacing as its alpha.
                    if (secondaryColor == 4) drawRotatedBorder(canvas, paint, colors, left, right, top, bottom, lineWidth, lineStyle, fillColor); else if (secondaryColor == 7) drawSlantedBorder(canvas, paint, colors, left, right, top, bottom, lineWidth, lineStyle, fillColor); else if (secondaryColor == 6) drawCornerArcs(canvas, paint, left, right, top, bottom, lineStyle, colors, markerSize, markerSize3, markerSize4, markerSize2, fillColor); else if (secondaryColor == 5) drawLineBorder(canvas, paint, left, right, top, bottom, lineStyle, segment, colors, markerSize, markerSize3, markerSize4, markerSize2, fillColor); else if (secondaryColor == 0) fillRect(canvas, paint, color, left, right, top, bottom, spacing);
                } else if (secondaryColor == 7) drawDiagonalBorder(canvas, paint, segment, left, right, top, bottom, lineWidth, lineStyle); else if (secondaryColor == 6) drawDoubleBorder(canvas, paint, segment, left, right, top, bottom, lineStyle, false, fillColor); else if (secondaryColor == 5) drawLineBorder(canvas, paint, left, right, top, bottom, lineStyle, segment, colors, markerSize, markerSize3, markerSize4, markerSize2, fillColor); else if (secondaryColor == 0) fillRect(canvas, paint, color, left, right, top, bottom, spacing);
            } else {
                // The picture is looked up by its saved key. On a miss the bytes pass through
                // repairBitmapBytes, are decoded under a fresh key, and the key is written back
                // into props so the next call reuses the decoded image instead of decoding again.
                // If there is still no bitmap, trace.laidOut is set.
                short grpRef2 = StyleIds.TickFontId;
                Bitmap gradient = null;
                if (savedBitmapKey != null) {
                    gradient = trace.getContext().getImageSource().getBitmap(savedBitmapKey);
                }
                if (gradient == null) {
                    src = ChartBitmaps.repairBitmapBytes(src);
                    // Post-increment hands out the current value and bumps the shared counter, so
                    // each decode gets its own key.
                    int key = bitmapKey++;
                    trace.getContext().getImageSource().decodeInto(key, src);
                    props.setValue(Integer.valueOf(0xff0000 + grpRef2), Integer.valueOf(key));
                    gradient = trace.getContext().getImageSource().getBitmap(key);
                }
                if (gradient != null) {
                    Rect dst = new Rect();
                    // Float bounds are truncated to ints, and the null source rectangle scales the
                    // whole picture into dst.
                    dst.set(((int) left), (int) top, (int) right, (int) bottom);
                    canvas.drawBitmap(gradient, null, dst, paint);
                } else trace.laidOut = true;
            }
        }
    }

    /**
     * A null marker draws nothing. A marker with a shade gets the styled fill clipped to the
     * rectangle. Otherwise the rectangle is filled with the border's foreground color and, only
     * when position is nonzero, outlined with the link color.
     */
    protected final void drawCellBackground(Canvas canvas, Paint paint, Chart trace, CellRef2 marker, float left, float right, float top, float bottom) {
        if (marker != null) {
            boolean selected = false;
            ShapeProperties props = marker.getShade();
            if (props != null) selected = true;
            if (selected) {
                canvas.save();
                canvas.clipRect(left, top, right, bottom);
                drawStyledCell(canvas, paint, trace, props, left, right, top, bottom);
                canvas.restore();
            }
            if (!selected) {
                int color = 0;
                if (marker.getLink() != null) {
                    // Style 77 maps to opaque black; otherwise adding 0xff000000 gives full alpha
                    // to a palette value that has no alpha bits. With no link the outline color
                    // stays 0.
                    if (marker.getLink().getStyle() == 77) color = 0xFF000000; else color = 0xff000000 + trace.getPalette().getColor(marker.getLink().getStyle());
                }
                int color2 = 0;
                if (marker.getBorder() != null) {
                    // Foreground 77 maps to opaque black and 78 to opaque white. Without a border
                    // the fill color stays 0, which is fully transparent.
                    if (marker.getBorder().getForegroundIndex() == 77) {
                        color2 = 0xFF000000;
                    } else if (marker.getBorder().getForegroundIndex() == 78) {
                        color2 = 0xFFFFFFFF;
                    } else {
                        color2 = 0xff000000 + trace.getPalette().getColor(marker.getBorder().getForegroundIndex());
                    }
                }
                paint.setColor(color2);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(left, top, right, bottom, paint);
                if (marker.position != 0) {
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    public final void drawCellFrame(Canvas canvas, Paint paint, Series trace, BarRecord rule, ShapeProperties props, Chart chart, short layer, float x3, float y3) {
        // A null rule is replaced by the group style's margin record; any exception while reaching
        // it leaves the rule null, which still draws the default marker.
        try {
            if (rule == null) {
                CellStyle primary = trace.getSeriesGroup().getStyle().getLabelInfo();
                if (primary != null) {
                    rule = primary.getMargin();
                }
            }
        } catch (Exception e) {
            rule = null;
        }
        if (rule == null || rule.visible) {
            short id;
            // The marker id follows the layer. Layers 0 and 10 give 1, swapped to 2 (diamond);
            // layer 1 gives 2, swapped to 1 (square); layer 7 gives 8 (circle). Layer 9 gives 10
            // and layer 11 gives 12, which match no shape, so nothing is drawn for them.
            if (layer % 10 == 0) id = (short) ((layer + 1) % 10); else id = (short) (layer + 1);
            if (id == 1) id = 2; else if (id == 2) id = 1;
            drawSymbol(canvas, paint, props, chart, x3, y3, id);
        } else {
            // For a hidden rule, its rotation value is used directly as the marker id, and zero
            // draws nothing.
            if (rule.rotation != 0) {
                drawSymbol(canvas, paint, props, chart, x3, y3, rule.rotation);
            }
        }
    }

    public final int getFontColor(Series trace, PaletteSource palette, Short layer) {
        int color;
        LabelStyle border = null;
        // The layer's own shade is tried first; its title-font value decides the color before any
        // border is consulted.
        CellStyle dataTable = trace.axisFor(layer);
        if (dataTable != null) {
            ShapeProperties props = dataTable.getShade();
            if (props != null) {
                Integer baseColor = (Integer) props.getValue(Integer.valueOf(StyleIds.TitleFontId));
                if (baseColor != null) {
                    // A high byte other than 0x08 is resolved through ColorTables, with alpha
                    // added by toArgbColor when the result has none. A high byte of 0x08 makes the
                    // low byte a palette index whose color is returned without added alpha:
                    // 0x08000005 reads palette entry 5.
                    if ((baseColor & 0xff000000) != 0x08000000) {
                        color = ColorTables.resolveColorIndex(baseColor);
                        if ((0xFF000000 & color) == 0) {
                            color = ColorTables.toArgbColor(color);
                        }
                        return color;
                    }
                    int index = (baseColor & 0xff);
                    return palette.getColor((short) index);
                }
            }
        }
        // Without a usable shade, the layer's border is used, else the group style's label-info
        // border.
        CellStyle axis = trace.axisFor(layer);
        LabelStyle axisBorder;
        if (axis != null) {
            axisBorder = axis.getBorder();
        } else {
            axisBorder = null;
        }
        if (axisBorder != null) {
            border = axisBorder;
        } else {
            CellStyle dataTable2 = trace.getSeriesGroup().getStyle().getLabelInfo();
            if (dataTable2 != null) {
                border = dataTable2.getBorder();
            }
        }
        // A null layer takes the axis's column span and is then offset into the palette: span 3
        // reads entry 27.
        if (layer == null) {
            layer = dataTable.getColumnSpan();
        }
        short fontStyle;
        if (border != null) {
            fontStyle = border.getForegroundIndex();
            // A bold border, no border at all, or foreground 77 or 78 all use palette entry layer
            // + 24 with full alpha; any other foreground index is looked up directly with full
            // alpha added.
            if (border.isBold()) {
                short vec = (short) (layer + 24);
                return 0XFF000000 + palette.getColor(vec);
            }
        } else {
            fontStyle = 78;
        }
        if (fontStyle == 78 || fontStyle == 77) {
            short vec = (short) (layer + 24);
            return 0XFF000000 + palette.getColor(vec);
        } else return 0XFF000000 + palette.getColor(border.getForegroundIndex());
    }

    public final int getDefaultColor(Series trace, PaletteSource palette, Short layer) {
        short color;
        CellStyle dataTable = trace.axisFor(layer);
        // The border comes from resolveBorder's two-step lookup; dataTable is used only to fill in
        // a null layer.
        ValueRecord border = resolveBorder(trace);
        if (layer == null) {
            // A null layer becomes the column span plus 8, so span 2 gives 10 and the fallback
            // reads palette entry 34.
            layer = dataTable.getColumnSpan();
            layer = (short) (layer + 8);
        }
        if (border != null) {
            color = border.getStyle();
            // A visible border, a missing border, or style 77 or 78 all use palette entry layer +
            // 24; any other style is looked up directly. Both results get full alpha added.
            if (border.isVisible()) {
                short vec = (short) (layer + 24);
                return 0XFF000000 + palette.getColor(vec);
            }
        } else {
            color = 78;
        }
        if (color == 78 || color == 77) {
            short vec = (short) (layer + 24);
            return 0XFF000000 + palette.getColor(vec);
        } else return 0XFF000000 + palette.getColor(color);
    }
}
