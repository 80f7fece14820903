/*
 * Draws pie charts on an Android Canvas in four layouts, which draw chooses from the section's
 * style element. An AxisLineRecord with a nonzero offsetY gives a doughnut with one ring per
 * visible series, and any other AxisLineRecord gives a single pie. Any other element is read as a
 * DataPointStyle, giving a pie-of-pie when dataType is 1 and a bar-of-pie otherwise. Every slice
 * goes through drawArcSegment, which builds a ring-segment path from outerRect and ringRect, so
 * callers set those two rects before each call. In the split layouts, drawSeriesBars and draw each
 * fill one end of lineCoords before drawSweepLines joins the two plots.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : Pie series renderer
 */
public final class PieChartRenderer extends SeriesLabelRenderer {
	/**
	 * Holds two line segments for Canvas.drawLines as x,y pairs: entries 0 to 3 run from the top
	 * of the second plot to the top of the main pie, and entries 4 to 7 from the bottom of the
	 * second plot to the bottom of the main pie. draw allocates it before either split layout
	 * runs; drawSeriesBars writes the main-pie ends and draw writes the second-plot ends.
	 */
	private float[] lineCoords;
	/**
	 * Scratch x and y coordinates from which drawArcSegment takes the bounding box of a styled
	 * slice; drawArcSegment only appends, so the box spans every point currently in both lists.
	 */
	ArrayList<Float> xPoints = new ArrayList<Float>();
	ArrayList<Float> yPoints = new ArrayList<Float>();
	/**
	 * Inner bound of the ring being drawn: the hole of a doughnut ring, or the single center point
	 * that prepareBounds sets for a full pie.
	 */
	private RectF ringRect;
	/**
	 * Square plot area fitted into the drawing bounds; every layout uses it, and the pie-of-pie
	 * layout refits it for the second pie after the main pie is drawn.
	 */
	private RectF plotRect;
	/**
	 * Outer bound of the ring being drawn; drawArcSegment reads it together with ringRect.
	 */
	private RectF outerRect;
	/**
	 * Per-slice working copies of outerRect and ringRect, which drawArcSegment shifts and shrinks
	 * so the shared bounds stay unchanged for the next slice.
	 */
	private RectF outerArcRect;
	private RectF innerArcRect;

	/**
	 * Allocates every working rect once, so drawing reuses them instead of creating objects for
	 * each slice.
	 */
	public PieChartRenderer() {
		pathBuffer.reset();
		outerRect = new RectF();
		ringRect = new RectF();
		outerArcRect = new RectF();
		innerArcRect = new RectF();
		plotRect = new RectF();
	}

	/**
	 * Draws the two lines joining the split-off part of the main pie with the
	 * second plot
	 */
	private void drawSweepLines(Canvas canvas, Paint paint, double total, double rowTotal) {
		// The split-off slice is drawn last, from 360 - angle/2 through 360 + angle/2, when the
		// other slices fill the remaining 360 - angle. It is therefore centered on 0 degrees and
		// points right toward the second plot; sweepAngle is its half-width.
		float angle = (float) (360.0 * (rowTotal / total));
		float sweepAngle = angle / (float) (2.0);
		paint.setColor(Color.BLACK);

		// At a half-width of 90 degrees or more the split-off part spans the pie's full height, so
		// the lines end at the top and bottom points that drawSeriesBars stored.
		if (sweepAngle >= 90.0f) {
			canvas.drawLines(lineCoords, paint);
		} else {
			// h is half the distance between the stored top and bottom points, the radius of the
			// main pie. ulx, uly and lly put the line ends where the split-off slice's edges meet
			// the circle, with y growing downward. Example: a share of 0.25 gives angle 90 and
			// half-width 45, so with h 100 the ends sit 70.7 right of the center and 70.7 above
			// and below it.
			float h = (lineCoords[7] - lineCoords[3]) / 2.0f;
			float ulx = lineCoords[2]
					+ (float) Math.cos(sweepAngle * Math.PI / 180) * h;
			float uly = lineCoords[3]
					+ (float) (lineCoords[7] - lineCoords[3]) / 2.0f
					- (float) Math.sin(sweepAngle * Math.PI / 180) * h;
			float lly = lineCoords[7]
					- (float) (lineCoords[7] - lineCoords[3]) / 2.0f
					+ (float) Math.sin(sweepAngle * Math.PI / 180) * h;

			// both lines end on the same vertical through the edge of the split-off part
			lineCoords[2] = ulx;
			// These writes replace the stored end points, which is why drawSeriesBars resets
			// entries 2, 3, 6 and 7 on every draw.
			lineCoords[3] = uly;
			lineCoords[6] = ulx;
			lineCoords[7] = lly;
			canvas.drawLines(lineCoords, paint);
		}
	}

	/**
	 * Draws labels to pie slices
	 * @param degree middle angle of slice
	 */
	private void drawSliceLabel(Canvas canvas, Paint paint, float degree,
			Series series, int index, float centerX, float centerY,
			float radius, float labelWidth, ChartElement element) {

		// Offsets of a point at radius along the slice's middle angle, truncated to whole pixels;
		// only their magnitudes are used below.
		int floutOffX = (int) (radius * Math.cos(degree*Math.PI/180));
		int floutOffY = (int) (radius * Math.sin(degree*Math.PI/180));
		
		int scaleW = 30;

		// Normalizes the angle into [-90, 270) so the half-plane tests below work for any
		// rotation; for example 300 becomes -60 and -100 becomes 260.
		degree = (float) (((degree + 90) % 360 + 360) % 360 - 90);
		// The right half, -90 to 90, moves the label right by the horizontal offset and the rest
		// moves it left; the sign comes from the half-plane, not from the cosine.
		if (degree >= -90 && degree <= 90) {
			centerX += Math.abs(floutOffX);
		} else {
			centerX -= Math.abs(floutOffX);
		}
		
		// Angles from 0 to 180 form the lower half because Canvas y grows downward, so the label
		// moves down there and up elsewhere. scaleW then moves it a further 30 pixels down in both
		// branches.
		if (degree >= 0 && degree <= 180 ) {
			centerY += Math.abs(floutOffY);
			centerY += scaleW;
		} else {
			centerY -= Math.abs(floutOffY);
			centerY += scaleW;
		}	

		// drawPercentLabel receives the moved point, labelWidth and the text style of the series'
		// default axis.
		drawPercentLabel(canvas, paint, centerX, centerY,
				labelWidth, series, index, series
						.getDefaultAxis().getTextStyle());
	}

	/**
	 * Draws the main pie of a pie-of-pie or bar-of-pie chart
	 */
	private void drawSeriesBars(Canvas canvas, Paint paint, Chart chart,
			Series series, ChartElement styleObj, DataPointStyle barStyle,
			PaletteSource paletteSource, double total, double rowTotal,
										 float left, float right,
										 float top, float bottom) {
		// Draws only the points that stay in the main pie, using the complement of the rule draw
		// uses for rowTotal, and then draws the whole split-off part as one extra slice.
		List<Double> dataPoints = series.getYSource().getValues();
		float sweepAngle = 0.0f;
		int dataCount = dataPoints.size();

		// startRow picks the split rule: 0 splits off the last endRow points, 1 splits off the
		// values below scaleFactor, and 2 splits off the points whose percent of total is below
		// startColumn.
		short dataAttribute = barStyle.startRow;
		short dataStartColumn = barStyle.endRow;
		if (barStyle.dataFormat == 1) {
			// Data format 1 replaces the count with a third of the points, rounded up; for 7
			// points that is ceil(2.33) = 3.
			dataStartColumn = (short) Math.ceil((float) dataCount / 3);
		}

		double stackedPercent = barStyle.scaleFactor;
		short secondPlotRange = barStyle.startColumn;

		// Fits plot area into drawing area
		fitRect(plotRect, left, right, top, bottom, (int) (right - left),
				(int) (bottom - top));

		final float cx = (plotRect.left + plotRect.right) * 0.5f;
		final float cy = (plotRect.top + plotRect.bottom) * 0.5f;
		// Entries 2, 3, 6 and 7 of lineCoords are reset to the top and bottom of the main pie on
		// every call, because drawSweepLines may have overwritten them on an earlier draw.
		lineCoords[2] = cx;
		lineCoords[3] = plotRect.top;
		lineCoords[6] = cx;
		lineCoords[7] = plotRect.bottom;

		final float maxRadius = plotRect.width() * 0.5f - 0.0f;

		pathBuffer.reset();

		int nPlotShiftPercent = 0;
		// resolveFill's count is a percent of the radius. It sets both how far each slice is
		// pushed out and how much drawArcSegment shrinks it. Example: count 10 with a plot width
		// of 200 gives radiusShiftStep 10 * 0.01 * 200 * 0.5 = 10 pixels.
		final IndexRecord index = resolveFill(series);
		if (index != null) {
			nPlotShiftPercent = index.count;
		}
		float radiusShiftStep = ((float) nPlotShiftPercent * 0.01f * plotRect
				.width()) * 0.5f;

		// the remaining slices start where the split-off part ends
		float startAngle = (float) (360.0 * (rowTotal / total)) / (float) (2.0);

		// Sets ringRect to the center point and outerRect to the circle of radius maxRadius around
		// it, so every slice is a full wedge down to the center.
		prepareBounds(ringRect, outerRect, cx, cy, maxRadius);

		int i;
		// Each main-pie slice sweeps |value| / total * 360 clockwise, starting at the split-off
		// part's half-angle. NaN points and points that go to the second plot are skipped without
		// advancing the angle.
		for (i = 0; i < dataCount; i++) {
			xPoints.clear();
			yPoints.clear();
			double value = dataPoints.get(i);

			if (Double.isNaN(value))
				continue;

			switch (dataAttribute) {
			case 0:
				if (dataCount - i > dataStartColumn) {
					sweepAngle = (float) (Math.abs(value) / total * 360);
				} else {
					continue;
				}
				break;
			case 1:
				if (value >= stackedPercent) {
					sweepAngle = (float) (Math.abs(value) / total * 360);
				} else {
					continue;
				}
				break;
			case 2:
				double vp = 100 * value / total;
				if (vp > secondPlotRange) {
					sweepAngle = (float) (Math.abs(value) / total * 360);
				} else {
					continue;
				}
				break;
			case 3:
				break;
			default:
				sweepAngle = (float) (Math.abs(value) / total * 360);
				break;
			}

			int c0 = getFontColor(series, paletteSource,
					Short.valueOf((short) i));
			final int c1 = getBorderColor(series, paletteSource);

			ShapeProperties props = resolveProps(series,
					Short.valueOf((short) i));
			drawArcSegment(canvas, paint, styleObj, props, chart, nPlotShiftPercent, radiusShiftStep, startAngle,
					sweepAngle, c0, c1, pathBuffer);
			startAngle += sweepAngle;
		}

		// the split-off part is drawn as a single slice
		int c0 = getFontColor(series, paletteSource,
				Short.valueOf((short) i));
		// After the loop i equals dataCount, one past the last point, so the split-off slice takes
		// that index for its colors and properties and sweeps the rowTotal share.
		final int c1 = getBorderColor(series, paletteSource);

		ShapeProperties props = resolveProps(series,
				Short.valueOf((short) i));
		drawArcSegment(canvas, paint, styleObj, props, chart, nPlotShiftPercent, radiusShiftStep, startAngle,
				(float) (360.0 * (rowTotal / total)), c0, c1, pathBuffer);
	}

	/**
	 * Draws specific portion of pie
	 */
	private void drawArcSegment(final Canvas canvas, final Paint paint,
			final ChartElement styleObj, ShapeProperties props, final Chart chart, float PlotShiftPercent, float d,
			float start, float sweep, int c0, int c1, final Path pathBuffer) {
		// Works on copies so that outerRect and ringRect stay the same for the caller's next
		// slice.
		pathBuffer.reset();
		outerArcRect.set(outerRect);
		innerArcRect.set(ringRect);
		// Moves both rects about d pixels outward along the slice's middle angle to explode it. It
		// then shrinks them by PlotShiftPercent percent, so the exploded pie is drawn smaller.
		moveRectByAngle(innerArcRect, d, start + sweep * 0.5f);
		moveRectByAngle(outerArcRect, d, start + sweep * 0.5f);

		shrinkRect(outerArcRect, PlotShiftPercent);
		shrinkRect(innerArcRect, PlotShiftPercent);

		paint.setAntiAlias(true);

		// center point of ring
		float clipRadius = (innerArcRect.right - innerArcRect.left) / (float) (2.0);
		// clipRadius is the inner radius, which is zero for a full pie, and ringRadius is the
		// outer radius; the center is taken from the moved and shrunk outer rect.
		float ringRadius  = (outerArcRect.right - outerArcRect.left) / (float) (2.0);
		float ringCenterX = (float) (outerArcRect.left + ringRadius);
		float ringCenterY = (float) (outerArcRect.top + ringRadius);

		// A full slice is built from four 180-degree arcs (outer half, inner half back, outer
		// half, inner half back), so the path covers the whole ring including any hole. The exact
		// comparison matches when one point holds the whole total, since |v| / |v| * 360 is
		// exactly 360.
		if (360.0f == sweep) {
			// Stroke width and color are saved here and restored after the outlines below, which
			// are drawn in black.
			final float oldWidth = paint.getStrokeWidth();
			final int oldColor = paint.getColor();
			pathBuffer.arcTo(outerArcRect, -90, 180);
			pathBuffer.arcTo(innerArcRect, 90, -180);
			pathBuffer.arcTo(outerArcRect, 90, 180);
			pathBuffer.arcTo(innerArcRect, 270, -180);

			if (null == props) {
				paint.setColor(c0);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(pathBuffer, paint);
			} else {
				// A styled ring is drawn by clipping to the ring path and filling the whole outer
				// rect with drawStyledCell, so the styled fill shows only inside the ring.
				canvas.save();
				canvas.clipPath(pathBuffer);
				drawStyledCell(canvas, paint, chart,
						props, outerArcRect.left, outerArcRect.right,
						outerArcRect.top, outerArcRect.bottom);
				canvas.restore();
			}

			// lines
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			// A full ring is outlined in black rather than in the border color c1.
			canvas.drawCircle(ringCenterX, ringCenterY, ringRadius, paint);

			// inner outline of a doughnut ring
			if (styleObj instanceof AxisLineRecord) {
				final AxisLineRecord axisLineRec = (AxisLineRecord) styleObj;
				if (axisLineRec.getOffsetY() != 0) {
					canvas.drawCircle(ringCenterX, ringCenterY, clipRadius,
							paint);
				}
			}
			// restore stroke-width and color
			paint.setStrokeWidth(oldWidth);
			paint.setColor(oldColor);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(c0);

			// The wedge runs clockwise along the outer arc, back along the inner arc, and then
			// closes. With ringRect collapsed to a point, the inner arc is just the center, which
			// gives a plain pie slice.
			pathBuffer.arcTo(outerArcRect, start, sweep);
			pathBuffer.arcTo(innerArcRect, (float) (start + sweep), -sweep);
			pathBuffer.close();

			// Draw segment
			if (null == props) {
				canvas.drawPath(pathBuffer, paint);
			} else {
				// These are the points on the outer circle at the start and end angles. Since
				// sin(90 + a) equals cos(a) and -cos(90 + a) equals sin(a), each point is the
				// center plus r times (cos a, sin a).
				float outerX1 = (float) (ringCenterX + ringRadius
						* Math.sin((90 + start) * Math.PI / 180) );
				float outerY1 = (float) (ringCenterY - ringRadius
						* Math.cos((90 + start) * Math.PI / 180) );
				float outerX2 = (float) (ringCenterX + ringRadius
						* Math.sin((90 + start + sweep) * Math.PI / 180) );
				float outerY2 = (float) (ringCenterY - ringRadius
						* Math.cos((90 + start + sweep) * Math.PI / 180) );

				xPoints.add(outerX1); // adding points of external edge and
										// center or each slice
				xPoints.add(outerX2);
				yPoints.add(outerY1);
				yPoints.add(outerY2);
				xPoints.add(ringCenterX);
				yPoints.add(ringCenterY);

				float clipLeft = outerArcRect.left;
				float clipRight = outerArcRect.right;
				float clipTop = outerArcRect.top;
				float clipBottom = outerArcRect.bottom;

				// First multiple of 90 at or after the start angle. Each multiple below the end
				// angle is a point where the arc touches the outer rect, so it extends the box to
				// that side. Example: start 30 and sweep 120 give 90, which adds the bottom edge.
				int startingMultiple90 = (int) Math.ceil(start / 90.0f) * 90;

				// the slice reaches the outer rect at every multiple of 90 degrees it spans
				if (startingMultiple90 <= start + sweep) {
					for (float j = startingMultiple90; j < (start + sweep); j += 90) {
						// Angles are matched in Canvas terms, where 90 points down and 270 points
						// up. Only the listed values up to 630 add an edge, and the end angle
						// itself is left out because its point is already in the lists.
						if (-90 == j || 270 == j || 630 == j) {
							yPoints.add(clipTop);
						} else if (90 == j || 450 == j) {
							yPoints.add(clipBottom);
						} else if (0 == j || 360 == j) {
							xPoints.add(clipRight);
						} else if (180 == j || 540 == j) {
							xPoints.add(clipLeft);
						}
					}
				}

				// The styled cell is drawn over the box of the slice's extreme points rather than
				// over the whole circle, and is then clipped to the wedge.
				float[] xRange = findRange(xPoints);
				float rectLeft = xRange[0];
				float rectRight = xRange[1];
				float[] yRange = findRange(yPoints);
				float rectTop = yRange[0];
				float rectBottom = yRange[1];

				canvas.save();
				canvas.clipPath(pathBuffer);

				drawStyledCell(canvas, paint, chart,
						props, rectLeft, rectRight, rectTop, rectBottom);
				canvas.restore();
			}
			// Partial slices are outlined with the border color c1 after filling, whether or not
			// they were styled.
			paint.setColor(c1);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(pathBuffer, paint);
		}
	}

	/**
	 * Shrinks rect by the given percent towards its center
	 */
	private static void shrinkRect(RectF rect, float shrinkPercent) {
		// Moves each edge in by half the side times the percent, so width and height each shrink
		// by that percent about a fixed center. 10 percent turns a 200-wide rect into 180, moving
		// 10 in from each side; zero leaves the rect unchanged.
		float h = rect.height();
		float w = rect.width();
		rect.left += (float) w / (float) 2 * shrinkPercent / (float) 100;
		rect.top += (float) h / (float) 2 * shrinkPercent / (float) 100;
		rect.right -= (float) w / (float) 2 * shrinkPercent / (float) 100;
		rect.bottom -= (float) h / (float) 2 * shrinkPercent / (float) 100;
	}

	/**
	 * Translates rect by about d pixels along degree, using the same truncation and half-plane
	 * sign rules as drawSliceLabel; a d of zero leaves it in place.
	 */
	private static void moveRectByAngle(RectF rect, float d, float degree) {
		int floutOffX = (int) (d * Math.cos(degree*Math.PI/180));
		int floutOffY = (int) (d * Math.sin(degree*Math.PI/180));
		
		degree = (float) (((degree + 90) % 360 + 360) % 360 - 90);
		if (degree >= -90 && degree <= 90) {
			rect.left += Math.abs(floutOffX);
			rect.right += Math.abs(floutOffX);
		} else {
			rect.left -= Math.abs(floutOffX);
			rect.right -= Math.abs(floutOffX);
		}
		
		if (degree >= 0 && degree <= 180) {
			rect.top += Math.abs(floutOffY);
			rect.bottom += Math.abs(floutOffY);
		} else {
			rect.top -= Math.abs(floutOffY);
			rect.bottom -= Math.abs(floutOffY);
		}

	}

	/**
	 * Sets plotRect to the largest square centered in the drawing area, with the smaller of
	 * bandWidth and bandHeight as its side. For a 300 by 200 area at the origin, the square spans
	 * x 50 to 250 and the full height.
	 */
	private static void fitRect(RectF plotRect, float outLeft, float outRight,
			float outTop, float outBottom, float bandWidth, float bandHeight) {
		float plotWidth = bandWidth;
		float plotHeight = bandHeight;

		// Fits plot area into drawing area
		if (plotWidth >= plotHeight) {
			plotRect.bottom = outBottom;
			plotRect.top = outTop;
			plotRect.left = (outLeft + outRight) / 2 - plotHeight / 2;
			plotRect.right = (outLeft + outRight) / 2 + plotHeight / 2;
		} else {
			plotRect.left = outLeft;
			plotRect.right = outRight;
			plotRect.top = (outTop + outBottom) / 2 - plotWidth / 2;
			plotRect.bottom = (outTop + outBottom) / 2 + plotWidth / 2;
		}
	}

	/**
	 * Collapses obj to the center point and sets objOuter to the ring rect
	 * widened by ringWidth
	 */
	private void prepareBounds(RectF obj, RectF objOuter, float centerX,
			float centerY, float ringWidth) {
		// Correct only when obj is ringRect, as in every call here. objOuter is computed from the
		// field ringRect after obj has been collapsed, so it becomes a square of half-side
		// ringWidth around the center.
		obj.left = centerX;
		obj.top = centerY;
		obj.right = centerX;
		obj.bottom = centerY;

		objOuter.left = ringRect.left - ringWidth;
		objOuter.top = ringRect.top - ringWidth;
		objOuter.right = ringRect.right + ringWidth;
		objOuter.bottom = ringRect.bottom + ringWidth;
	}

	/**
	 * Returns the smallest and largest values in the list as [min, max], and [0, 0] for an empty
	 * list. drawArcSegment always adds the two arc end points and the center before calling it.
	 */
	private static float[] findRange(ArrayList<Float> xOross) {

		float[] range = new float[2];

		for (int i = 0; i < xOross.size(); i++) {
			// The first element seeds both ends, so later elements only widen the range.
			if (i == 0) {
				range[0] = (Float) xOross.get(i);
				range[1] = range[0];
			} else {
				if (range[0] > (Float) xOross.get(i))
					range[0] = (Float) xOross.get(i);
				if (range[1] < (Float) xOross.get(i))
					range[1] = (Float) xOross.get(i);
			}
		}
		return range;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void draw(final Canvas canvas, final Paint paint, final Chart chart,
			final Section section) {
		pathBuffer.reset();
		final ChartElement styleObj = section.getStyle().getElement();
		// An AxisLineRecord selects a doughnut or a single pie; any other element is read as a
		// DataPointStyle for the split layouts.
		if (styleObj instanceof AxisLineRecord) {
			final AxisLineRecord axisLineRec = (AxisLineRecord) styleObj;
			if (axisLineRec.getOffsetY() != 0) {
				// Doughnut: one ring per visible series
				final short offsetY = axisLineRec.getOffsetY();
				final RectBounds bounds = chart.getLayout().bodyRect;
				final List<Series> visibleCells = section.getVisibleCells();
				final int count = visibleCells.size();

				final float x1 = bounds.left;
				final float y1 = bounds.top;
				final float x2 = bounds.right;
				final float y2 = bounds.bottom;

				final int bandWidth = (int) (x2 - x1);
				final int bandHeight = (int) (y2 - y1);

				// Fits plot area into drawing area
				if (bandWidth >= bandHeight) {
					plotRect.bottom = y2;
					plotRect.top = y1;
					// bandWidth and bandHeight are ints, so the halving truncates; a height of 201
					// gives a half of 100.
					plotRect.left = (x1 + x2) / 2 - bandHeight / 2;
					plotRect.right = (x1 + x2) / 2 + bandHeight / 2;
				} else {
					plotRect.left = x1;
					plotRect.right = x2;
					plotRect.top = (y1 + y2) / 2 - bandWidth / 2;
					plotRect.bottom = (y2 + y1) / 2 + bandWidth / 2;
				}

				final float cx = (plotRect.left + plotRect.right) * 0.5f;
				final float cy = (plotRect.top + plotRect.bottom) * 0.5f;

				// Adjusting radius to have all charts within a zone wrapped
				// inside the frame
				final float maxRadius = plotRect.width() * 0.5f;
				// gap is offsetY percent of the radius and forms the hole, and the rest of the
				// radius is shared equally. Ring i spans gap + i * step to gap + (i + 1) * step,
				// with the first visible series innermost. Example: width 200, offsetY 50 and 3
				// series give gap 50 and step 16.67.
				final float gap = offsetY * 0.01f * plotRect.width() * 0.5f;
				final float step = (maxRadius - gap) / (float) (count);

				for (int i = 0; i < count; i++) {
					final Series el = visibleCells.get(i);

					final IndexRecord index = resolveFill(el);
					int nPlotShiftPercent = 0;
					float ringWidth = 0.0f;
					if (index != null) {
						nPlotShiftPercent = index.count;
						// Inner rings still shrink by nPlotShiftPercent in drawArcSegment, but
						// only the outermost ring is pushed out.
						if (i == count - 1) {
							// Process width of drawing only for the outer pie
							ringWidth = (float) (nPlotShiftPercent * 0.01f
									* plotRect.width() * 0.5f);
						}
					}

					List<Double> dataPoints = el.getYSource().getValues();
					int dataPointCount = dataPoints.size();
					double total = 0;
					// A start of -90 puts the first slice at the top, and the slices follow
					// clockwise.
					float startAngle = -90;

					for (int i0 = 0; i0 < dataPointCount; i0++) {
						final double value = dataPoints.get(i0);
						if (Double.isNaN(value))
							continue;
						// total sums absolute values, so a negative value takes the same share as
						// its magnitude.
						total += Math.abs(value);
					}
					// A series whose values sum to zero is skipped, and later rings are still
					// drawn.
					if (total == 0)
						continue;

					for (int k = 0; k < dataPointCount; k++) {
						xPoints.clear();
						yPoints.clear();
						// recalculating rects to perform exploding
						float radius = i * step + gap;
						ringRect.left = cx - radius;
						ringRect.top = cy - radius;
						ringRect.right = cx + radius;
						ringRect.bottom = cy + radius;

						outerRect.left = ringRect.left - step;
						outerRect.top = ringRect.top - step;
						outerRect.right = ringRect.right + step;
						outerRect.bottom = ringRect.bottom + step;

						double value = dataPoints.get(k);
						if (Double.isNaN(value))
							continue;

						// A value of 25 in a total of 100 sweeps 90 degrees of the ring.
						float sweepAngle = (float) (360 * (Math.abs(value) / total));

						int c0 = getFontColor(el, chart.getPalette(),
								Short.valueOf((short) k));
						final int c1 = getBorderColor(el, chart.getPalette());

						ShapeProperties props = resolveProps(el, Short.valueOf((short) k));
						drawArcSegment(canvas, paint, styleObj, props, chart, nPlotShiftPercent,
								ringWidth, startAngle, sweepAngle, c0, c1, pathBuffer);

						// move to next start point
						startAngle += sweepAngle;
					}
				}

				// A second pass over the same rings draws the labels only after every ring is
				// painted, so no later segment covers a label. It repeats the first pass's totals
				// and radii.
				for (int i = 0; i < count; i++) {
					final Series el = visibleCells.get(i);

					List<Double> dataPoints = el.getYSource().getValues();
					int dataPointCount = dataPoints.size();
					double total = 0;
					float startAngle = -90;

					for (int i0 = 0; i0 < dataPointCount; i0++) {
						final double value = dataPoints.get(i0);
						if (Double.isNaN(value))
							continue;
						total += Math.abs(value);
					}

					if (total == 0)
						continue;

					for (int k = 0; k < dataPointCount; k++) {
						float radius = i * step + gap;
						ringRect.left = cx - radius;
						ringRect.top = cy - radius;
						ringRect.right = cx + radius;
						ringRect.bottom = cy + radius;

						outerRect.left = ringRect.left - step;
						outerRect.top = ringRect.top - step;
						outerRect.right = ringRect.right + step;
						outerRect.bottom = ringRect.bottom + step;

						double value = dataPoints.get(k);
						if (Double.isNaN(value))
							continue;

						float sweepAngle = (float) (360 * (Math.abs(value) / total));

						// The label radius (ringRect.width() + outerRect.width()) / 4 is the
						// middle of the ring: diameters 100 and 133 give 58.3. The ring thickness
						// step serves as the label width.
						drawSliceLabel(canvas, paint, startAngle + 0.5f * sweepAngle,
								el, k, cx, cy,
								(ringRect.width() + outerRect.width()) / 4.0f,
								step, styleObj);

						// move to next start point
						startAngle = sweepAngle + startAngle;
					}
				}
				return;
			}

			// Single pie, rotated by offsetX
			final RectBounds bounds = chart.getLayout().bodyRect;
			final List<Series> visibleCells = section.getVisibleCells();
			double total = 0.0;
			// offsetX rotates the pie clockwise in degrees from the top, since -90 points straight
			// up on a Canvas.
			float initialAngle = axisLineRec.getOffsetX() - 90;
			final float x1 = bounds.left;
			final float y1 = bounds.top;
			final float x2 = bounds.right;
			final float y2 = bounds.bottom;

			// Fits plot area into drawing area
			final int bandWidth = (int) (x2 - x1);
			final int bandHeight = (int) (y2 - y1);
			int labelRadius;

			if (bandWidth >= bandHeight) {
				plotRect.bottom = y2;
				plotRect.top = y1;
				plotRect.left = (x1 + x2) / 2 - bandHeight / 2;
				plotRect.right = (x1 + x2) / 2 + bandHeight / 2;
				// labelRadius is the pie's radius, and labels are placed at half of it using
				// integer division.
				labelRadius = bandHeight / 2;
			} else {
				plotRect.left = x1;
				plotRect.right = x2;
				plotRect.top = (y1 + y2) / 2 - bandWidth / 2;
				plotRect.bottom = (y2 + y1) / 2 + bandWidth / 2;
				labelRadius = bandWidth / 2;
			}
			final float cx = (plotRect.left + plotRect.right) * 0.5f;
			final float cy = (plotRect.top + plotRect.bottom) * 0.5f;

			// Adjusting radius to have all charts within a zone wrapped
			// inside the frame
			float outRadius = plotRect.width() * 0.5f - 0.0f;

			pathBuffer.reset();
			// Only the first visible series is drawn in this layout.
			final Series el = visibleCells.get(0);

			final IndexRecord index = resolveFill(el);
			int nPlotShiftPercent = 0;
			float ringWidth = 0.0f;
			if (index != null) {
				nPlotShiftPercent = index.count;
				// The explosion distance is nPlotShiftPercent percent of the radius.
				ringWidth = (float) (nPlotShiftPercent * 0.01f
						* plotRect.width() * 0.5f);
			}

			List<Double> dataPoints = el.getYSource().getValues();
			int dataCount = dataPoints.size();
			for (int i0 = 0; i0 < dataCount; i0++) {
				final double value = dataPoints.get(i0);
				if (Double.isNaN(value))
					continue;
				total += Math.abs(value);
			}

			// With a zero total every share would divide by zero, so nothing is drawn.
			if (total != 0) {
				prepareBounds(ringRect, outerRect, cx, cy, outRadius);

				// Draw Basic Pie; the last resolved properties are kept for
				// points without their own
				ShapeProperties props = null;
				for (int k = 0; k < dataCount; k++) {
					final int c0 = getFontColor(el, chart.getPalette(),
							Short.valueOf((short) k));
					final int c1 = getBorderColor(el, chart.getPalette());

					xPoints.clear();
					yPoints.clear();

					double value = dataPoints.get(k);
					if (Double.isNaN(value))
						continue;

					float sweepAngle =
							(float) (360 * (Math.abs(value) / total));

					if (el.axisFor(Short.valueOf((short) k)) != null) {
						props = resolveProps(el, Short.valueOf((short) k));
					}
					drawArcSegment(canvas, paint, styleObj, props, chart, nPlotShiftPercent,
							ringWidth, initialAngle, sweepAngle, c0, c1,
							pathBuffer);
					drawSliceLabel(canvas, paint,
							initialAngle + 0.5f * sweepAngle, el, k, cx, cy,
							labelRadius / 2,
							labelRadius, styleObj);

					// move to next start point
					initialAngle += sweepAngle;
				}
			}
		} else {
			// The cast throws ClassCastException for any element that is neither an AxisLineRecord
			// nor a DataPointStyle.
			final DataPointStyle barStyle = (DataPointStyle) styleObj;
			// lineCoords is kept between draws and allocated on first use.
			if (lineCoords == null) {
				lineCoords = new float[8];
			}

			if (barStyle.dataType == 1) {
				// Pie of pie
				final DataPointStyle style = (DataPointStyle) section
						.getStyle().getElement();
				final RectBounds bounds = chart.getLayout().bodyRect;
				final Series series = section.getVisibleCells().get(0);
				double total = 0, rowTotal = 0;

				// steps and sizes
				float seriesWidth = (int) (bounds.right - bounds.left);
				// rel, derived from stepSize, sets the gap, and endColumn sizes the second pie at
				// endColumn percent of the main pie's width. Example: width 600 and stepSize 100
				// give rel 1/3 and gap 150; endColumn 100 then gives 225 each to the pie and the
				// second plot.
				float rel = style.stepSize
						/ (style.stepSize + (float) (200.0));
				float gapWidth = (seriesWidth * rel / (rel + (float) (1.0)));
				float pieWidth = (float) (seriesWidth - gapWidth) * 100
						/ (100 + style.endColumn);
				float secondPlotWidth = seriesWidth - gapWidth
						- pieWidth;

				short dataAttribute = style.startRow;
				short dataStartColumn = style.endRow;

				double stackedPercent = style.scaleFactor;
				short secondPlotRange = style.startColumn;

				List<Double> dataPoints = series.getYSource().getValues();
				int dataPointCount = dataPoints.size();
				for (int i = 0; i < dataPointCount; i++) {
					double value = dataPoints.get(i);
					if (Double.isNaN(value))
						continue;
					total += Math.abs(value);
				}

				// Data format 1: the last third of the values goes to the second plot
				if (style.dataFormat == 1) {
					dataStartColumn = (short) Math.ceil((float) dataPointCount / 3);
				}

				// sum of the values split off into the second plot
				switch (dataAttribute) {
				case 0:
					// Rule 0 sums the last dataStartColumn points.
					for (int i = dataPointCount - (int) dataStartColumn; i < dataPointCount; i++) {
						double value = dataPoints.get(i);
						if (Double.isNaN(value))
							continue;

						rowTotal += Math.abs(value);
					}
					break;
				case 1:
					for (int i = 0; i < dataPointCount; i++) {
						double value = dataPoints.get(i);
						if (Double.isNaN(value))
							continue;

						if (value < stackedPercent) {
							rowTotal += Math.abs(value);
						}
					}
					break;
				case 2:
					for (int i = 0; i < dataPointCount; i++) {
						double value = dataPoints.get(i);
						if (Double.isNaN(value))
							continue;

						double vp = 100 * value / total;
						if (vp < secondPlotRange) {
							rowTotal += Math.abs(value);
						}
					}
					break;
				default:
					break;
				}

				// The second pie starts at the same half-angle as the main pie.
				float initialAngle = (float) (360.0 * (rowTotal / total)) / (float) (2.0);

				// drawSeriesBars draws the main pie into the leftmost pieWidth of the bounds and
				// stores its top and bottom ends in lineCoords.
				drawSeriesBars(canvas, paint, chart, series, styleObj, style,
						chart.getPalette(), total, rowTotal, bounds.left,
						bounds.left + pieWidth, bounds.top, bounds.bottom);

				// The second pie goes into the rightmost secondPlotWidth, which leaves gapWidth
				// between the two plots.
				final float x1PieDistrib = bounds.right - secondPlotWidth;
				final float x2PieDistrib = bounds.right;
				final float y1PieDistrib = bounds.top;
				final float y2PieDistrib = bounds.bottom;

				final PaletteSource paletteSource = chart.getPalette();
				dataPoints = series.getYSource().getValues();

				float sweepAngle = 0.0f;
				dataPointCount = dataPoints.size();

				dataAttribute = style.startRow;
				dataStartColumn = style.endRow;
				if (style.dataFormat == 1) {
					dataStartColumn = (short) Math.ceil((float) dataPointCount / 3);
				}
				stackedPercent = style.scaleFactor;
				secondPlotRange = style.startColumn;

				// Fits plot area into drawing area
				fitRect(plotRect, x1PieDistrib, x2PieDistrib, y1PieDistrib,
						y2PieDistrib, (int) (x2PieDistrib - x1PieDistrib),
						(int) (y2PieDistrib - y1PieDistrib));

				final float cx = (plotRect.left + plotRect.right) * 0.5f;
				final float cy = (plotRect.top + plotRect.bottom) * 0.5f;

				// Entries 0, 1, 4 and 5 of lineCoords hold the top and bottom of the second pie's
				// vertical center line.
				lineCoords[0] = cx;
				lineCoords[1] = plotRect.top;
				lineCoords[4] = cx;
				lineCoords[5] = plotRect.bottom;

				// Adjusting radius to have all charts within a zone wrapped
				// inside the frame
				float outRadius = plotRect.width() * 0.5f - 0.0f;

				pathBuffer.reset();

				int nPlotShiftPercent = 0;
				final IndexRecord index = resolveFill(series);
				if (index != null) {
					nPlotShiftPercent = index.count;
				}
				float radiusShiftStep = ((float) nPlotShiftPercent * 0.01f * plotRect
						.width()) * 0.5f;

				// second pie
				for (int i = dataPointCount - 1; i >= 0; i--) {
					prepareBounds(ringRect, outerRect, cx, cy, outRadius);

					int v1 = i;
					if (dataAttribute == 0) {
						// For startRow 0 the index is flipped, so points are visited from first to
						// last; the other rules visit them from last to first.
						v1 = (dataPointCount - 1) - i;
					}
					double value = dataPoints.get(v1);

					if (Double.isNaN(value))
						continue;
					switch (dataAttribute) {
					case 0:
						if (dataPointCount - v1 <= dataStartColumn) {
							sweepAngle = (float) (Math.abs(value) / rowTotal * 360);
						} else {
							continue;
						}
						break;
					case 1:
						if (value < stackedPercent) {
							sweepAngle = (float) (Math.abs(value) / rowTotal * 360);
						} else {
							continue;
						}
						break;
					case 2:
						double vp = 100 * value / total;
						if (vp < secondPlotRange) {
							sweepAngle = (float) (Math.abs(value) / rowTotal * 360);
						} else {
							continue;
						}
						break;
					case 3:
						break;
					default:
						// Rules above 3 take the share of total instead of rowTotal.
						sweepAngle = (float) (Math.abs(value) / total * 360);
						break;
					}

					final int c0 = getFontColor(series, paletteSource,
							Short.valueOf((short) v1));
					final int c1 = getBorderColor(series, paletteSource);

					final ShapeProperties props = resolveProps(series,
							Short.valueOf((short) v1));
					drawArcSegment(canvas, paint, styleObj, props, chart, nPlotShiftPercent,
							radiusShiftStep, initialAngle, sweepAngle, c0, c1,
							pathBuffer);

					initialAngle += sweepAngle;
				}

				// Drawn after both plots, so the lines lie on top of them.
				drawSweepLines(canvas, paint, total, rowTotal);
			} else // Bar of pie
			{
				final DataPointStyle style = (DataPointStyle) section
						.getStyle().getElement();
				final RectBounds bounds = chart.getLayout().bodyRect;
				final Series series = section.getVisibleCells().get(0);
				double total = 0, rowTotal = 0;

				// steps and sizes
				float seriesWidth = (int) (bounds.right - bounds.left);
				float rel = style.stepSize
						/ (style.stepSize + (float) (200.0));
				float gapWidth = (seriesWidth * rel / (rel + (float) (1.0)));
				// The gap is the same as in pie-of-pie, but endColumn sizes the bar at endColumn /
				// 200 of the pie's width. Width 600, stepSize 100 and endColumn 100 give a pie of
				// 300 and a bar of 150.
				float pieWidth = (float) (seriesWidth - gapWidth) * 200
						/ (200 + style.endColumn);
				float secondPlotWidth = seriesWidth - gapWidth
						- pieWidth;

				short dataAttribute = style.startRow;
				short dataStartColumn = style.endRow;

				double stackedPercent = style.scaleFactor;
				short secondPlotRange = style.startColumn;

				List<Double> dataPoints = series.getYSource().getValues();
				int dataPointCount = dataPoints.size();

				if (style.dataFormat == 1) {
					dataStartColumn = (short) Math.ceil((float) dataPointCount / 3);
				}

				for (int i = 0; i < dataPointCount; i++) {
					double value = dataPoints.get(i);
					if (Double.isNaN(value))
						continue;
					total += Math.abs(value);
				}

				// sum of the values split off into the bar
				switch (dataAttribute) {
				case 0:
					rowTotal = 0;
					for (int i = dataPointCount - (int) dataStartColumn; i < dataPointCount; i++) {
						double value = dataPoints.get(i);
						if (Double.isNaN(value))
							continue;
						rowTotal += Math.abs(value);
					}
					break;

				case 1:
					rowTotal = 0;
					for (int i = 0; i < dataPointCount; i++) {
						double value = dataPoints.get(i);
						if (value < stackedPercent) {
							rowTotal += Math.abs(value);
						}
					}
					break;

				case 2:
					rowTotal = 0;
					for (int i = 0; i < dataPointCount; i++) {
						double value = dataPoints.get(i);
						double vp = 100 * value / total;
						if (vp < secondPlotRange) {
							rowTotal += Math.abs(value);
						}
					}
					break;

				default:
					break;
				}

				drawSeriesBars(canvas, paint, chart, series, styleObj, style,
						chart.getPalette(), total, rowTotal, bounds.left,
						bounds.left + pieWidth, bounds.top, bounds.bottom);

				// ra insets the bar from the top and bottom by a quarter of endColumn percent of
				// the height; a height of 400 with endColumn 100 gives 100, so the bar is 200
				// tall.
				float ra = (bounds.bottom - bounds.top) * style.endColumn
						* 0.01f * 0.25f;

				final float x1Bar = bounds.right - secondPlotWidth;
				final float x2Bar = bounds.right;
				final float y1BarDistrib = bounds.top + ra;
				final float y2BarDistrib = bounds.bottom - ra;

				final PaletteSource paletteSource = chart.getPalette();
				dataPoints = series.getYSource().getValues();

				float sweepAngle = 0.0f;
				float basePos = 0.0f;
				dataPointCount = dataPoints.size();

				// Draw Basic chart
				dataAttribute = style.startRow;
				dataStartColumn = style.endRow;
				if (style.dataFormat == 1) {
					dataStartColumn = (short) Math.ceil((float) dataPointCount / 3);
				}

				stackedPercent = style.scaleFactor;
				secondPlotRange = style.startColumn;

				// Bar height, truncated to whole pixels.
				float innerBottom = (int) (y2BarDistrib - y1BarDistrib);

				// The lines start at the top-left and bottom-left corners of the bar.
				lineCoords[0] = x1Bar;
				lineCoords[1] = y1BarDistrib;
				lineCoords[4] = x1Bar;
				lineCoords[5] = y2BarDistrib;

				ShapeProperties props;

				// stacked bar; sweepAngle is the share of the bar height
				for (int i = 0; i < dataPointCount; i++) {
					double value = dataPoints.get(i);
					if (Double.isNaN(value))
						continue;
					// Each split point's fraction of rowTotal is stacked downward from the top,
					// with basePos as the running fraction. Fractions 0.25 and 0.75 on a 200-pixel
					// bar give bands 0 to 50 and 50 to 200. Points kept in the main pie are
					// skipped without advancing basePos.
					switch (dataAttribute) {
					case 0:
						if (dataPointCount - i <= dataStartColumn) {
							sweepAngle = (float) (Math.abs(value) / rowTotal);
						} else {
							continue;
						}
						break;
					case 1:
						if (value < stackedPercent) {
							sweepAngle = (float) (Math.abs(value) / rowTotal);
						} else {
							continue;
						}
						break;
					case 2:
						double vp = 100 * value / total;
						if (vp < secondPlotRange) {
							sweepAngle = (float) (Math.abs(value) / rowTotal);
						} else {
							continue;
						}
						break;
					case 3:
						break;
					default:
						sweepAngle = (float) (Math.abs(value) / total);
						break;
					}

					final int c0 = getFontColor(series, paletteSource,
							Short.valueOf((short) i));
					final int c1 = getBorderColor(series, paletteSource);
					props = resolveProps(series, Short.valueOf((short) i));
					if (null != props) {
						// A styled band is clipped to its own rectangle before drawStyledCell
						// fills it.
						canvas.save();
						canvas.clipRect(x1Bar, y1BarDistrib + innerBottom
								* basePos, x2Bar,
								y1BarDistrib + innerBottom
										* (basePos + sweepAngle));
						drawStyledCell(canvas, paint, chart, props,
								x1Bar, x2Bar,
								y1BarDistrib + innerBottom * basePos,
								y1BarDistrib + innerBottom
										* (basePos + sweepAngle));
						canvas.restore();
					} else {
						paint.setColor(c0);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(x1Bar, y1BarDistrib + innerBottom
								* basePos, x2Bar, y1BarDistrib + innerBottom
								* (basePos + sweepAngle), paint);
					}

					// Each band is outlined with the border color whether or not it was styled.
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(c1);
					canvas.drawRect(x1Bar, y1BarDistrib + innerBottom
							* basePos, x2Bar, y1BarDistrib + innerBottom
							* (basePos + sweepAngle), paint);
					basePos += sweepAngle;
				}

				// For the bar layout, drawSweepLines still places the main-pie ends from the split
				// angle and ends the other two points at the bar's left corners.
				drawSweepLines(canvas, paint, total, rowTotal);
			}

		}

	}
}
