/*
 * Static helpers that turn line and underline styles into Android drawing objects. linePath
 * chooses by underline type: wavy types go through wavyPath or zigzagPath, double types draw the
 * single form twice, offset perpendicular using lineAngle, and the rest are straight. dashEffect
 * and borderDashEffect build width-scaled dash patterns, applyStyle sets up a Paint from a
 * LineFormat2 with fixed intervals, and toProps turns a LineFormat2 into a LineFormat with numeric
 * dash and arrow codes.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public final class LineRenderer {
    private static float dashUnit = 8.0f;

    private static float dashGap = 24.0f;

    /**
     * Doubles the unit for the seven heavy variants, e.g. dashHeavy with 1.5 gives 3.0; any other
     * type, null included, returns the unit unchanged.
     */
    public static float heavyScale(UnderlineType type, float unit) {
        return (type == UnderlineType.dashHeavy || type == UnderlineType.dashLongHeavy || type == UnderlineType.dotDashHeavy || type == UnderlineType.dotDotDashHeavy || type == UnderlineType.dottedHeavy || type == UnderlineType.heavy || type == UnderlineType.wavyHeavy) ? unit * 2.0f : unit;
    }

    /**
     * Only horizontal or vertical segments get a path; diagonal ones return null. The 0.1 floor on
     * width keeps the step above zero so the loop advances.
     */
    private static Path wavyPath(int startX, int startY, int endX, int endY, float width) {
        Path path = null;

        if (startY == endY) {
            float y = startY;

            float start = startX;
            float end = endX;

            if (start > end) {
                float temp = start;
                start = end;
                end = temp;
            }

            float waveWidth = Math.max(0.1f, width);

            path = new Path();

            float x = start;

            path.moveTo(x, y);

            float amplitude = waveWidth * 2.0f;
            float step = waveWidth * 2.0f;

            // Each pass adds a peak twice the width high and a return to the baseline, advancing
            // four widths, and only adds vertices strictly before end. Example, width 1 from 0 to
            // 10: (2, y+2), (4, y), (6, y+2), (8, y); at x=8 nothing passes the test, so the wave
            // stops short of end.
            for (; x < end; x += step * 2.0f) {
                if (x + step < end) {
                    path.lineTo(x + step, y + amplitude);
                }

                if (step * 2.0f + x < end) {
                    path.lineTo(step * 2.0f + x, y);
                }
            }
        } else if (startX == endX) {
            path = zigzagPath(startX, startY, endY, Math.max(0.1f, width));
        }

        return path;
    }

    /**
     * Wavy styles return whatever wavyPath gives, which is null for a diagonal line.
     */
    public static Path linePath(UnderlineType style, float width, int startX, int startY, int endX, int endY) {
        Path path = new Path();

        if (style == UnderlineType.wavy || style == UnderlineType.wavyHeavy) {
            path = wavyPath(startX, startY, endX, endY, width);
        } else if (style == UnderlineType.wavyDbl || style == UnderlineType.dbl) {
            // Double styles recurse with their single form: wavyDbl draws two wavy lines, dbl two
            // straight ones through the sng case.
            UnderlineType type = (style == UnderlineType.wavyDbl) ? UnderlineType.wavy : UnderlineType.sng;

            path.addPath(linePath(type, width, startX, startY, endX, endY));

            // lineAngle puts dx first in atan2, so cos and sin give a perpendicular offset: from
            // (0,0) to (10,0) the angle is pi/2 and with width 1.5 the copy sits at y = (int) 3.0
            // = 3; a vertical line gets angle 0 and shifts right.
            double angle = lineAngle(startX, startY, endX, endY);

            // the second line is shifted by twice the width
            int gapX = (int) (startX + Math.cos(angle) * width * 2);
            int gapY = (int) (startY + Math.sin(angle) * width * 2);

            int endGapX = (int) (endX + Math.cos(angle) * width * 2);
            int endGapY = (int) (endY + Math.sin(angle) * width * 2);

            path.addPath(linePath(type, width, gapX, gapY, endGapX, endGapY));
        } else {
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
        }

        return path;
    }

    /**
     * Dash is twice the width and gap is that dash but at least 1, e.g. width 0.25 gives 0.5 and
     * 1. Dot uses one dash, Dash two, LgDash four, and the dash-dot kinds a double dash followed
     * by one or two dots; Solid and None return null. Phase is 1.
     */
    public static PathEffect dashEffect(LineDashStyle style, float width) {
        float dashLength = width * 2.0f;
        float gapLength = Math.max(dashLength, 1.0f);

        DashPathEffect effect = null;

        if (style == LineDashStyle.LineStyle_Dot || style == LineDashStyle.LineStyle_SysDot) {
            effect = new DashPathEffect(new float[] {dashLength, gapLength, dashLength, gapLength}, 1.0f);
        } else if (style == LineDashStyle.LineStyle_Dash || style == LineDashStyle.LineStyle_SysDash) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, 2.0f * dashLength, gapLength}, 1.0f);
        } else if (style == LineDashStyle.LineStyle_LgDash) {
            effect = new DashPathEffect(new float[] {4.0f * dashLength, gapLength, 4.0f * dashLength, gapLength}, 1.0f);
        } else if (style == LineDashStyle.LineStyle_DashDot || style == LineDashStyle.LineStyle_SysDashDot) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, dashLength, gapLength}, 1.0f);
        } else if (style == LineDashStyle.LineStyle_LgDashDotDot || style == LineDashStyle.LineStyle_SysDashDotDot) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, dashLength, gapLength, dashLength, gapLength}, 1.0f);
        } else if (style == LineDashStyle.LineStyle_LgDashDot) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, dashLength, gapLength}, 1.0f);
        }

        return effect;
    }

    /**
     * A null style leaves the paint untouched. Unlike dashEffect, the intervals here are fixed
     * lengths that don't scale with the stroke width, and the path effect is always replaced, so
     * solid and none clear any earlier dash.
     */
    public static void applyStyle(Paint paint, LineFormat2 style) {
        if (style != null) {
            int color = style.getColor().getArgb();

            // Forces full opacity, so DEFAULT's transparent 0x00FFFFFF is drawn as 0xFFFFFFFF.
            color |= 0xFF000000;

            paint.setColor(color);

            paint.setStrokeWidth(style.getWidth());

            float[] intervals;

            // getStyle must not be null here, since switching on a null enum throws
            // NullPointerException.
            switch (style.getStyle()) {
                case LineStyle_Solid:
                    intervals = null;
                    break;

                case LineStyle_SysDash:
                case LineStyle_Dash:
                    intervals = new float[] {5.0f, 5.0f};
                    break;

                case LineStyle_SysDot:
                case LineStyle_Dot:
                    intervals = new float[] {2.5f, 5.0f};
                    break;

                case LineStyle_SysDashDot:
                case LineStyle_DashDot:
                    intervals = new float[] {12.5f, 5.0f, 2.5f, 5.0f};
                    break;

                case LineStyle_SysDashDotDot:
                    intervals = new float[] {12.5f, 5.0f, 2.5f, 5.0f, 2.5f, 5.0f};
                    break;

                case LineStyle_LgDash:
                    intervals = new float[] {10.0f, 5.0f};
                    break;

                case LineStyle_LgDashDot:
                    intervals = new float[] {25.0f, 5.0f, 2.5f, 5.0f};
                    break;

                case LineStyle_LgDashDotDot:
                    intervals = new float[] {25.0f, 5.0f, 2.5f, 5.0f, 2.5f, 5.0f};
                    break;

                case LineStyle_None:
                    intervals = null;
                    break;

                default:
                    intervals = null;
                    break;
            }

            if (intervals == null) {
                paint.setPathEffect(null);
            } else {
                paint.setPathEffect(new DashPathEffect(intervals, 0.0f));
            }
        }
    }

    /**
     * Maps dash styles to codes 0 to 10; LineStyle_None has no case and keeps 0, like Solid. The
     * color is read first, so it must be non-null. Arrows are set only for ends that exist,
     * passing type, length and width codes in that order.
     */
    public static LineFormat toProps(LineFormat2 value) {
        int dashStyle = 0;

        LineFormat props = new LineFormat(value.getColor().getArgb(), value.getWidth());

        LineDashStyle style = value.getStyle();

        switch (style) {
            case LineStyle_Solid:
                dashStyle = 0;
                break;
            case LineStyle_SysDash:
                dashStyle = 1;
                break;
            case LineStyle_SysDot:
                dashStyle = 2;
                break;
            case LineStyle_SysDashDot:
                dashStyle = 3;
                break;
            case LineStyle_SysDashDotDot:
                dashStyle = 4;
                break;
            case LineStyle_Dot:
                dashStyle = 5;
                break;
            case LineStyle_Dash:
                dashStyle = 6;
                break;
            case LineStyle_LgDash:
                dashStyle = 7;
                break;
            case LineStyle_DashDot:
                dashStyle = 8;
                break;
            case LineStyle_LgDashDot:
                dashStyle = 9;
                break;
            case LineStyle_LgDashDotDot:
                dashStyle = 10;
                break;
        }

        props.setDashStyle(dashStyle);

        if (value.getHeadEnd() != null) {
            props.setHeadArrow(value.getHeadEnd().getTypeCode(), value.getHeadEnd().getLengthCode(), value.getHeadEnd().getWidthCode());
        }

        if (value.getTailEnd() != null) {
            props.setTailArrow(value.getTailEnd().getTypeCode(), value.getTailEnd().getLengthCode(), value.getTailEnd().getWidthCode());
        }

        return props;
    }

    /**
     * Same arithmetic as dashEffect, keyed by underline type; each heavy type shares its light
     * pattern, and types with no branch, such as sng or the wavy ones, return null.
     */
    public static PathEffect borderDashEffect(UnderlineType style, float width) {
        float dashLength = width * 2.0f;
        float gapLength = Math.max(dashLength, 1.0f);

        DashPathEffect effect = null;

        if (style == UnderlineType.dotted || style == UnderlineType.dottedHeavy) {
            effect = new DashPathEffect(new float[] {dashLength, gapLength, dashLength, gapLength}, 1.0f);
        } else if (style == UnderlineType.dash || style == UnderlineType.dashHeavy) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, 2.0f * dashLength, gapLength}, 1.0f);
        } else if (style == UnderlineType.dashLong || style == UnderlineType.dashLongHeavy) {
            effect = new DashPathEffect(new float[] {4.0f * dashLength, gapLength, 4.0f * dashLength, gapLength}, 1.0f);
        } else if (style == UnderlineType.dotDash || style == UnderlineType.dotDashHeavy) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, dashLength, gapLength}, 1.0f);
        } else if (style == UnderlineType.dotDotDash || style == UnderlineType.dotDotDashHeavy) {
            effect = new DashPathEffect(new float[] {2.0f * dashLength, gapLength, dashLength, gapLength, dashLength, gapLength}, 1.0f);
        }

        return effect;
    }

    public static Path straightPath(int startX, int startY, int endX, int endY) {
        Path path = new Path();

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        return path;
    }

    /**
     * Takes atan2 with the x difference as the first argument, so 0 points along +y and pi/2 along
     * +x; linePath depends on this order for its perpendicular offset.
     */
    public static double lineAngle(int startX, int startY, int endX, int endY) {
        return Math.atan2((float) (endX - startX), (float) (endY - startY));
    }

    /**
     * Vertical form of the wave: the ends are ordered so y grows, and each pass steps out to x
     * plus twice the width and back, advancing four widths. Example, width 1 from 0 to 10: (x+2,
     * 2), (x, 4), (x+2, 6), (x, 8).
     */
    private static Path zigzagPath(float x, float sy, float ey, float width) {
        float startY = sy;
        float endY = ey;

        if (startY > endY) {
            float temp = sy;
            startY = ey;
            endY = temp;
        }

        Path path = new Path();

        float y = startY;

        path.moveTo(x, y);

        float step = width * 2.0f;

        for (; y < endY; y += step * 2.0f) {
            if (y + step < endY) {
                path.lineTo(x + step, y + step);
            }

            if (step * 2.0f + y < endY) {
                path.lineTo(x, step * 2.0f + y);
            }
        }

        return path;
    }
}
