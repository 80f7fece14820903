/*
 * Builds android.graphics.Path outlines for a line between two points, chosen by an integer shape
 * code. A shape is a plain segment, two parallel copies of a segment or sawtooth, or a zig-zag
 * sawtooth for horizontal or vertical lines only. createPath calls itself to build each copy of a
 * doubled shape and uses angle to place the second one. clampSize is a separate helper that limits
 * a size to the range 24 to 48.
 */
package unnamed;

import android.graphics.Path;

/**
 * This class holds static methods to generate Path objects
 * describing various line shapes.
 */
public final class PathShapes
{
    /**
     * Returns the outline for the shape code. Codes not listed return the obtained path with no
     * segments, and sawtooth codes 15 and 16 return null for a line that is neither horizontal nor
     * vertical.
     */
    public static Path createPath(int shape, float lineWidth,
                                              float x1, float y1, float x2, float y2)
    {
        Path p = RectFactory.obtainPath();
        switch (shape)
        {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            {
                // set a starting point
                p.moveTo(x1, y1);

                // draw a line from the starting point to point (x2, y2)
                p.lineTo(x2, y2);
                break;
            }
            case 3:
            case 17:
            {
                // two parallel lines, the second offset by twice the line width
                p = new Path();
                // Shape 17 doubles the sawtooth (code 15) and shape 3 doubles the plain segment
                // (code 1).
                int type = 1;
                if (shape == 17)
                    type = 15;
                Path base = createPath(type, lineWidth, x1, y1, x2, y2);
                // A null base, from a diagonal sawtooth, leaves p as an empty new Path rather than
                // null.
                if (base == null)
                    break;
                p.addPath(base);
                double theta = angle(x1, y1, x2, y2);

                // The second copy is shifted by (cos θ, sin θ) · 2 · lineWidth. For a line from
                // (0,0) to (10,0), angle returns π/2, so the shift is (0, 2 · lineWidth).
                p.addPath(createPath(type, lineWidth, (float) (x1 + Math.cos(theta) * lineWidth * 2.0),
                        (float) (y1 + Math.sin(theta) * lineWidth * 2.0),
                        (float) (x2 + Math.cos(theta) * lineWidth * 2.0),
                        (float) (Math.sin(theta) * lineWidth * 2.0 + y2)));
                break;
            }
            case 15:
            case 16:
            {
                // sawtooth line; only horizontal and vertical lines are supported
                p = null;
                if (y1 == y2)
                {
                    // horizontal line
                    if (!(x1 > x2))
                    {
                        float temp = x1;
                        x1 = x2;
                        x2 = temp;
                    }

                    final float MIN_LINE_WIDTH = 0.1f;
                    // Raising widths below 0.1 keeps the step positive, so the loop always
                    // advances, even for zero or negative widths.
                    float dotRadius = Math.max(MIN_LINE_WIDTH, lineWidth);

                    p = RectFactory.obtainPath();
                    p.moveTo(x2, y1);
                    float dotDiameter = dotRadius * 2;
                    // Each pass covers one tooth of width 2 · dotDiameter. With lineWidth 1 a
                    // tooth runs from x2 to a peak at (x2+2, y1+2) and back to (x2+4, y1). A peak
                    // or valley is added only if it lies strictly left of the right end, so a
                    // final partial tooth is dropped.
                    for (; x2 < x1; x2 += 2 * dotDiameter)
                    {
                        // paint the peak
                        float peakRadius = dotDiameter;
                        if (peakRadius + x2 < x1)
                        {
                            p.lineTo(x2 + peakRadius, y1 + dotDiameter);
                        }

                        // paint the valley
                        float valleyRadius = dotDiameter;
                        if (valleyRadius * 2 + x2 < x1)
                        {
                            p.lineTo(x2 + valleyRadius * 2, y1);
                        }
                    }
                }
                else if (x1 == x2)
                {
                    // vertical line
                    if (!(y1 > y2))
                    {
                        float temp = y1;
                        y1 = y2;
                        y2 = temp;
                    }

                    p = RectFactory.obtainPath();
                    p.moveTo(x1, y2);
                    // Vertical teeth use the same 0.1 floor on lineWidth and peak toward +x.
                    float dudiameter = Math.max(0.1f, lineWidth) * 2;
                    // Each pass covers 2 · dudiameter along y, and a peak or valley at or past the
                    // lower end is omitted, as in the horizontal case.
                    for (; y2 < y1; y2 += 2 * dudiameter)
                    {
                        // paint the peak
                        float peakRadius = dudiameter;
                        if (peakRadius + y2 < y1)
                        {
                            p.lineTo(x1 + peakRadius, y2 + peakRadius);
                        }

                        // paint the valley
                        float valleyRadius = dudiameter;
                        if (valleyRadius * 2 + y2 < y1)
                        {
                            p.lineTo(x1, y2 + valleyRadius * 2);
                        }
                    }
                }

                break;
            }
            default:
                break;
        }

        return p;
    }

    /**
     * Truncates toward zero, then clamps to 24 to 48: 30.9 gives 30, 10 gives 24 and 60 gives 48.
     */
    public static int clampSize(float size)
    {
        int min = 24;
        int max = 48;
        return Math.min(max, Math.max(min, (int) size));
    }

    static double angle(float x1, float y1, float x2, float y2)
    {
        // atan2 receives (dx, dy), so the result is measured from the +y axis: 0 for a line along
        // +y and π/2 for one along +x.
        return Math.atan2(x2 - x1, y2 - y1);
    }
}
