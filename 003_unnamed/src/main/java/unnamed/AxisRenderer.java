/*
 * Draws chart axes onto an Android Canvas in two geometries, chosen for each section of the
 * chart's series map by the element type of that section's style. For LegendFlagsRecord and
 * AxisFlagsRecord sections it draws spokes from the centre of the layout's body rectangle, one per
 * data point, with polygon rings, radial ticks and labels around the rim. For other sections it
 * draws straight axis lines, ticks, category or value labels, titles and grid lines, placed from
 * the PanelLayout's bounds and scale factors. drawPlot and drawSeries are the only public entry
 * points, and they route to the private helpers. Colour, text size, alignment and stroke style
 * live on the one Paint passed through every call and are mostly left changed on return, so the
 * order of calls decides how later lines and text look.
 */
package unnamed;

import static android.graphics.Paint.Align.CENTER;
import static android.graphics.Paint.Align.LEFT;
import static android.graphics.Paint.Align.RIGHT;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own. Every helper reads geometry from the chart's PanelLayout and
 * draws straight onto the Canvas it is given, so this class keeps nothing between calls.
 */
public final class AxisRenderer extends CellBorderRenderer {
    /**
     * Writes a numeric label at each step from min to max on the spoke that points straight up
     * from (ox, oy); a visible value of 0 draws nothing. The angle expression is 2π·0/360 = 0, so
     * the sine term is 0 and the cosine term is 1: x stays at ox and y rises by (i-min)·scale/2.
     * With min 0, max 10, step 2 and scale 20, labels sit at oy, oy-20, and so on up to oy-100.
     */
    private void drawScaleLabels(Canvas c, Paint p, double ox, double oy, float scale, double min, double max, double step, boolean direct, short visible) {
        if (visible!=0) {
            // The step must be positive. drawAxes, the caller, replaces steps below 1e-10 by 1, so
            // this loop always advances.
            for (double i=min; i<=max; i+=step) {
                float xx = (float)(ox+(i-min)*scale/2*Math.sin(2*Math.PI*0/360));
                float yy = (float)(oy-(i-min)*scale/2*Math.cos(2*Math.PI*0/360));

                // The direct flag goes unchanged to the inherited formatValue; drawAxes passes the
                // layout's reversed or altReversed flag here.
                String str = formatValue(i, direct);

                // The colour is saved so the black text colour set below does not stay on the
                // shared Paint. Text size, typeface, anti-aliasing and right alignment do stay
                // after the loop.
                int gca;
                gca = p.getColor();

                // Text settings are set again on every label.
                p.setTextSize(15);
                p.setAntiAlias(true);
                p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                p.setColor(Color.BLACK);
                p.setTextAlign(RIGHT);

                // Right alignment puts the end of the text 5 px left of the spoke, and the 4 px
                // drop on the baseline brings the 15 px text roughly level with the value's point.
                c.drawText(str, xx-5, yy+4, p);

                p.setColor(gca);

            }
        }
    }
    /**
     * Draws one short tick at (x, y). direct picks the axis orientation: 0 and 1 give vertical
     * ticks for a horizontal axis, and 2 and 3 give horizontal ticks for a vertical axis, with 1
     * and 3 mirroring 0 and 2. Type 1 and type 2 run 8 px to opposite sides, type 3 crosses the
     * axis 4 px each way, and any other type draws nothing. Canvas y grows downward, so direct 0
     * with type 1 goes from (x, y) up to (x, y-8).
     */
    private static void drawTick(Canvas c, Paint p, float x, float y, short type, byte direct) {
        switch (direct) {
            case 0:
                if (type==1) {
                    c.drawLine(x, y,
                            x, y-8, p);
                }
                if (type==2) {
                    c.drawLine(x, y,
                            x, y+8, p);
                }
                if (type==3) {
                    c.drawLine(x, y-4,
                            x, y+4, p);
                }
                break;
            // Mirror of case 0: type 1 now points down and type 2 points up; type 3 is the same
            // crossing tick.
            case 1:
                if (type==1) {
                    c.drawLine(x, y,
                            x, y+8, p);
                }
                if (type==2) {
                    c.drawLine(x, y,
                            x, y-8, p);
                }
                if (type==3) {
                    c.drawLine(x, y-4,
                            x, y+4, p);
                }
                break;
            // Horizontal ticks: type 1 runs 8 px right of the axis and type 2 runs 8 px left.
            case 2:
                if (type==1) {
                    c.drawLine(x, y,
                            x+8, y, p);
                }
                if (type==2) {
                    c.drawLine(x, y,
                            x-8, y, p);
                }
                if (type==3) {
                    c.drawLine(x-4, y,
                            x+4, y, p);
                }
                break;
            // Mirror of case 2. A direct value outside 0 to 3 matches no case and draws nothing.
            case 3:
                if (type==1) {
                    c.drawLine(x, y,
                            x-8, y, p);
                }
                if (type==2) {
                    c.drawLine(x, y,
                            x+8, y, p);
                }
                if (type==3) {
                    c.drawLine(x-4, y,
                            x+4, y, p);
                }
                break;
        }
    }
    /**
     * Draws ticks and label text along one axis of a straight-axis chart. The axis kind picks the
     * values: a date category axis walks integers from its minimum to its maximum by its major
     * count, a plain category axis walks its label list, and an AutoScaleAxis walks doubles by its
     * major step. horz selects the primary or alternate layout fields, and left tells the left
     * axis from the right one. A data-labels join index of 0 hides the text, and a join index of 2
     * moves it to the far side of the body.
     */
    private void drawAxisLabels(Canvas c, Paint p, Axis a, PanelLayout l,
                                 boolean horz, boolean left, float xx, float yy, float keyScale, float keyWidthScale, float primaryRatio, float lineScale, ChartElement type, Chart ch) {

        // A null axis, or a title label whose content height is 5, draws nothing. With no title
        // label or no content, the height counts as 0 and drawing goes ahead.
        if (a!=null) {

            short ltp;
            ltp = 0;

            AxisLabel acl = a.getTitleLabel();
            if (acl != null) {
                ValueRecord gca = acl.getContent();
                ltp = (gca != null) ? gca.getHeight() : 0;
            }

            // The tick style comes from the data labels' dash index. When there are no data labels
            // it stays 0, which drawTick treats as no tick.
            LineStyle lineFormat = a.getDataLabels();
            short majorType=0;
            if (lineFormat!=null) {
                majorType = lineFormat.getDashIndex();
            }

            if (ltp!=5) {
                if (a instanceof CategoryAxis) {
                    CategoryAxis ca = (CategoryAxis) a;
                    if (ca.isDateAxis()) {

                        // Date axes label integer positions; st must be positive for the loops
                        // below to advance.
                        int md = ca.getMinValue();
                        int mx = ca.getMaxValue();
                        int st = ca.getMajorCount();
                        short ddl = ca.getPeriodType();

                        int j;

                        // The label rotation follows how many labels there are, using integer
                        // division. Min 0, max 60 and step 5 give 12 and turn the text to -90°;
                        // max 30 gives 6 and -60°; 5 or fewer stay upright.
                        if (mx!=md) {
                            if ((mx-md)/st>10) {
                                j=-90;
                            } else if ((mx-md)/st>5) {
                                j=-60;
                            } else {
                                j=0;
                            }
                        } else {
                            j=0;
                        }

                        if (horz) {
                            if (l.horizontal) {
                                // Horizontal layout: the axis is a vertical column at xx +
                                // primaryRatio·keyScale, with labels to its left. Ticks mark band
                                // edges at yy-(i+1)·keyScale and labels sit mid-band at
                                // yy-(i+0.5)·keyScale; with yy 400, keyScale 20 and i 2, the tick
                                // is at 340 and the label at 350.
                                float xxx = xx+primaryRatio*keyScale;
                                p.setTextAlign(RIGHT);
                                // The loop bounds are inclusive, so md 0, mx 10 and st 5 give
                                // three labels, at 0, 5 and 10.
                                for (int i = md; i<=mx; i+=st) {
                                    // direct 2 makes type-1 ticks point right, into the body, from
                                    // this left-side axis.
                                    drawTick(c, p, xxx, yy-(i+1)*keyScale, majorType, (byte)2);

                                    // A join index of 0 keeps the tick but skips the text.
                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    boolean exp = l.expanded;
                                    if (type instanceof SeriesFlags ||
                                            type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            exp = l.expanded;
                                        }
                                    }

                                    float yyy = yy-(i+.5f)*keyScale;

                                    String str = formatDate(i, ddl);

                                    // save and restore scope the translate and rotate, so the
                                    // rotation pivots on the label anchor and does not carry into
                                    // later drawing; drawRotatedText does the same.
                                    c.save();
                                    c.translate(xxx-4, yyy);
                                    c.rotate(j);
                                    c.drawText(str, 0, 0, p);
                                    c.restore();
                                }
                            } else {
                                // Vertical-bar layout: the axis runs along y = yy -
                                // primaryRatio·keyWidthScale, and centred labels hang 16 px below
                                // it.
                                float yyy = yy-primaryRatio*keyWidthScale;
                                p.setTextAlign(CENTER);
                                for (int i = md; i<=mx; i+=st) {
                                    // Ticks mark band starts at xx + i·keyScale. With direct 0,
                                    // type-1 ticks point up into the body.
                                    drawTick(c, p, xx+i*keyScale, yyy, majorType, (byte)0);

                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    boolean exp = l.expanded;

                                    float xxx;
                                    // Most types centre the label in its band, but SeriesFlags and
                                    // AxisLineRecord without an overlay put it on the tick. With
                                    // xx 50, keyScale 30 and i 2, that is 125 against 110.
                                    if (type instanceof SeriesFlags ||
                                            type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            xxx = xx+(i+.5f)*keyScale;
                                            exp = l.expanded;
                                        } else {
                                            xxx = xx+i*keyScale;

                                        }
                                    } else {
                                        xxx = xx+(i+.5f)*keyScale;
                                    }

                                    String str = formatDate(i, ddl);

                                    c.save();
                                    // The 16 px drop puts the baseline below the tick, which is at
                                    // most 8 px long.
                                    c.translate(xxx, yyy+16);
                                    c.rotate(j);
                                    c.drawText(str, 0, 0, p);
                                    c.restore();
                                }
                            }
                        } else {
                            // Alternate horizontal layout: labels go left-aligned at the body's
                            // right edge. Here the join-index test comes before drawTick, so
                            // hidden text also hides its tick.
                            if (l.altHorizontal) {
                                float xxx = l.bodyRect.right;
                                p.setTextAlign(LEFT);
                                for (int i = md; i<=mx; i+=st) {
                                    float yyy = yy-(i+1)*keyScale;

                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    drawTick(c, p, xxx, yyy, majorType, (byte)2);

                                    // The label y follows the same rule as the x offset in the
                                    // vertical-bar case: mid-band, or on the band edge for
                                    // SeriesFlags and AxisLineRecord without an overlay.
                                    float yyyy = 0;
                                    if (type instanceof SeriesFlags
                                            || type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            yyyy = yy-(i+.5f)*keyScale;
                                        } else {
                                            yyyy = yy-i*keyScale;
                                        }
                                    } else {
                                        yyyy = yy-(i+.5f)*keyScale;
                                    }
                                    boolean exp = l.expanded;
                                    c.drawText(formatDate(i, ddl), xxx, yyyy, p);

                                }
                            } else {
                                // Alternate vertical layout: ticks run along the body's top edge,
                                // offset by one band (xx + (i+1)·keyScale).
                                float yyy = l.bodyRect.top;
                                p.setTextAlign(CENTER);
                                for (int i = md; i<=mx; i+=st) {
                                    drawTick(c, p, xx + (i+1)*keyScale, yyy, majorType, (byte)0);

                                    if (ca.getDataLabels()!=null && ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    float xxx;
                                    if (type instanceof SeriesFlags || type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            xxx = xx+(i+.5f)*keyScale;
                                        } else {
                                            xxx = xx+i*keyScale;
                                        }
                                    } else {
                                        xxx = xx+(i+.5f)*keyScale;
                                    }

                                    boolean exp = l.expanded;

                                    String str = formatDate(i, ddl);

                                    c.save();
                                    // Labels sit 16 px above the top edge, clear of ticks that
                                    // reach 8 px.
                                    c.translate(xxx, yyy-16);
                                    c.rotate(j);
                                    c.drawText(str, 0, 0, p);
                                    c.restore();
                                }
                            }
                        }
                    } else {
                        // Plain category axis: one tick and one label for each entry in the label
                        // list, placed from the body rectangle rather than from xx and yy.
                        double ratio = primaryRatio;
                        RectBounds rect = l.bodyRect;
                        List<String> labels = ca.getLabels();
                        int labCount = labels.size();
                        // The data-range font sets the text colour. A stored 0, which as an ARGB
                        // int is fully transparent, is replaced by black.
                        FontStyle fp = ca.dataRange;
                        if (fp!=null) {
                            if (fp!=null) {
                                p.setColor(fp.color);
                            }
                            if (fp.color==0) {
                                p.setColor(Color.BLACK);
                            }
                        }

                        // An empty label list ends the method after the colour change, so no ticks
                        // are drawn either.
                        if (labCount==0) {
                            return;
                        }

                        if (horz) {
                            if (l.horizontal) {

                                // The x of the vertical axis column. In the primary case this
                                // matches the axis line that drawSeries draws at leftBound +
                                // primaryRatio·keyWidthScale.
                                float xxx = (float)(xx + ratio*keyWidthScale);

                                p.setTextAlign(RIGHT);
                                for (int i = 0; i<labCount; i++) {

                                    float yyy;
                                    // AxisLineRecord ticks start on the bottom edge (i·keyScale),
                                    // while other types start one band up. With bottom 500 and
                                    // keyScale 25, i 0 gives 500 against 475.
                                    if (type instanceof AxisLineRecord) {
                                        yyy = rect.bottom-i*keyScale;
                                    } else {
                                        yyy = rect.bottom-(i+1)*keyScale;
                                    }

                                    drawTick(c, p, xxx, yyy, majorType, (byte)2);

                                    float yyyy;
                                    if (type instanceof SeriesFlags || type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            yyyy = rect.bottom-(i+.5f)*keyScale;
                                        } else {
                                            yyyy = rect.bottom-i*keyScale;
                                        }
                                    } else {
                                        yyyy = rect.bottom-(i+.5f)*keyScale;
                                    }

                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    String str = labels.get(i);

                                    // Join index 2 puts left-aligned text 4 px right of the body;
                                    // otherwise the text ends 4 px left of the axis. The alignment
                                    // is set on every pass because the other branch may have
                                    // changed it for the previous label.
                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==2) {
                                        p.setTextAlign(LEFT);
                                        c.drawText(str, rect.right+4, yyyy, p);
                                    } else {
                                        p.setTextAlign(RIGHT);
                                        c.drawText(str, xxx-4, yyyy, p);
                                    }
                                }
                            } else {

                                float yyy;

                                // The y of the horizontal category axis. These four types, and any
                                // other type when the chart has no overlay, use yy -
                                // ratio·keyWidthScale; other types with an overlay sit on the
                                // body's bottom edge.
                                if (type instanceof LegendFlagsRecord
                                        || type instanceof AxisFlagsRecord
                                        || type instanceof DataPointRecord
                                        || type instanceof AxisLineRecord) {
                                    yyy = (float)(yy - ratio*keyWidthScale);
                                } else if (ch.getOverlay()!=null) {
                                    yyy = rect.bottom;
                                } else {
                                    yyy = (float)(yy - ratio*keyWidthScale);
                                }

                                p.setTextAlign(CENTER);
                                for (int i = 0; i<labCount; i++) {

                                    float xxx;

                                    // AxisLineRecord ticks start at the left edge, while other
                                    // types start one band in.
                                    if (type instanceof AxisLineRecord) {
                                        xxx = rect.left + i*keyScale;
                                    } else {
                                        xxx = rect.left + (i+1)*keyScale;
                                    }

                                    // SeriesFlags ticks are shifted back one band, so they fall at
                                    // rect.left + i·keyScale. These are the same band edges where
                                    // SeriesFlags labels sit without an overlay.
                                    if (type instanceof SeriesFlags) {
                                        drawTick(c, p, xxx-keyScale, yyy, majorType, (byte)0);
                                    } else {
                                        drawTick(c, p, xxx, yyy, majorType, (byte)0);
                                    }

                                    float xxxx;
                                    if (type instanceof SeriesFlags || type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            xxxx = rect.left + (i+.5f)*keyScale;
                                        } else {
                                            xxxx = rect.left + i*keyScale;
                                        }
                                    } else {
                                        xxxx = rect.left + (i+.5f)*keyScale;
                                    }

                                    if (ca.getDataLabels()!=null && ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    String str = labels.get(i);

                                    // Join index 2 puts the text 16 px above the body; otherwise
                                    // it goes 16 px below the axis line.
                                    if (ca.getDataLabels()!=null && ca.getDataLabels().getJoinIndex()==2) {
                                        c.drawText(str, xxxx, rect.top-16, p);
                                    } else {
                                        c.drawText(str, xxxx, yyy+16, p);
                                    }
                                }
                            }
                        } else {
                            // Alternate horizontal layout: ticks and left-aligned labels at the
                            // body's right edge, with the same tick and label offsets as the
                            // primary horizontal case.
                            if (l.altHorizontal) {
                                float xxx = rect.right;
                                p.setTextAlign(LEFT);
                                for (int i = 0; i<labCount; i++) {

                                    float yyy;
                                    if (type instanceof AxisLineRecord) {
                                        yyy = rect.bottom-i*keyScale;
                                    } else {
                                        yyy = rect.bottom-(i+1)*keyScale;
                                    }

                                    drawTick(c, p, xxx, yyy, majorType, (byte)2);

                                    float yyyy;
                                    if (type instanceof SeriesFlags || type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            yyyy = rect.bottom-(i+.5f)*keyScale;
                                        } else {
                                            yyyy = rect.bottom-i*keyScale;
                                        }
                                    } else {
                                        yyyy = rect.bottom-(i+.5f)*keyScale;
                                    }

                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    c.drawText(labels.get(i), xxx, yyyy, p);
                                }
                            } else {
                                // Alternate vertical layout: ticks along the body's top edge and
                                // labels 16 px above it.
                                float yyy = rect.top;
                                p.setTextAlign(CENTER);
                                for (int i = 0; i<labCount; i++) {

                                    float xxx;

                                    if (type instanceof AxisLineRecord) {
                                        xxx = rect.left + i*keyScale;
                                    } else {
                                        xxx = rect.left + (i+1)*keyScale;
                                    }

                                    if (type instanceof SeriesFlags) {
                                        drawTick(c, p, xxx-keyScale, yyy, majorType, (byte)0);
                                    } else {
                                        drawTick(c, p, xxx, yyy, majorType, (byte)0);
                                    }

                                    if (ca.getDataLabels()!=null &&
                                            ca.getDataLabels().getJoinIndex()==0) {
                                        continue;
                                    }

                                    float xxxx;
                                    if (type instanceof SeriesFlags || type instanceof AxisLineRecord) {
                                        if (ch.getOverlay()!=null) {
                                            xxxx = rect.left + (i+.5f)*keyScale;
                                        } else {
                                            xxxx = rect.left + i*keyScale;
                                        }
                                    } else {
                                        xxxx = rect.left + (i+.5f)*keyScale;
                                    }

                                    c.drawText(labels.get(i), xxxx, yyy-16, p);
                                }
                            }
                        }
                    }
                } else if (a instanceof AutoScaleAxis) {
                    // Value axis: one tick at every major step from minValue to maxValue, each
                    // placed at value·scale from the layout's zero bound.
                    AutoScaleAxis av = (AutoScaleAxis) a;

                    double k1 = av.maxValue;
                    double kk = av.minValue;
                    double k2 = av.majorStep;

                    // A step below 1e-10 becomes 1, since a zero step would never move i past k1.
                    k2 = (k2<1.0E-10) ? 1 : k2;

                    boolean direct;
                    FontStyle fp = av.dataRange;
                    if (fp!=null) {
                        if (fp!=null) {
                            p.setColor(fp.color);
                        }
                        if (fp.color==0) {
                            p.setColor(Color.BLACK);
                        }
                    }

                    if (horz) {
                        // direct is true when the axis runs horizontally. The left axis is
                        // horizontal when l.horizontal is false, and the right axis when it is
                        // true.
                        direct = left ? !l.horizontal : l.horizontal;

                        float x1 = l.leftBound;
                        float y1 = l.bottomBound;
                        // lrBound is 9 px left of leftBound and anchors right-aligned labels on a
                        // vertical axis.
                        float lrBound = l.leftBound-9;
                        float mb = l.bottomBound;

                        boolean rev = l.reversed;
                        // Pixels per value unit: keyScale for the left axis and keyWidthScale for
                        // the right one.
                        float kkk = left ? keyScale : keyWidthScale;
                        RectBounds e = ch.getLayout().bodyRect;
                        // A non-zero type code for the axis's category name hands formatting to
                        // the chart context. Otherwise the inherited formatValue formats the
                        // number with the reversed flag.
                        int bb = ch.getContext().getTypeCode(av.categoryName);

                        if (direct) {
                            p.setTextAlign(CENTER);
                            // The y of the axis: the left axis sits at y1 -
                            // primaryRatio·keyWidthScale and the right one at y1 -
                            // lineScale·keyScale.
                            float yyy = left ? (float)(y1-primaryRatio*keyWidthScale) : y1-lineScale*keyScale;

                            float labelY;
                            // The label y is the same for all ticks: 16 px above the body when the
                            // join index is 2, and 16 px below the axis otherwise.
                            if (av.getDataLabels()!=null &&
                                    av.getDataLabels().getJoinIndex()==2) {
                                labelY = e.top-16;
                            } else {
                                labelY = yyy+16;
                            }

                            // With kk 0, k1 100, k2 20, x1 60 and kkk 4, ticks land at x 60, 140,
                            // 220, 300, 380 and 460.
                            for (double i = kk; i<=k1; i+=k2) {
                                float xxx = (float)(x1+kkk*i);

                                drawTick(c, p, xxx, yyy, majorType, (byte)0);

                                if (av.getDataLabels()!=null
                                        && av.getDataLabels().getJoinIndex()==0) {
                                    continue;
                                }

                                String format = (bb!=0) ? ch.getContext().formatValue(av.categoryName, i, l.expanded)
                                        : formatValue(i, rev);

                                c.drawText(format, xxx, labelY, p);
                            }
                        } else {
                            // Vertical value-axis labels are left-aligned 4 px right of the body
                            // for join index 2. Otherwise they are right-aligned at lrBound plus
                            // lineScale·keyScale.
                            float xxx;
                            if (av.getDataLabels()!=null &&
                                    av.getDataLabels().getJoinIndex()==2) {
                                p.setTextAlign(LEFT);
                                xxx = e.right+4;
                            } else {
                                p.setTextAlign(RIGHT);
                                xxx = lrBound+lineScale*keyScale;
                            }

                            // yyy holds the x of the vertical axis column, x1 +
                            // lineScale·keyScale. The tick y is mb - kkk·i, so mb 400, kkk 3 and
                            // value 50 give 250.
                            float yyy = x1+lineScale*keyScale;
                            for (double i = kk; i<=k1; i+=k2) {
                                float yyyy = (float)(mb-kkk*i);

                                drawTick(c, p, yyy, yyyy, majorType, (byte)2);

                                if (av.getDataLabels()!=null
                                        && av.getDataLabels().getJoinIndex()==0) {
                                    continue;
                                }

                                String format = (bb!=0) ? ch.getContext().formatValue(av.categoryName, i, l.expanded)
                                        : formatValue(i, rev);

                                c.drawText(format, xxx, yyyy, p);
                            }
                        }
                    } else {
                        // Secondary axis drawn from the alternate layout fields, with its
                        // orientation chosen by altHorizontal in the same way as direct above.
                        direct = left ? !l.altHorizontal : l.altHorizontal;

                        float x1 = l.altLeftBound;
                        float y1 = l.altBottomBound;
                        float rb= l.bodyRect.right;
                        float tb = l.bodyRect.top;
                        float kkk = left ? keyScale : keyWidthScale;
                        boolean rev = l.altReversed;
                        int bb = ch.getContext().getTypeCode(av.categoryName);

                        if (direct) {
                            p.setTextAlign(CENTER);

                            // Horizontal secondary axis along the body's top edge. direct 1 makes
                            // type-1 ticks point down into the body, and labels sit 10 px above
                            // the edge.
                            float yyy = tb;
                            double ln = k2;

                            for (double i = kk; i<=k1; i+=ln) {
                                float xxx = (float)(x1+kkk*i);

                                drawTick(c, p, xxx, yyy, majorType, (byte)1);

                                if (av.getDataLabels()!=null && av.getDataLabels().getJoinIndex()==0) {
                                    continue;
                                }

                                float yyyy = tb-10;

                                String str = (bb!=0) ? ch.getContext().formatValue(av.categoryName, i, ch.getLayout().expanded)
                                        : formatValue(i, rev);
                                c.drawText(str, xxx, yyyy, p);
                            }
                        } else {
                            // Vertical secondary axis along the body's right edge. Labels start 8
                            // px to its right, and y is y1 - kkk·i, measured from altBottomBound.
                            float xxx = rb;
                            float kkkk = kkk;
                            double ln = k2;

                            p.setTextAlign(LEFT);

                            for (double i = kk; i<=k1; i+=ln) {
                                float yyy = (float)(y1-kkkk*i);

                                // direct 3 gives a horizontal tick; type 3 crosses the right edge
                                // by 4 px each way.
                                drawTick(c, p, xxx, yyy, majorType, (byte)3);
                                if (av.getDataLabels()!=null && av.getDataLabels().getJoinIndex()==0) {
                                    continue;
                                }
                                float xxxx = rb+8;

                                String str = (bb!=0) ? ch.getContext().formatValue(av.categoryName, i, ch.getLayout().expanded)
                                        : formatValue(i, rev);
                                c.drawText(str, xxxx, yyy, p);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Draws one axis line in the title label's style. A content height of 5 skips the line, and a
     * null label draws with whatever the Paint already holds.
     */
    private void drawStyledLine(Canvas c, Paint p, AxisLabel acl, float x, float y, float x1, float y1) {
        if (acl != null) {
            ValueRecord fp = acl.getContent();
            short format = (fp != null) ? fp.getHeight()
                    : (short) 0;
            if (format == 5) {
                return;
            }
            applyLineStyle(p, acl);
        }
        c.drawLine(x, y, x1, y1, p);
    }
    /**
     * Draws ticks across each spoke at every step from min to max. Spoke k points at angle a,
     * measured clockwise from straight up because x adds sin a and y subtracts cos a; the point
     * for value i lies (i-min)·scale/2 from the centre. The tick direction (sin(90-a), cos(90-a))
     * = (cos a, sin a) is perpendicular to the spoke: at a = 0, minor type 1 goes 5 px right, type
     * 2 goes 5 px left, and type 3 spans from 5 px left to 8 px right. Major types 1 and 2 match
     * the minor ones, and major type 3 draws nothing.
     */
    private void drawRadialTicks(Canvas c, Paint p, Chart ch,
                                 double xx, double yy, short major, short minor,
                                 float scale, double min, double max, double step) {

        int count = getMaxPointCount(ch);

        // Angle between spokes: 5 points give 72°.
        float cAngle = (float)(360f/(float)count);
        float a = 0;
        for (int k = 0; k<count; k++) {
            for (double i = min; i<=max; i+=step) {

                float xxx = (float)(xx+(i-min)*scale/2*Math.sin(Math.PI*a/180));
                float yyy = (float)(yy-(i-min)*scale/2*Math.cos(Math.PI*a/180));

                // Skips the exact value 0 after computing its point. With min 0, that point is the
                // centre, where all spokes meet.
                if (i==0) {
                    continue;
                }

                if (minor==1) {
                    c.drawLine(xxx, yyy,

                            (float)(xxx+5*Math.sin(Math.PI*(90-a)/180)),
                            (float)(yyy+5*Math.cos(Math.PI*(90-a)/180)), p);
                }
                if (minor==2) {
                    c.drawLine(xxx, yyy,

                            (float)(xxx-5*Math.sin(Math.PI*(90-a)/180)),
                            (float)(yyy-5*Math.cos(Math.PI*(90-a)/180)), p);
                }
                if (minor==3) {
                    c.drawLine((float)(xxx-5*Math.sin(Math.PI*(90-a)/180)),
                            (float)(yyy-5*Math.cos(Math.PI*(90-a)/180)),

                            (float)(xxx+8*Math.sin(Math.PI*(90-a)/180)),

                            (float)(yyy+8*Math.cos(Math.PI*(90-a)/180)), p);
                }

                if (major==1) {
                    c.drawLine(xxx, yyy,

                            (float)(xxx+5*Math.sin(Math.PI*(90-a)/180)),
                            (float)(yyy+5*Math.cos(Math.PI*(90-a)/180)), p);
                }
                if (major==2) {
                    c.drawLine(xxx, yyy,

                            (float)(xxx-5*Math.sin(Math.PI*(90-a)/180)),
                            (float)(yyy-5*Math.cos(Math.PI*(90-a)/180)), p);
                }
            }
            a+=cAngle;
        }
    }
    /**
     * Draws the radial axes in order: spokes for both plots, then ticks and numeric labels up the
     * top spoke for pl's right axis, then the left axis's labels around the rim. The left axis
     * must be a non-null CategoryAxis, since it is cast and read directly.
     */
    private void drawAxes(Canvas c, Paint p, Chart ch, PlotArea pl) {
        PanelLayout l = ch.getLayout();
        PlotArea pa = ch.getPrimaryPlot();
        PlotArea pb = ch.getSecondaryPlot();
        drawAxisLine(c, p, ch, pa, l);
        // The secondary plot may be null; drawAxisLine checks for that.
        drawAxisLine(c, p, ch, pb, l);

        // horz only picks l.reversed or l.altReversed for the labels; both branches below use the
        // same centre.
        boolean horz = pl.getTickStep()==0;

        AutoScaleAxis av;
        Axis ay = pl.getRightAxis();

        if (ay!=null) {
            short ltp;
            ltp = 0;

            AxisLabel acl = ay.getTitleLabel();
            if (acl != null) {
                ValueRecord gca = acl.getContent();
                ltp = (gca != null) ? gca.getHeight() : 0;
            }

            short majorType=0;
            short minorType=0;

            // The major tick type comes from the dash index and the minor type from the cap index.
            // Both default to 0, for which drawRadialTicks draws nothing.
            LineStyle lineFormat = ay.getDataLabels();
            if (lineFormat!=null) {
                majorType = lineFormat.getDashIndex();
                minorType = lineFormat.getCapIndex();
            }

            if (ltp!=5) {
                if (ay instanceof AutoScaleAxis) {
                    av = (AutoScaleAxis) ay;

                    double maxValue = av.maxValue;
                    double minValue = av.minValue;
                    double majorStep = av.majorStep;
                    double halfStep = av.halfStep;

                    // Labels show by default; a join index of 0 makes drawScaleLabels skip them.
                    short fv = 1;
                    if (av.getDataLabels()!=null) {
                        fv = av.getDataLabels().getJoinIndex();
                    }
                    PanelLayout rect = ch.getLayout();
                    RectBounds bodyRect = rect.bodyRect;
                    // cty is pixels per value unit across the full height, or across the width
                    // when that is narrower. Points use cty/2, so the maximum reaches the edge of
                    // the inscribed circle: height 300, width 400 and range 0 to 100 give cty 3,
                    // which puts 50 at 75 px, half of the 150 px radius.
                    float cty = (float)(rect.bodyRect.height()/(maxValue-minValue));

                    if (rect.bodyRect.width()<rect.bodyRect.height()) {
                        cty = rect.bodyRect.width()/(float)(maxValue-minValue);
                    }

                    // Steps below 1e-10 become 1 so the tick and label loops advance.
                    majorStep = (majorStep<1.0E-10) ? 1 : majorStep;
                    halfStep = (halfStep<1.0E-10) ? 1 : halfStep;
                    if (horz) {

                        float xx = bodyRect.left+bodyRect.width()/2;
                        float yy = bodyRect.top+bodyRect.height()/2;

                        drawAutoScaleTicks(c, p, ch, av, xx, yy,
                                majorType, minorType, cty, minValue, maxValue, majorStep, halfStep);
                        // Labels are drawn after the ticks, with the reversed flag for the chosen
                        // orientation and fv as the visibility switch.
                        drawScaleLabels(c, p, xx, yy, cty, minValue, maxValue, majorStep,
                                l.reversed, fv);
                    } else {

                        float xx = bodyRect.left+bodyRect.width()/2f;
                        float yy = bodyRect.top+bodyRect.height()/2f;

                        drawAutoScaleTicks(c, p, ch, av, xx, yy,
                                majorType, minorType, cty, minValue, maxValue, majorStep, halfStep);
                        drawScaleLabels(c, p, xx, yy, cty, minValue, maxValue, majorStep,
                                l.altReversed, fv);
                    }
                }
            }
        }
        // Category labels around the rim.
        CategoryAxis ca = (CategoryAxis) pl.getLeftAxis();
        AxisLabel acl = ca.getTitleLabel();
        if (acl!=null) {
            ValueRecord gca = acl.getContent();
            // A content height of 5 skips the rim labels. Without a title label they are skipped
            // too, since everything below is inside this block.
            short ltp = (gca!=null)?gca.getHeight():0;
            if (ltp==5) {
                return;
            }

            applyLineStyle(p, acl);

            RectBounds bodyRect = l.bodyRect;

            List<String> labels = ca.getLabels();
            int lCount = labels.size();

            double xxx = bodyRect.left+bodyRect.width()/2f;
            double yyy = bodyRect.top+bodyRect.height()/2f;
            // Labels sit on the circle inscribed in the body, whose radius is half the shorter
            // side.
            float radius = (float) (bodyRect.height()/2f);

            if (bodyRect.width()<bodyRect.height()) {
                radius = (float) (bodyRect.width()/2f);
            }

            int count = getMaxPointCount(ch);

            // Label angles step by 360 divided by the point count, not by the label count, so the
            // labels line up with the spokes that drawAxisLine draws.
            float cAngle = (float)(360f/(float)count);

            float a = 0;

            // 8 sp is converted to pixels with the system display metrics, then truncated to an
            // int.
            p.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, Resources.getSystem().getDisplayMetrics()));

            int clr1 = p.getColor();
            p.setColor(Color.BLACK);

            if (lCount!=0) {
                for (int i = 0; i<lCount; i++) {

                    // The rim point for this label, clockwise from the top like the spokes.
                    double xx = xxx+radius*Math.sin(Math.PI*a/180);
                    double yy = yyy-radius*Math.cos(Math.PI*a/180);

                    String str = labels.get(i);

                    // Text is placed off the rim by angle. At 0° it is centred 10 px above, at
                    // 180° centred 10 px below; on the right-hand side it is left-aligned 10 px
                    // out, and on the left-hand side right-aligned 10 px out. With 4 points the
                    // labels fall at 0, 90, 180 and 270°; with 7 points, 51.43° apart, no label
                    // lands exactly on 180°, so only the top one is centred.
                    if (a==0) {
                        p.setTextAlign(CENTER);
                        c.drawText(str, (float)xx, (float)(yy-10), p);
                    }

                    if (a==180) {
                        p.setTextAlign(CENTER);
                        c.drawText(str, (float)xx, (float)(yy+10), p);
                    }

                    if (a>0&&a<180) {
                        p.setTextAlign(LEFT);
                        c.drawText(str, (float)(xx+10), (float)yy, p);
                    }

                    if (a>180&&a<360) {
                        p.setTextAlign(RIGHT);
                        c.drawText(str, (float)(xx-10), (float)yy, p);
                    }

                    a+=cAngle;
                }
            }

            // Restores the colour saved before the black label text; the text size and alignment
            // set above stay.
            p.setColor(clr1);
        }
    }
    /**
     * Draws the ring grids of a radial chart for pl's right axis, which is cast to AutoScaleAxis.
     * step1 is the body's shorter side, passed from drawSeries, so ct is pixels per value unit and
     * drawGridCircles halves it for the radius. The minor label's pass draws rings at majorStep
     * and the major label's pass at halfStep. A label with no content counts as height 5 and draws
     * no rings.
     */
    private void drawTickMarks(Canvas c, Paint p, Chart ch, PlotArea pl, double step1) {
        PanelLayout l = ch.getLayout();
        Axis ay;
        if (pl!=null && (ay = pl.getRightAxis())!=null) {
            AutoScaleAxis av = (AutoScaleAxis) ay;
            double ct = step1/(av.maxValue-av.minValue);
            double maxValue = av.maxValue;
            double minValue = av.minValue;
            double majorStep = av.majorStep;

            AxisLabel acl = av.getMinorLabel();
            if (acl != null) {
                ValueRecord fp = acl.getContent();
                short format = (fp != null) ? fp.getHeight()
                        : (short) 5;
                // The style is applied only when the content exists, since applyLineStyle reads
                // that content.
                if (fp != null) {
                    applyLineStyle(p, acl);
                }
                drawGridCircles(c, p, ch, format, (float) ct, l, majorStep, minValue, maxValue);
            }

            acl = av.getMajorLabel();
            if (acl != null) {
                double halfStep = av.halfStep;

                ValueRecord fp = acl.getContent();
                short format = (fp != null) ? fp.getHeight()
                        : (short) 5;
                if (fp != null) {
                    applyLineStyle(p, acl);
                }
                drawGridCircles(c, p, ch, format, (float) ct, l, halfStep, minValue, maxValue);
            }
        }
    }
    /**
     * Sets 15 px black text and picks the primary scales when the plot's tick step is 0, the
     * alternate scales otherwise. It then labels the left axis and the right axis with them; xx
     * and yy are the layout's leftBound and bottomBound.
     */
    private void drawAxisContent(Canvas c, Paint p, Chart ch, PlotArea pl, ChartElement type) {
        p.setTextSize(15);
        p.setColor(Color.BLACK);

        PanelLayout l = ch.getLayout();
        float xx = (float) (l.leftBound);
        float yy = (float) (l.bottomBound);
        float keyScale;
        float keyWidthScale;
        float primaryRatio;
        boolean horz = pl.getTickStep()==0;
        float lineScale;
        primaryRatio = (float) l.primaryRatio;
        if (horz) {
            keyScale = l.keyScale;
            keyWidthScale = l.keyWidthScale;
            primaryRatio = (float) l.primaryRatio;

            lineScale = l.lineScale;
        } else {
            keyScale = l.altKeyScale;
            keyWidthScale = l.altKeyWidthScale;
            primaryRatio = (float) l.altPrimaryRatio;

            lineScale = l.altLineScale;
        }
        // The left axis is labelled first. That call may change the Paint's colour and alignment,
        // and the right-axis call starts from whatever it leaves.
        drawAxisLabels(c, p, pl.getLeftAxis(), l, horz, true, xx, yy, keyScale, keyWidthScale, primaryRatio, lineScale, type, ch);
        drawAxisLabels(c, p, pl.getRightAxis(), l, horz, false, xx, yy, keyScale, keyWidthScale, primaryRatio, lineScale, type, ch);
    }
    /**
     * Draws the radial spokes: count lines from the centre of the body to the inscribed circle,
     * the first straight up and the rest clockwise at 360/count steps. pl's right axis must be
     * non-null, as its title label is read directly. A content height of 5 draws nothing, and with
     * no title label the spokes are black.
     */
    private void drawAxisLine(Canvas c, Paint p, Chart ch, PlotArea pl, PanelLayout l) {
        RectBounds rect = l.bodyRect;

        if (pl!=null) {

            AxisLabel acl = pl.getRightAxis().getTitleLabel();
            if (acl!=null) {
                ValueRecord fp = acl.getContent();
                short format = (fp!=null) ? fp.getHeight()
                        : (short) 0;

                if (format==5) {
                    return;
                }
                applyLineStyle(p, acl);
            } else {
                p.setColor(Color.BLACK);
            }

            // Centre and radius of the circle inscribed in the body.
            float xxx = rect.left+rect.width()/2f;
            float yyy = rect.top+rect.height()/2f;
            float radius = (float) (rect.height()/2f);

            if (rect.height()>rect.width()) {
                radius = (float) (rect.width()/2f);
            }

            float a = 0;
            int count = getMaxPointCount(ch);

            float cAngle = (float)(360f/(float)count);

            // A stroke width of 0 is Android's hairline, one pixel wide whatever the canvas scale.
            // These settings, with anti-aliasing and non-bold text, stay on the Paint after
            // return.
            p.setFakeBoldText(false);
            p.setStrokeWidth(0f);
            p.setAntiAlias(true);

            for (int k = 0; k<count; k++) {

                double xx = xxx+radius*Math.sin(Math.PI*a/180);
                double yy = yyy-radius*Math.cos(Math.PI*a/180);

                c.drawLine(xxx, yyy, (float)xx, (float)yy, p);

                a+=cAngle;
            }
        }
    }
    /**
     * Makes two passes of drawRadialTicks: major ticks at ln1 spacing with minor ticks off, then
     * minor ticks at ln2 spacing with major ticks off, so each type follows its own step.
     */
    private void drawAutoScaleTicks(Canvas c, Paint p, Chart ch, AutoScaleAxis av, double xv, double yv,
                                    short major, short minor, float cty, double min, double max, double ln1, double ln2) {
        drawRadialTicks(c, p, ch, xv, yv, major, (short) 0, cty, min, max, ln1);
        drawRadialTicks(c, p, ch, xv, yv, (short) 0, minor, cty, min, max, ln2);
    }
    /**
     * Draws polygon rings, one for each step value above min, joining the points where that value
     * meets each spoke. A majorType of 5 draws nothing, and steps below 1e-10 become 1.
     */
    private void drawGridCircles(Canvas canvas, Paint paint, Chart ch, short majorType, float cty,
                                 PanelLayout l, double ln2, double min, double max) {

        RectBounds bodyRect = l.bodyRect;

        paint.setAntiAlias(true);

        if (majorType!=5) {

            int count = getMaxPointCount(ch);
            float cAngle = (float)(360f/(float)count);

            ln2 = (ln2<1.0E-10) ? 1 : ln2;

            // Rings are centred on the middle of the body, matching the spokes from drawAxisLine.
            double xxxx = bodyRect.left+bodyRect.width()/2f;
            double yyyy = bodyRect.top+bodyRect.height()/2f;
            double zzz = ln2;

            float axs = 0, ays = 0, d1 = 0, d2 = 0;

            // keep rings at least 20 pixels apart
            if (cty/2*zzz<20) {
                // With cty 2 and zzz 5, rings would be 5 px apart; ceil(20/5) = 4 makes zzz 20 and
                // the gap 20 px.
                zzz *= Math.ceil(20/(cty/2*zzz));
            }

            // the angle keeps accumulating over all rings
            float a = 0;

            // i is a double stepped by zzz; the loop ends once it passes max.
            double i = min;
            while (i<=max) {

                // The ring at min would collapse to the centre, so drawing starts one step up.
                if (i==min) {
                    i+=zzz;
                    continue;
                }

                for (int k = 0; k<count; k++) {

                    float xxx = (float)(xxxx+(i-min)*cty/2*Math.sin(Math.PI*a/180));
                    float yyy = (float)(yyyy-(i-min)*cty/2*Math.cos(Math.PI*a/180));

                    // The first vertex is kept twice: in (axs, ays) to close the ring, and in (d2,
                    // d1) as the previous point for the next segment.
                    if (k==0) {
                        d1 = yyy;
                        d2 = xxx;

                        ays = d1;
                        axs = d2;
                    }

                    if (k>0) {
                        canvas.drawLine(d2, d1, xxx, yyy, paint);
                        d1 = yyy;
                        d2 = xxx;
                    }

                    // The last vertex closes the ring back to the first one; with a single point
                    // this is a zero-length segment.
                    if (k==count-1) {
                        canvas.drawLine(xxx, yyy, axs, ays, paint);
                    }

                    // count steps of cAngle add a full 360° per ring, so each ring reuses the
                    // spoke directions.
                    a+=cAngle;
                }
                i+=zzz;
                // with an enlarged step, still draw the last ring at the maximum
                if (cty/2*zzz<20 && i>max && i-zzz<max) {
                    i = max;
                }
            }
        }
    }
    /**
     * Draws text rotated by deg about (x, y). Null text draws nothing, and save and restore keep
     * the rotation from reaching later drawing.
     */
    private static void drawRotatedText(Canvas canvas, Paint paint, String text, float x, float y, float deg) {
        if (text!=null) {
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(deg);
            canvas.drawText(text, 0, 0, paint);
            canvas.restore();
        }
    }
    /**
     * Draws straight grid lines across the body at each step from min to max. horz selects the
     * primary or alternate bounds, and the orientation flag together with direct decides the line
     * direction; positions count from the bound at value 0, not from min. With bottomBound 400,
     * cty 2, range 0 to 100 and step 25, horizontal lines fall at y 400, 350, 300, 250 and 200. A
     * majorType of 5 draws nothing, and steps below 1e-10 become 1.
     */
    private static void drawGridLines(Canvas c, Paint p, short majorType, boolean horz,
                                      float cty, PanelLayout l, double ln2, double min, double max, boolean direct) {
        if (majorType!=5) {
            ln2 = ln2<1.0E-10 ? 1 : ln2;

            if (horz) {
                if (l.horizontal) {
                    double i = min;
                    // In this layout direct true gives horizontal lines and false gives vertical
                    // ones; the next branch swaps them.
                    for (double yyyy; i<=max; i+= ln2) {
                        if (direct) {
                            yyyy = l.bottomBound-cty*i;
                            c.drawLine(l.bodyRect.left, (float) yyyy, l.bodyRect.right, (float) yyyy, p);
                        } else {
                            yyyy = l.leftBound+cty*i;
                            c.drawLine((float) yyyy, l.bodyRect.bottom, (float) yyyy, l.bodyRect.top, p);
                        }
                    }
                } else {
                    double i = min;
                    for (double xxxx; i<=max; i+= ln2) {
                        if (direct) {
                            xxxx = l.leftBound+cty*i;
                            c.drawLine((float) xxxx, l.bodyRect.bottom, (float) xxxx, l.bodyRect.top, p);
                        } else {
                            xxxx = l.bottomBound-cty*i;
                            c.drawLine(l.bodyRect.left, (float) xxxx, l.bodyRect.right, (float) xxxx, p);
                        }
                    }
                }
            } else {
                // Same pattern as above, using the alternate bounds altBottomBound and
                // altLeftBound.
                if (l.altHorizontal) {
                    double i = min;
                    for (double yyyy; i<=max; i+= ln2) {
                        if (direct) {
                            yyyy = l.altBottomBound-cty*i;
                            c.drawLine(l.bodyRect.left, (float) yyyy, l.bodyRect.right, (float) yyyy, p);
                        } else {
                            yyyy = l.altLeftBound+cty*i;
                            c.drawLine((float) yyyy, l.bodyRect.top, (float) yyyy, l.bodyRect.bottom, p);
                        }
                    }
                } else {
                    double i = min;
                    for (double xxxx; i<=max; i+= ln2) {
                        if (direct) {
                            xxxx = l.altLeftBound+cty*i;
                            c.drawLine((float) xxxx, l.bodyRect.top, (float) xxxx, l.bodyRect.bottom, p);
                        } else {
                            xxxx = l.altBottomBound-cty*i;
                            c.drawLine(l.bodyRect.left, (float) xxxx, l.bodyRect.right, (float) xxxx, p);
                        }
                    }
                }
            }
        }
    }
    /**
     * Draws one grid line per category label, kk apart, starting on the body's bottom edge in the
     * horizontal layout or its left edge otherwise. a is cast to CategoryAxis, and ltp 5 or an
     * empty label list draws nothing. With 4 labels and kk 50, the lines are at offsets 0, 50, 100
     * and 150.
     */
    private static void drawCategoryGrid(Canvas c, Paint p, short ltp,
                                         boolean horizont, PanelLayout l, Axis a, float kk) {

        CategoryAxis ca = (CategoryAxis) a;

        if (ltp!=5) {
            List<String> labels = ca.getLabels();
            int iCount = labels.size();

            if (iCount==0) {
                return;
            }

            if (horizont) {
                if (l.horizontal) {
                    for (int i = 0; i<iCount; i++) {
                        // The line for i 0 lies on the body's bottom edge.
                        float yyy = (float)(l.bodyRect.bottom-i*kk);
                        c.drawLine(l.bodyRect.left, yyy, l.bodyRect.right, yyy, p);
                    }
                } else {
                    for (int i = 0; i<iCount; i++) {
                        float xxx = (float)(i*kk+l.bodyRect.left);
                        c.drawLine(xxx, l.bodyRect.top, xxx, l.bodyRect.bottom, p);
                    }
                }
            } else {
                if (l.altHorizontal) {
                    for (int i = 0; i<iCount; i++) {
                        float yyy = (float)(l.bodyRect.bottom-i*kk);
                        c.drawLine(l.bodyRect.left, yyy, l.bodyRect.right, yyy, p);
                    }
                } else {
                    for (int i = 0; i<iCount; i++) {
                        float xxx = (float)(i*kk+l.bodyRect.left);
                        c.drawLine(xxx, l.bodyRect.top, xxx, l.bodyRect.bottom, p);
                    }
                }
            }
        }
    }
    /**
     * Colours the Paint from the label content's width and switches it to stroke style; the
     * label's content must be non-null. Nothing in this class sets the style back to FILL, so
     * stroke stays for all later drawing.
     */
    private static void applyLineStyle(Paint p, AxisLabel acl) {
        // subtracting 0x01000000 turns the stored colour into an opaque one
        int ir = acl.getContent().getWidth()-(0x01<<24);
        p.setColor(ir);
        p.setStyle(Paint.Style.STROKE);
    }
    /**
     * Returns the largest value count among the visible series of the last section in the series
     * map's iteration order. The map must hold at least one entry, since that section is used
     * unchecked; with no visible series the result is 0. The first series seeds the count even
     * when it has no values, and larger counts replace it.
     */
    private static int getMaxPointCount(Chart chart) {
        Section section = null;
        // Only the last entry survives the loop.
        for (Map.Entry<Short, Section> en : chart.getSeriesMap().entrySet()) {
            section = en.getValue();
        }
        List<Series> cells = section.getVisibleCells();
        int count = 0;
        Series series;
        int tempCount;
        for (int i=0, size = cells.size(); i<size; i++) {
            series = cells.get(i);
            tempCount = series.getYSource().getValues().size();
            if (i==0 || count<tempCount) {
                count = tempCount;
            }
        }
        return count>0 ? count : 0;
    }
    /**
     * Draws each axis title in 20 px black centred text around the body. Vertical axes are rotated
     * -90° beside the body, and horizontal ones stand upright below or above it. hor picks the
     * primary or alternate orientation flag, coordinates are truncated to whole pixels, and a null
     * title draws nothing.
     */
    private void drawAxisTitles(Canvas c, Paint p, Chart ch, PlotArea pl) {
        p.setTextSize(20);
        p.setColor(Color.BLACK);
        p.setTextAlign(CENTER);

        PanelLayout l = ch.getLayout();

        boolean hor = pl.getTickStep()==0;

        RectBounds rect = l.bodyRect;
        Axis ay;
        if ((ay = pl.getLeftAxis())!=null) {
            if (hor) {
                if (l.horizontal) {

                    // In the horizontal layout the left-axis title is centred vertically on the
                    // body's left edge and turned to read bottom to top.
                    float xxx = (int)rect.left;
                    float yyy = (int)((rect.bottom+rect.top)/2);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy, -90);
                } else {
                    float xxx = (int)((rect.left+rect.right)/2);
                    float yyy = (int)(rect.bottom+30);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy+10, 0);
                }
            } else {
                if (l.altHorizontal) {
                    // Alternate layout: the title goes 15 px left of the body when the primary
                    // layout is vertical-bar, and 30 px right of it otherwise.
                    float xxx = (int)(!l.horizontal?rect.left-15:rect.right+30);

                    float yyy = (int)((rect.top+rect.bottom)/2);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy, -90);
                } else {
                    float xxx = (int)((rect.left+rect.right)/2);
                    float yyy = (int)(rect.bottom+45);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy, 0);
                }
            }
        }
        if ((ay = pl.getRightAxis())!=null) {
            if (hor) {
                if (l.horizontal) {
                    float xxx = (int)((rect.left+rect.right)/2);
                    float yyy = (int)(rect.bottom+30);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy, 0);
                } else {
                    float xxx = (int)(rect.left-25);
                    float yyy = (int)((rect.top+rect.bottom)/2);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy, -90);
                }
            } else {
                if (l.altHorizontal) {
                    // Here xxx holds a y (30 px below or 10 px above the body) and yyy holds an x,
                    // which is why they are passed in swapped order.
                    float xxx = (int)(l.horizontal ? rect.bottom+30 :rect.top-10);
                    float yyy = (int)((rect.left+rect.right)/2);
                    drawRotatedText(c, p, ay.getTitle(), yyy, xxx, 0);
                } else {
                    float xxx = (int)(rect.right+30);
                    float yyy = (int)((rect.top+rect.bottom)/2);
                    drawRotatedText(c, p, ay.getTitle(), xxx, yyy, -90);
                }
            }
        }
    }

    /**
     * Walks the series map in its iteration order. A LegendFlagsRecord or AxisFlagsRecord section
     * draws radial axes and titles for the primary and secondary plots. The first other section
     * that is not SeriesFlags, with pl non-null, gets its axis labels drawn and ends the loop.
     * Afterwards type holds that element or the last one seen, and it decides the SeriesFlags
     * labelling and whether the straight-axis titles and the secondary plot are drawn; an empty
     * map leaves type null, which takes the final block.
     */
    public final void drawPlot(Canvas c, Paint p, Chart ch) {
        PlotArea pl = ch.getPrimaryPlot();
        ChartElement type = null;
        for (Map.Entry<Short, Section> en : ch.getSeriesMap().entrySet()) {
            if (en==null) {
                continue;
            }
            // The element type of the section's style decides the chart geometry.
            type = en.getValue().getStyle().getElement();
            if (type instanceof LegendFlagsRecord
                    || type instanceof AxisFlagsRecord) {
                if (pl!=null) {
                    drawAxes(c, p, ch, pl);
                    drawAxisTitles(c, p, ch, pl);
                }
                // pl now holds the secondary plot, and this carries into later iterations and the
                // code after the loop.
                pl = ch.getSecondaryPlot();
                if (pl!=null) {
                    drawAxes(c, p, ch, pl);
                    drawAxisTitles(c, p, ch, pl);
                }
            } else {
                // SeriesFlags sections are skipped here and labelled after the loop, if type is
                // still theirs when the loop ends.
                if (pl==null || type instanceof SeriesFlags) {
                    continue;
                }

                // Only pl's labels are drawn here; the secondary plot's labels follow after the
                // loop.
                drawAxisContent(c, p, ch, pl, type);
                break;
            }
        }
        // When the last section seen is SeriesFlags, its labels are drawn for pl, which is the
        // primary plot unless a radial section switched it.
        if (type instanceof SeriesFlags) {
            drawAxisContent(c, p, ch, pl, type);
        }
        // Straight-axis charts: titles for pl, then labels and titles for the secondary plot.
        if (!(type instanceof LegendFlagsRecord)
                && !(type instanceof AxisFlagsRecord)) {
            if (pl!=null) {
                drawAxisTitles(c, p, ch, pl);
            }
            pl = ch.getSecondaryPlot();
            if (pl!=null) {
                drawAxisContent(c, p, ch, pl, type);
                drawAxisTitles(c, p, ch, pl);
            }
        }
    }

    /**
     * Draws axis lines and grids, once for each section. Radial sections get the ring grids for
     * both plots. Other sections get the primary plot's axis lines, secondary axis lines on the
     * body's top and right edges, and then grid lines for the primary plot's left and right axes.
     */
    public final void drawSeries(Canvas canvas, Paint p, Chart ch) {
        Iterator<Map.Entry<Short, Section>> it = ch.getSeriesMap().entrySet().iterator();

        RectBounds rect = ch.getLayout().bodyRect;
        // axVer, the body's shorter side, is the radial scale that drawTickMarks divides by the
        // value range.
        double axVer = rect.width()<rect.height() ? rect.width() : rect.height();

        while (it.hasNext()) {
            Map.Entry<Short, Section> en = it.next();
            if (en==null) {
                continue;
            }

            ChartElement type = en.getValue().getStyle().getElement();
            if (type instanceof LegendFlagsRecord
                    || type instanceof AxisFlagsRecord) {
                PlotArea pl = ch.getPrimaryPlot();
                if (pl!=null) {
                    drawTickMarks(canvas, p, ch, pl, axVer);
                }
                pl = ch.getSecondaryPlot();
                if (pl!=null) {
                    drawTickMarks(canvas, p, ch, pl, axVer);
                }
                continue;
            }

            PanelLayout l = ch.getLayout();

            RectBounds bodyRect = l.bodyRect;
            PlotArea pl = ch.getPrimaryPlot();
            Axis a, b;
            if (pl!=null) {
                a = pl.getLeftAxis();
                b = pl.getRightAxis();
                float yyy;
                // Horizontal layout: the left axis is a vertical line at leftBound +
                // primaryRatio·keyWidthScale, and the right axis a horizontal one at bottomBound -
                // keyScale·lineScale. The other layout swaps them, with the left axis's y
                // truncated to an int.
                if (l.horizontal) {
                    if (a!=null) {
                        float xxx = (float) (l.leftBound+l.primaryRatio*l.keyWidthScale);
                        drawStyledLine(canvas, p, a.getTitleLabel(), xxx, bodyRect.top, xxx, bodyRect.bottom);
                    }
                    if (b!=null) {
                        yyy = (float) (l.bottomBound-l.keyScale*l.lineScale);
                        drawStyledLine(canvas, p, b.getTitleLabel(), bodyRect.left, yyy, bodyRect.right, yyy);
                    }
                } else {
                    if (a!=null) {
                        yyy = (int) (l.bottomBound-l.keyWidthScale*l.primaryRatio);
                        drawStyledLine(canvas, p, a.getTitleLabel(), bodyRect.left, yyy, bodyRect.right, yyy);
                    }
                    if (b!=null) {
                        float xxx = (float) (l.leftBound+l.keyScale*l.lineScale);
                        drawStyledLine(canvas, p, b.getTitleLabel(), xxx, bodyRect.top, xxx, bodyRect.bottom);
                    }
                }
            }
            pl = ch.getSecondaryPlot();
            if (pl!=null) {
                a = pl.getLeftAxis();
                b = pl.getRightAxis();
                // Secondary axes sit on the body's edges: the left one along the top and the right
                // one along the right side.
                if (a!=null) {
                    drawStyledLine(canvas, p, a.getTitleLabel(), bodyRect.left, bodyRect.top, bodyRect.right, bodyRect.top);
                }
                if (b!=null) {
                    drawStyledLine(canvas, p, b.getTitleLabel(), bodyRect.right, bodyRect.top, bodyRect.right, bodyRect.bottom);
                }
            }
            pl = ch.getPrimaryPlot();
            if (pl!=null) {

                p.setColor(Color.BLACK);

                PanelLayout layout = ch.getLayout();

                // cxx spaces the left axis's grid and cyy the right axis's grid.
                float cxx = layout.keyScale;
                float cyy = layout.keyWidthScale;

                Axis a1 = pl.getLeftAxis();
                if (a1 instanceof CategoryAxis) {
                    CategoryAxis ca = (CategoryAxis) a1;
                    if (ca!=null) {
                        short ltp;
                        AxisLabel acl = a1.getMinorLabel();
                        if (acl != null) {
                            ValueRecord gca = acl.getContent();
                            // Missing content counts as 5, so the grid is skipped and no style is
                            // applied.
                            ltp = gca != null ? gca.getHeight() : (short) 5;
                            if (gca != null) {
                                applyLineStyle(p, acl);
                            }
                            // Minor pass, in the minor label's style.
                            drawCategoryGrid(canvas, p, ltp, true, layout, a1, cxx);
                        }
                        acl = a1.getMajorLabel();
                        if (acl != null) {
                            ValueRecord gca = acl.getContent();
                            ltp = gca != null ? gca.getHeight() : (short) 5;
                            if (gca != null) {
                                applyLineStyle(p, acl);
                            }
                            // The major pass draws the same category lines as the minor pass, now
                            // in the major label's style.
                            drawCategoryGrid(canvas, p, ltp, true, layout, a1, cxx);
                        }
                    }
                } else {// value axis
                    // A null left axis fails the instanceof test and lands here; the cast of null
                    // succeeds, and the null check below skips it.
                    AutoScaleAxis av = (AutoScaleAxis) a1;
                    if (av!=null) {
                        double maxValue = av.maxValue;
                        double minValue = av.minValue;
                        double majorStep = av.majorStep;
                        AxisLabel acl = av.getMinorLabel();

                        if (acl != null) {
                            ValueRecord gca = acl.getContent();
                            short ltp = gca != null ? gca.getHeight() : (short) 5;
                            if (gca != null) {
                                applyLineStyle(p, acl);
                            }
                            // Lines for the minor label use majorStep and lines for the major
                            // label use halfStep, the same pairing drawTickMarks uses.
                            drawGridLines(canvas, p, ltp, true, cxx, layout, majorStep, minValue, maxValue, true);
                        }
                        acl = av.getMajorLabel();
                        double halfStep = av.halfStep;
                        if (acl!=null) {
                            ValueRecord gca = acl.getContent();
                            short ltp = (gca!=null) ? gca.getHeight() : (short)5;
                            if (gca!=null) {
                                applyLineStyle(p, acl);
                            }
                            drawGridLines(canvas, p, ltp, true, cxx, layout, halfStep, minValue, maxValue, true);
                        }
                    }
                }

                // Right-axis grid: direct false turns these lines the other way from the left
                // axis's lines, and cyy spaces them.
                AutoScaleAxis av = (AutoScaleAxis) pl.getRightAxis();
                if (av!=null) {
                    double maxValue = av.maxValue;
                    double minValue = av.minValue;
                    double majorStep = av.majorStep;
                    short ltp;
                    AxisLabel acl = av.getMinorLabel();
                    if (acl!=null) {
                        ValueRecord gca = acl.getContent();
                        ltp = (gca!=null) ? gca.getHeight() : 5;
                        if (gca!=null) {
                            applyLineStyle(p, acl);
                        }
                        // A step below 1e-10 is replaced by 1 inside drawGridLines, so a zero
                        // majorStep still advances.
                        drawGridLines(canvas, p, ltp, true, cyy, layout, majorStep, minValue, maxValue, false);
                    }

                    acl = av.getMajorLabel();
                    double halfStep = av.halfStep;

                    if (acl!=null) {
                        ValueRecord gca = acl.getContent();
                        ltp = (gca!=null) ? gca.getHeight() : 5;
                        if (gca!=null) {
                            applyLineStyle(p, acl);
                        }

                        drawGridLines(canvas, p, ltp, true, cyy, layout, halfStep, minValue, maxValue, false);
                    }
                }
            }
        }
    }
}
