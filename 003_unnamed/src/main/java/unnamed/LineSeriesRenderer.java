package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * LineSeriesRenderer is responsible to draw Line Chart
 * Lines and Markers will be drawn for Line and Labels also will be Drawn
 */

public final class LineSeriesRenderer extends
		SeriesLabelRenderer {
	/**
	 * Constructor.
	 */
	public LineSeriesRenderer() {
	}

	/**
	 * Draws the series of the given section
	 */
	@Override
	public final void draw(Canvas canvas, Paint paint,
			Chart chart, Section sect) {
		// Importing Panel Layout Information
		PanelLayout layout = chart.getLayout();
		float valueScale = 0f;
		float graphScale = 0f;
		/**
		 * Left and Bottom Indentation of the each section(plot group) specified
		 * in Number of Pixels
		 */
		int left_bound = 0;
		int bottom_bound = 0;

		double rt = 1.0;
		boolean wrapped = false;
		short wrapCount = 0;
		// Line Scale for In build Spacing Operation
		float lineScale = 1.5f;
		// Section type 0 takes the primary layout metrics and any other type the alternate ones.
		// Every coordinate below comes from this one set.
		if (sect.getType() == 0) {
			valueScale = layout.keyScale;
			graphScale = layout.keyWidthScale;
			left_bound = layout.leftBound;
			bottom_bound = layout.bottomBound;

			rt = layout.primaryRatio;
			wrapped = layout.wrapped;
			wrapCount = layout.wrapCount;
			lineScale = layout.lineScale;
		} else {
			valueScale = layout.altKeyScale;
			graphScale = layout.altKeyWidthScale;
			left_bound = layout.altLeftBound;
			bottom_bound = layout.altBottomBound;

			rt = layout.altPrimaryRatio;
			wrapped = layout.altWrapped;
			wrapCount = layout.altWrapCount;
			lineScale = layout.altLineScale;
		}

		// The section format must be a FlagsRecord, or the cast throws ClassCastException.
		// Rounded is tested before fixed, so a format with both flags takes the first branch.
		FlagsRecord flags = (FlagsRecord) sect.getStyle().getElement();
		// Checking for Line-Rounded Chart
		if (flags.isRounded()) {
			List<Series> series_list = sect.getVisibleCells();
			int seriesCount = series_list.size();

			// List of Source used for this graph
			List<Double> list = null;

			// At least one visible series is expected, since get(0) throws on an empty list.
			// maxCount is the larger of the section point count and this first series' length.
			Series series = series_list.get(0);

			// Finding the Max XSource among series
			int maxCount = maxPointCount(sect);
			int series_count = series
					.getYSource().getValues()
					.size();
			if (maxCount < series_count) {
				maxCount = series_count;
			}

			// Holds each series' previous point so a segment can join it to the current one. An
			// entry is read before it is overwritten in the same pass.
			int[] XLocation = new int[seriesCount];
			int[] YLocation = new int[seriesCount];

			ShapeProperties prop = null;
			int color = 0;
			BarRecord bar = null;
			short axis = 0;
			// Displaying a point for all available XSource
			for (int ptIndex = 0; ptIndex < maxCount; ptIndex++) {
				// Sum of absolute values over all series at this point, used as the divisor below.
				// NaN values add nothing.
				double sum = 0.0;
				for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
					if (series_list.size() > 0) {
						series = series_list.get(seriesIndex);
					}
					if (series != null) {
						list = series.getYSource().getValues();
					}
					// Taking sums of all Values of XSource on specific
					// YSourceIndex
					double value = 0.0;

					// A series shorter than maxCount counts as 0.0 past its last value.
					if (ptIndex < list.size()) {
						value = list.get(ptIndex);
					}
					if (!Double.isNaN(value)) {
						sum += Math.abs(value);
					}
				}
				// Displaying Marker on XSource point
				double strip = 0.0;
				// Each series adds value / sum to the running strip, so with all-positive values
				// the last series reaches 1.0. Example: values 2, 3 and 5 give sum 10 and strip
				// 0.2, 0.5 and 1.0. With bottom_bound 400 and graphScale 200 the points sit at Y
				// 360, 300 and 200.
				for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
					if (series_list.size() > 0) {
						series = series_list.get(seriesIndex);
					}
					if (series != null) {
						// Axis of this series
						if (series
								.axisFor(Short.valueOf((short) seriesIndex)) != null) {
							// Property of Goal Data Point
							prop = resolveProps(series, Short.valueOf((short) seriesIndex));
						}
						if (series != null) {
							list = series.getYSource().getValues();
							axis = series.getDefaultAxis().getColumnSpan();
						}
					}
					double value = 0.0;
					if (ptIndex < list.size()) {
						value = list.get(ptIndex);
					}
					if (!Double.isNaN(value) && sum != 0.0) {
						strip = strip + (value / sum);
					}

					int Y = (int) (bottom_bound - strip * graphScale);
					// Centres point ptIndex in its slot. With left_bound 40, valueScale 20 and
					// lineScale 1.5 this is 40 + 10 + 20 + (2 * ptIndex + 1) * 10, giving 80, 100,
					// 120 and so on, one valueScale apart.
					int X = (int) ((left_bound + ((lineScale - 1) * valueScale)
							+ valueScale + 1 * (ptIndex * 2 + 1) * valueScale * 0.5));
					if (prop != null) {
						// Color for the Graph
						Integer iColor = (Integer) prop
								.getValue(StyleIds.TitleFontId);
						// The style value under TitleFontId is resolved as a chart colour. Without
						// it, or without point properties, the palette line colour is used.
						if (iColor != null) {
							color = ChartBitmaps
									.resolveColor(chart, iColor
											.intValue());
						} else {
							color = getDefaultColor(series,
									chart.getPalette(),
									null);
						}
					} else {
						color = getDefaultColor(series,
								chart.getPalette(),
								null);
					}

					paint.setColor(color);

					// Previous coordinate X and Y and
					// will be Connected with Each-other
					if (ptIndex != 0) {
						// The first point draws no segment. Later points join the stored previous
						// point of the same series.
						int pX = XLocation[seriesIndex];
						int pY = YLocation[seriesIndex];

						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(defaultWidth);
						paint.setAntiAlias(true);
						canvas.drawLine(pX, pY, X, Y, paint);
					}
					XLocation[seriesIndex] = X;
					YLocation[seriesIndex] = Y;
					// bar is not reset per series, so a series whose axisFor returns null keeps
					// the record from an earlier series.
					if (series.axisFor(Short.valueOf((short) seriesIndex)) != null) {
						bar = series.axisFor(Short.valueOf((short) seriesIndex)).getMargin();
					}
					// Markers are filled with stroke width 0, and the style goes back to STROKE
					// before the label.
					paint.setStyle(Paint.Style.FILL);
					paint.setStrokeWidth(0);
					drawCellFrame(canvas, paint, series, bar, prop, chart,
							axis, X, Y);
					paint.setStyle(Paint.Style.STROKE);

					// The label sits 4 pixels above the point.
					drawLabel(canvas, paint, X, Y - 4, valueScale,
							series, ptIndex, series
									.getDefaultAxis()
									.getTextStyle());
				}
			}
		} else if (flags.isFixed()) {
			List<Series> series_list = sect.getVisibleCells();
			int seriesCount = series_list.size();

			// List of Source used for this graph
			List<Double> list = null;

			Series series = series_list.get(0);

			// Finding the Max XSource among series
			int maxCount = maxPointCount(sect);
			int series_count = series
					.getYSource().getValues()
					.size();
			if (maxCount < series_count) {
				maxCount = series_count;
			}

			int[] XLocation = new int[seriesCount];
			int[] YLocation = new int[seriesCount];

			ShapeProperties prop = null;
			int color = 0;
			BarRecord bar = null;
			short axis = 0;
			// Displaying a point for all available XSource
			for (int ptIndex = 0; ptIndex < maxCount; ptIndex++) {
				// Displaying Marker on XSource point
				double sum = 0.0;
				// sum restarts at every point, and series are stacked in list order.
				for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
					if (series_list.size() > 0) {
						series = series_list.get(seriesIndex);
					}
					if (series != null) {
						list = series.getYSource().getValues();
						axis = series.getDefaultAxis().getColumnSpan();

						// Axis of this series
						if (series.axisFor(Short.valueOf((short) seriesIndex)) != null) {
							// Property of Goal Data Point
							prop = resolveProps(series, Short.valueOf((short) seriesIndex));
						}
					}
					double value = 0.0;
					// A missing value counts as 0.0, so that series repeats the stack height below
					// it.
					if (ptIndex < list.size()) {
						value = list.get(ptIndex);
					}

					int X = (int) (left_bound + ((lineScale - 1) * valueScale)
							+ valueScale + 1 * (ptIndex * 2 + 1) * valueScale * 0.5);
					// Values of the series are stacked on each other
					if (!Double.isNaN(value)) {
						// Raw values with their sign are added, so a negative value lowers the
						// stack. Example: 2, 3 and 5 with graphScale 10 give Y at bottom_bound -
						// 20, - 50 and - 100.
						sum += value;
					}
					int Y = (int) (bottom_bound - sum * graphScale);

					if (prop != null) {
						// Color for the Graph
						Integer iColor = (Integer) prop
								.getValue(StyleIds.TitleFontId);
						if (iColor != null) {
							color = ChartBitmaps
									.resolveColor(chart, iColor
											.intValue());
						} else {
							color = getDefaultColor(series,
									chart.getPalette(),
									null);
						}
					} else {
						color = getDefaultColor(series,
								chart.getPalette(),
								null);
					}

					paint.setColor(color);

					// Previous coordinate X and Y and
					// will be Connected with Each-other
					if (ptIndex != 0) {
						int pX = XLocation[seriesIndex];
						int pY = YLocation[seriesIndex];

						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(defaultWidth);
						paint.setAntiAlias(true);
						canvas.drawLine(pX, pY, X, Y, paint);
					}
					XLocation[seriesIndex] = X;
					YLocation[seriesIndex] = Y;
					if (series.axisFor(Short.valueOf((short) seriesIndex)) != null) {
						bar = series.axisFor(Short.valueOf((short) seriesIndex)).getMargin();
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setStrokeWidth(0);
					drawCellFrame(canvas, paint, series, bar, prop, chart,
							axis, X, Y);
					paint.setStyle(Paint.Style.STROKE);

					drawLabel(canvas, paint, X, Y - 4, valueScale,
							series, ptIndex, series
									.getDefaultAxis()
									.getTextStyle());
				}
			}
		} else {
			sect.getStyle().getElement();

			List<Series> series_list = sect.getVisibleCells();
			int seriesCount = series_list.size();

			// List of Source used for this graph
			List<Double> list = null;

			Series series = series_list.get(0);

			// Finding the Max XSource among series
			int maxCount = maxPointCount(sect);
			int series_count = series
					.getYSource().getValues()
					.size();
			if (maxCount < series_count) {
				maxCount = series_count;
			}

			// Float arrays can hold NaN. A point that cannot be placed stores NaN, and the next
			// segment from it is skipped.
			float[] XLocation = new float[seriesCount];
			float[] YLocation = new float[seriesCount];

			ShapeProperties prop = null;
			int color = 0;
			BarRecord bar = null;
			short axis = 0;
			float prevX = 0f;
			float prevY = 0f;
			int tempAlpha = 0;
			float freeX = 0f;
			float freeY = 0f;
			double aboveValue = 0.0;
			double belowValue = 0.0;
			// Displaying a point for all available XSource
			double value = 0.0;
			// date keeps its last value when the X source has no entry for ptIndex.
			double date = 0;
			for (int ptIndex = 0; ptIndex < maxCount; ptIndex++) {
				for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
					// Position on the date axis, taken from the X source
					if (wrapped) {
						List<Double> xList = series_list.get(seriesIndex).getXSource().getValues();
						if (ptIndex < xList.size()) {
							date = ChartUtils.formatDateUnit(
									(int) xList.get(ptIndex).doubleValue(), wrapCount);
						}
					}
					if (series_list.size() > 0) {
						series = series_list.get(seriesIndex);
					}
					if (series != null) {
						if (series.axisFor(Short.valueOf((short) seriesIndex)) != null) {
							// Property of Goal Data Point
							prop = resolveProps(series, Short.valueOf((short) seriesIndex));
						}
						list = series.getYSource().getValues();
						axis = series.getDefaultAxis().getColumnSpan();
					}
					value = 0.0;
					if (ptIndex < list.size()) {
						value = list.get(ptIndex);
					}

					float X = 0f;
					if (wrapped) {
						// Example: date 3 and valueScale 20 give left_bound + 70. The product is
						// truncated to int before left_bound is added.
						X = (float) (left_bound + (int) (((2.0 * date + 1.0)
								* valueScale) * 0.5));
					} else {
						X = (float) (left_bound + ((lineScale - 1) * valueScale)
								+ valueScale + 1 * (ptIndex * 2 + 1)
								* valueScale * 0.5);
					}

					// A NaN value gives a NaN Y. A missing value gives 0, which puts the point on
					// bottom_bound.
					float Y = bottom_bound - (float) value * graphScale;
					// Record
					ValueRecord rec = resolveBorder(series);
					// kind stays 0 when the series has no value record.
					short kind = 0;
					if (rec != null) {
						kind = rec.getHeight();
					}
					// Points that can't be placed only keep their position,
					// except for kind 5
					if ((Float.isNaN(X) || Float.isNaN(Y)) && kind != 5) {
						// Unplaceable points keep NaN here and get no marker or label. Kind 5
						// points go on and are filtered after drawing.
						XLocation[seriesIndex] = X;
						YLocation[seriesIndex] = Y;
						continue;
					}

					if (series.axisFor(Short.valueOf((short) seriesIndex)) != null) {
						bar = series.axisFor(Short.valueOf((short) seriesIndex)).getMargin();
					}

					// Making OverLap For Differnce of candl
					if (kind == 5) {
						color = getFontColor(series, chart.getPalette(),
								null);

						paint.setColor(color);
						// With three series, the points of one index are joined series to series.
						// They share one X, so the segments are vertical.
						if (seriesCount == 3) {
							if (seriesIndex != 0) {
								paint.setStrokeWidth(1f);
								if (!Float.isNaN(prevX) && !Float.isNaN(prevY)
										&& !Float.isNaN(X) && !Float.isNaN(Y))
									canvas.drawLine(prevX, prevY, X, Y, paint);
							}
							prevX = X;
							prevY = Y;
						}

						// With four series, series 0 fixes the start value and position, and each
						// later non-NaN value widens the above/below range.
						if (seriesCount == 4) {
							if (seriesIndex == 0) {
								aboveValue = value;
								belowValue = value;
								freeX = X;
								freeY = Y;
							} else {
								if (!Double.isNaN(value)) {
									if (value < belowValue)
										belowValue = value;
									if (value > aboveValue)
										aboveValue = value;
								}
							}
							// Drawing Rectanglar
							if (seriesIndex == 3) {
								if (!Float.isNaN(X) && !Double.isNaN(aboveValue)
										&& !Double.isNaN(belowValue)) {
									paint.setStrokeWidth(1f);
								}
								// At series 3 a vertical line spans the range. Then a box of width
								// valueScale / 2 joins the series 0 point to the series 3 point.
								// Example: valueScale 20 gives a box from X - 5 to X + 5.
								canvas.drawLine(X, bottom_bound - (float) aboveValue * graphScale, X,
										bottom_bound - (float) belowValue * graphScale, paint);
								// Colour and alpha are saved because the white box overwrites
								// them.
								tempAlpha = paint.getAlpha();
								int tempColor = paint.getColor();

								paint.setStrokeWidth(0f);
								// Making OverLap For Differnce of candl
								if (freeY < Y) {
									if (!Float.isNaN(freeX) && !Float.isNaN(freeY) && !Float.isNaN(X)
											&& !Float.isNaN(Y)) {
										paint.setStyle(Paint.Style.FILL);
										canvas.drawRect(freeX - 1 * (valueScale / 4), freeY, X + 1 * (valueScale / 4),
												Y, paint);
									}
								} else {
									if (!Float.isNaN(freeX) && !Float.isNaN(freeY) && !Float.isNaN(X)
											&& !Float.isNaN(Y)) {
										paint.setColor(Color.WHITE);
										paint.setAlpha(255);
										paint.setStyle(Paint.Style.FILL);
										canvas.drawRect(X - 1 * (valueScale / 4), Y, freeX + 1 * (valueScale / 4),
												freeY, paint);
										paint.setAlpha(tempAlpha);
										paint.setColor(tempColor);
										paint.setStyle(Paint.Style.STROKE);
										canvas.drawRect(X - 1 * (valueScale / 4), Y, freeX + 1 * (valueScale / 4),
												freeY, paint);
									}
								}
								paint.setAlpha(tempAlpha);
								paint.setColor(tempColor);
							}
						}

					} else {
						if (prop != null) {
							// Color for the Graph
							Integer iColor = (Integer) prop
									.getValue(StyleIds.TitleFontId);
							if (iColor != null) {
								color = ChartBitmaps.resolveColor(
										chart, iColor.intValue());
							} else {
								color = getDefaultColor(series,
										chart.getPalette(),
										null);
							}
						} else {
							color = getDefaultColor(series,
									chart.getPalette(),
									null);
						}

						paint.setColor(color);

						// Previous coordinate X and Y and
						// will be Connected with Each-other
						if (ptIndex != 0) {
							prevX = XLocation[seriesIndex];
							prevY = YLocation[seriesIndex];
							paint.setStyle(Paint.Style.STROKE);
							// Anti-Aliasing...
							paint.setAntiAlias(true);
							paint.setStrokeWidth(defaultWidth);

							if (!Float.isNaN(prevX) && !Float.isNaN(prevY) && !Float.isNaN(X)
									&& !Float.isNaN(Y)) {
								canvas.drawLine(prevX, prevY, X, Y, paint);
							}
						}
						XLocation[seriesIndex] = X;
						YLocation[seriesIndex] = Y;
					}

					// Kind 5 points with NaN coordinates get no marker or label.
					if (Float.isNaN(X) || Float.isNaN(Y)) {
						continue;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setStrokeWidth(0);
					drawCellFrame(canvas, paint, series, bar, prop, chart,
							axis, X, Y);
					paint.setStyle(Paint.Style.STROKE);

					drawLabel(canvas, paint, X, Y - 4, valueScale,
							series, ptIndex, series
									.getDefaultAxis()
									.getTextStyle());
				}
				// Each point column ends in STROKE, whatever the last series left.
				paint.setStyle(Paint.Style.STROKE);
			}
		}
	}

}
