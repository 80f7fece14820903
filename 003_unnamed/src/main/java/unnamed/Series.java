/*
 * Holds one chart series: x, y and z value sources, axes and point styles keyed by index with
 * fallbacks, and an optional trendline. accept either hands the visit to the trendline, or visits
 * the three sources. In that second case it fills missing x values and labels with 1-based
 * positions, drops points whose y is null, and marks the series hidden when no y values remain.
 * Each accept arms a single reordering by the next sort call. getTitle builds a title when no
 * label is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Series extends ChartElement {
	/**
	 * Returned by axisFor whenever the id is null, no axes were added, or the id has no entry;
	 * getTitle also reads its column.
	 */
	private CellStyle fallbackAxis;

	public Map<Short, CellStyle> axisById;

	protected SeriesLabel label;
	private PointStyle defaultStyle;
	private Map<Short, PointStyle> styleById;

	private SeriesRecord xSource;
	private SeriesRecord ySource;
	private SeriesRecord zSource;
	private Trendline trendline;
	private Section seriesGroup;

	private boolean hidden = false;
	/**
	 * Set by accept and cleared by sort, so the values are reordered at most once per accept.
	 */
	private boolean sortPending = false;

	private short firstIndex;
	private short secondIndex;
	private short thirdIndex;
	private short fourthIndex;
	private short fifthIndex;
	private short sixthIndex;

	public final void setFirstIndex(short firstIndex) {
		this.firstIndex = firstIndex;
	}

	public final void setSecondIndex(short secondIndex) {
		this.secondIndex = secondIndex;
	}

	public final void setThirdIndex(short thirdIndex) {
		this.thirdIndex = thirdIndex;
	}

	public final void setFourthIndex(short fourthIndex) {
		this.fourthIndex = fourthIndex;
	}

	public final void setFifthIndex(short fifthIndex) {
		this.fifthIndex = fifthIndex;
	}

	public final void setSixthIndex(short sixthIndex) {
		this.sixthIndex = sixthIndex;
	}

	/**
	 * @param id key of the axis
	 * @return Corresponding axis to a given id, or default axis.
	 */
	public final CellStyle axisFor(Short id) {
		CellStyle axis;

		// A null id or an empty registry falls through to the default axis, which stays null until
		// setDefaultAxis is called.
		if ((id != null) && (axisById != null)) {
			axis = axisById.get(id);

			// Use default axis
			if (axis == null) {
				axis = fallbackAxis;
			}
		} else {
			axis = fallbackAxis;
		}

		return axis;
	}

	@Override
	public final void accept(Visitor visitor) {
		// With a trendline, the visit goes to it instead of the sources, and hidden keeps its
		// previous value.
		if (trendline != null) {
			trendline.accept(visitor);
		} else {
			xSource.accept(visitor);
			ySource.accept(visitor);
			zSource.accept(visitor);

			List<String> xLabels = xSource.getLabels();
			List<Double> xValues = xSource.getValues();
			List<Double> yValues = ySource.getValues();
			boolean convertX = false;

			// Try to parse the x labels as x values
			if ((seriesGroup.getStyle().getElement() instanceof DataPointRecord)
					&& (seriesGroup.getOwner().getContext().getTypeCode(xSource.seriesName) == 0)
					&& (xValues.size() == 0)) {

				// Stays true only if parsing throws. For example, labels "1","2.5" give x values
				// 1.0 and 2.5, while a label "Jan" leaves this true.
				convertX = true;

				try {
					for (String value : xLabels) {
						xValues.add(Double.parseDouble(value));
					}

					convertX = false;
				} catch (Exception ignored) {
				}
			}

			int indexes = yValues.size();

			if (convertX) {
				// Values parsed before the failing label are dropped, then x is filled with 1 to
				// n, where n is the number of y values.
				xValues.clear();

				for (int i = 1; i <= indexes; i++) {
					xSource.addValue((double) i);
				}
			}

			// make indices as xValues and xLabels if missing
			if (xLabels.size() == 0) {
				// With no x labels at all, each of the n y positions gets label i and value i,
				// counting from 1. For example, three y values give labels "1","2","3".
				for (int i = 1; i <= indexes; i++) {
					xSource.addLabel(Integer.toString(i));
					xSource.addValue((double) i);
				}
			}

			// Kept as a counter so x entries are removed only at positions that exist.
			int xLabelSize = xLabels.size();

			for (int i = 0; i < indexes; i++) {
				// Remove null or missing values
				if (yValues.get(i) == null) {
					yValues.remove(i);

					// Remove x values if exists
					if (i < xLabelSize) {
						xLabels.remove(i);

						if (i < xValues.size()) {
							xValues.remove(i);
						}

						xLabelSize--;
					}

					indexes--;
					i--;
				}
			}

			// Total data points must be greater than 0
			if (ySource.getValues().size() == 0) {
				hidden = true;
			} else {
				hidden = false;
			}
		}

		if (label != null) {
			label.accept(visitor);
		}

		// Arms the next sort call, whichever branch ran above.
		sortPending = true;
	}

	public final void setDefaultAxis(CellStyle dataRef) {
		fallbackAxis = dataRef;
	}

	public final void setLabel(SeriesLabel label) {
		this.label = label;
	}

	/**
	 * Index -1 replaces the default style instead of adding a keyed entry. The map is created on
	 * the first keyed style, and a repeated index overwrites the earlier style.
	 */
	public final void putStyle(PointStyle styleRef, Short index) {
		// Wildcard
		if (index.shortValue() == -1) {
			defaultStyle = styleRef;
			return;
		}

		if (styleById == null) {
			styleById = new HashMap<>();
		}

		styleById.put(index, styleRef);
	}

	public final void setTrendline(Trendline trendline) {
		this.trendline = trendline;
	}

	/**
	 * @param id style key
	 * @return Corresponding style to a given key, or default style.
	 */
	public final PointStyle styleFor(Short id) {
		PointStyle style;

		// Same fallback as axisFor: a null id, no keyed styles or an unknown id give the style
		// stored under -1.
		if ((id != null) && (styleById != null)) {
			style = styleById.get(id);

			// Use default style
			if (style == null) {
				style = defaultStyle;
			}
		} else {
			style = defaultStyle;
		}

		return style;
	}

	public final void setSeriesGroup(Section section) {
		seriesGroup = section;
	}

	public final void addAxis(CellStyle dataRef) {
		if (axisById == null) {
			axisById = new HashMap<>();
		}

		// Axes are keyed by row, so a second axis on the same row replaces the first.
		axisById.put(dataRef.getRow(), dataRef);
	}

	public final void setXSource(SeriesRecord xSource) {
		this.xSource = xSource;
	}

	public final void setYSource(SeriesRecord ySource) {
		this.ySource = ySource;
	}

	public final void setZSource(SeriesRecord zSource) {
		this.zSource = zSource;
	}

	public final String getTitle() {
		String title;

		// Default title
		if (label == null) {
			if (trendline != null) {
				Trendline trend = trendline;
				String title2 = trendline.series.getTitle();

				if (title2 == null) {
					// When the trendline's series has no title either, its 1-based default axis
					// column goes inside the parentheses.
					title2 = '(' + EditConstants.strKeyT + (trendline.series.fallbackAxis.getColumn() + 1) + ')';
				} else {
					title2 = '(' + title2 + ')';
				}

				switch (trend.type) {
				case 0:
					// Type 0 picks one key for degree 1 and another for any other degree; types
					// outside 0 to 4 give a null title.
					title = (trend.degree == 1) ? EditConstants.strKeyU + title2 : EditConstants.strKeyV + title2;
					break;

				case 1:
					title = EditConstants.strKeyX + title2;
					break;

				case 2:
					title = EditConstants.strKeyW + title2;
					break;

				case 3:
					title = EditConstants.strKeyY + title2;
					break;

				case 4:
					title = EditConstants.strKeyZ + title2;
					break;

				default:
					title = null;
				}
			} else {
				title = EditConstants.strKeyT + (fallbackAxis.getColumn() + 1);
			}
		} else {
			title = label.getTitle();
		}

		return title;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final SeriesLabel getLabel() {
		return label;
	}

	public final CellStyle getDefaultAxis() {
		return fallbackAxis;
	}

	public final SeriesRecord getXSource() {
		return xSource;
	}

	public final SeriesRecord getYSource() {
		return ySource;
	}

	public final SeriesRecord getZSource() {
		return zSource;
	}

	public final short getFirstIndex() {
		return firstIndex;
	}

	public final short getSecondIndex() {
		return secondIndex;
	}

	public final short getThirdIndex() {
		return thirdIndex;
	}

	public final short getFourthIndex() {
		return fourthIndex;
	}

	public final short getSixthIndex() {
		return sixthIndex;
	}

	public final Trendline getTrendline() {
		return trendline;
	}

	public final Section getSeriesGroup() {
		return seriesGroup;
	}

	public final Set<Short> getStyleKeys() {
		// Gives null, not an empty set, when no keyed style was ever stored.
		return (styleById == null) ? null : styleById.keySet();
	}

	public final void sort() {
		if (sortPending) {
			sortPending = false;

			// Pairs x and y by position, orders the pairs by ascending x, and writes them back
			// into the same lists, so each y follows its x.
			List<Double> xValues = xSource.getValues();
			List<Double> yValues = ySource.getValues();
			List<Point2> points = new ArrayList<>();

			// The loop runs over the x values, so y must hold at least as many entries.
			for (int i = 0; i < xValues.size(); i++) {
				points.add(new Point2(xValues.get(i), yValues.get(i)));
			}

			// Collections.sort is stable, so points with equal x keep their earlier relative
			// order.
			Collections.sort(points, new PointComparator());
			xValues.clear();
			yValues.clear();

			for (Point2 point : points) {
				xValues.add(point.x);
				yValues.add(point.y);
			}

			points.clear();
		}
	}

	/*
	 * Local classes.
	 */

	final class Point2 {
		/**
		 * Holds one x,y pair while sort reorders the two lists together.
		 */
		Point2(double x, double y) {
			this.x = x;
			this.y = y;
		}

		double x;
		double y;

	}

	final class PointComparator implements Comparator {
		@Override
		public final int compare(Object obj1, Object obj2) {
			Point2 point1 = (Point2) obj1;
			Point2 point2 = (Point2) obj2;
			// Compares x alone; y plays no part, so equal x values give 0.
			return (point1.x < point2.x) ? -1 : ((point1.x > point2.x) ? 1 : 0);
		}
	}
}
