/*
 * Reads a bar chart element into a BarChartBase frame and then lays out its axes. readContent
 * walks the child elements in a fixed order. parseBarChartBody and parseGapWidth fill gapWidth,
 * grouping and barLayout before the overlap default is chosen from barLayout. beforeChildren later
 * uses barLayout and the series values to set the category axis scale and the value axis min, max
 * and step through computeAxisRange. formatChildNode hands a nested element to the formatter
 * registered for its type, tagged as a bar chart.
 */
package unnamed;

import static unnamed.OfficeXmlElement.*;
import static unnamed.OoxmlPropertyTag.*;

public class BarChartParser extends ChartBaseHandler {
	/**
	 * Returns {min, max, step}. With no minor grid flag, max is rounded up to a multiple of the
	 * step that niceStep derives from AxisMath.computeRange. With the flag set, the caller's max
	 * is kept as passed; min and the major grid flag work the same way. For example, a computed
	 * range of -3..47 with step 10 and neither flag gives max = ceil(4.7)*10 = 50 and min =
	 * floor(-0.3)*10 = -10.
	 */
	private static double[] computeAxisRange(double min, double max, ValueAxis2 axis) {
		double[] minmax = AxisMath.computeRange(min, max, true);
		double step = AxisMath.niceStep(minmax[1], minmax[0]);
		if (!axis.hasMinorGrid())
			max = (Math.ceil(minmax[1] / step) * step);
		if (!axis.hasMajorGrid())
			min = (Math.floor(minmax[0] / step) * step);
		
		// When both bounds are NaN, or both are exactly zero, the range falls back to 0..1 with
		// step 0.2. The returned step is recomputed with niceStep whenever either grid flag is
		// set, and this also holds for the fallback.
		if ((Double.isNaN(max) && Double.isNaN(min)) ||
			(max == min && max == 0.0)) {
			max = 1.0;
			step = 0.2;
			min = 0.0;
		}
		return new double[] {min, max, (axis.hasMinorGrid() || axis.hasMajorGrid()) ? AxisMath.niceStep(max, min) : step};
	}

	@Override
	public Frame createFrame() {
		return new BarChartBase();
	}

	/**
	 * Разбор xml-элемента "gapWidth".
	 *
	 * <p>XML-элемент:        gapWidth (gapWidth)</p>
	 * @param context контекст текущего фрагмента
	 */
	protected static void parseGapWidth(LayoutContext context) {
		// Expects the reader on gapWidth, and an empty val leaves gapWidth unchanged. Any other
		// node trips the assertion. With assertions off the reader is not moved, so the next step
		// sees the same node.
		switch (context.reader.getNode().getNodeType()) {
			case C2006_GAPWIDTH: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_GAPWIDTH_VAL)).empty())
					((BarChartBase) context.frame).gapWidth = (Integer) val.getValue();
			} context.reader.toParent();

			context.reader.moveNextNode();
			break;

			default:
			assert false;
			break;
		}
	}

	/**
	 * Разбор содержимого элемента "barChart".<p>
	 * XML-элементы:<br>
	 * barDir (barDir)<br>
     * group (grouping)<br>
     * varyColors (varyColors)<br>
     * ser (ser), 1...N<br>
     * dLbls (dLbls), 1<br></p>
	 * 
	 * @param context контекст текущего фрагмента
	 */
	protected final void parseBarChartBody(LayoutContext context) {
		// barDir and grouping must come first, in that order. barDir fills the grouping field, and
		// the grouping element fills barLayout.
		switch (context.reader.getNode().getNodeType()) {
			case C2006_BARDIR: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_BARDIR_VAL)).empty())
					((BarChartBase) context.frame).grouping = (BarOrColumn) val.getValue();
			} context.reader.toParent();

			context.reader.moveNextNode();
			break;

			default:
			assert false;
			break;
		}
		parseBarDir:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_GROUPING: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_GROUPING_VAL)).empty())
					((BarChartBase) context.frame).barLayout = (BarGrouping) val.getValue();
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseBarDir;

			default:
			assert false;
			break parseBarDir;
		}
		skipVaryColors(context);

		// Each consecutive ser element goes to readSeries, which must advance the reader or this
		// loop never ends.
		parseSeries:
		while (context.reader.getNode().getNodeType() == C2006_SER)
			readSeries(context);

		skipDataLabels(context);
	}

	/**
	 * Разбор xml-элемента "barChart".<p>
	 * XML-элементы:<br>
	 * barDir (barDir), <br>
	 * group (grouping), <br>
	 * varyColors (varyColors), <br>
	 * ser (ser), 1...N<br>
	 * dLbls (dLbls), 1<br>
	 * gapWidth (gapWidth)<br>
	 * overlap (overlap)<br>
	 * serLines (serLines), 0...N<br>
	 * axId (axId), 2<br></p>
	 * 
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public void readContent(LayoutContext context) {
		// Steps onto the first child before the body parsers run, since each of them expects the
		// reader on its own element.
		context.reader.moveNextNode();
		parseBarChartBody(context);

		parseGapWidth(context);
		BarChartBase bc = (BarChartBase) context.frame;
		// The overlap default is set before the overlap element is read, so an explicit val
		// overrides it. barLayout must already be set by the grouping element, because switching
		// on a null enum throws NullPointerException. Groupings not listed keep the current
		// overlap.
		switch (bc.barLayout) {
			// BarGrouping.PERCENTSTACKED and BarGrouping.STACKED should set overlap value to 100
			case PERCENTSTACKED:
			case STACKED: 
				bc.overlap = 100;
				break;
			// BarGrouping.CLUSTERED and BarGrouping.STANDARD should set overlap value to 0
			case CLUSTERED:
			case STANDARD: 
				bc.overlap = 0;
				break;
			default: 
				break;
		}

		parseOverlap:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_OVERLAP: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_OVERLAP_VAL)).empty())
					bc.overlap = (Integer) val.getValue();
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseOverlap;

			default:
			assert false;
			break parseOverlap;
		}

		// serLines elements are consumed without reading anything. The inner switch always takes
		// its first case because the loop condition has already matched.
		parseSerLines:
		while (context.reader.getNode().getNodeType() == C2006_SERLINES) {
			switch (context.reader.getNode().getNodeType()) {
				case C2006_SERLINES:
					context.reader.toParent();
	
					context.reader.moveNextNode();
				break;
	
				default:
				assert false;
				break;
			}
		}
		// Each axId goes to readAxisId, and this loop likewise relies on it to advance the reader.
		parseAxId:
		while (context.reader.getNode().getNodeType() == C2006_AXID)
			readAxisId(context);

		skipExtLst(context);

		context.reader.moveNextNode();
	}

	/**
	 * Полная компоновка осей.
	 * 
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public final void beforeChildren(LayoutContext context) {
		super.beforeChildren(context);
		
		SeriesGroup group = (SeriesGroup) context.frame;
		group.getCategoryAxis().setAxisOwner(group);
		group.getValueAxis().setAxisOwner(group); 
		// The category axis takes its scale from the categories of the first series with data and
		// spans 0 to the point count in steps of 1, so 5 points give 0..5. If that frame is not a
		// DataSeries, the category axis is left as it was.
		Frame series = group.getFirstSeriesWithData();
		if (series instanceof DataSeries) {
			SeriesRef scale = ((DataSeries) series).getCategories();
			group.getCategoryAxis().setScale(scale);
			int length = scale.ptCount;
			group.getCategoryAxis().setMinimum(0);
			group.getCategoryAxis().setMaximum(length);
			group.getCategoryAxis().setSpan(1);
		}
		
		double min, max, step;
		
		// min and max start at 0, so the scanned range always includes zero. Values 3, -2 and 7
		// give min -2 and max 7, while only 4 and 9 give 0..9.
		min = max = 0.0;
		BarChartBase bc = (BarChartBase) group;
		BarGrouping grouping = bc.barLayout;
		
		Frame object = bc.getChildren().getFirst();
		ValueAxis2 axis = bc.getValueAxis();
		
		// The default branch is written first, but as in any Java switch it only catches groupings
		// other than PERCENTSTACKED and STACKED. It scans raw values, while STACKED scans stacked
		// values. Both scans walk the children from the first until one is not a DataSeries.
		switch (grouping) {
			default: {
				while (object instanceof DataSeries) {
					DataSeries dataSeries = (DataSeries) object;
					int i;
					if (dataSeries.getDataSize() > 0) {
						for (i = dataSeries.getDataSize(); i > 0; i--) {
							double value = dataSeries.getValue(i - 1);
							if (value < min)
								min = value;
							if (value > max)
								max = value;
						}
					}
					object = object.getNext();
				}
				
				// With the major grid flag set, the option minimum replaces the scanned min. With
				// the minor grid flag set, the option maximum replaces max, and computeAxisRange
				// then keeps those bounds unrounded.
				double[] minmax = computeAxisRange(
						 axis.hasMajorGrid() ? (double) axis.getOptions().getMin() : min, 
						 axis.hasMinorGrid() ? (double) axis.getOptions().getMax() : max, 
						 axis);
				
				min = minmax[0];
				max = minmax[1];
				step = minmax[2];
			} break;
			
			// Percent-stacked bars use a fixed 0..1 range with step 0.1, unless the axis options
			// override either bound.
			case PERCENTSTACKED: {
				min = 0.0;
				max = 1.0;
				if (axis.hasMajorGrid())  // учитываем минимальное разметки скейлинга
					min = axis.getOptions().getMin();
				if (axis.hasMinorGrid())  // учитываем максимальное разметки скейлинга
					max = axis.getOptions().getMax();
				step = (0.1);
			} break;
			
			case STACKED: {
				while (object instanceof DataSeries) {
					DataSeries dataSeries = (DataSeries) object;
					int i;
					if (dataSeries.getDataSize() > 0) {
						for (i = dataSeries.getDataSize(); i > 0; i--) {
							double value = dataSeries.getStackedValue(i - 1);
							if (value < min)
								min = value;
							if (value > max)
								max = value;
						}
					}
					object = object.getNext();
				}
				
				double[] minmax = computeAxisRange(
						 axis.hasMajorGrid() ? (double) axis.getOptions().getMin() : min, 
						 axis.hasMinorGrid() ? (double) axis.getOptions().getMax() : max, 
						 axis);
				
				min = minmax[0];
				max = minmax[1];
				step = minmax[2];
			} break;
		}
		
		axis.setRange(min, max, step);
	}

	/**
	 * Завершение компоновки контекста.
	 * 
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public final  void afterChildren(LayoutContext context) {
		super.afterChildren(context);

		// Bounds are taken from the context's inBounds only after the superclass has finished with
		// the children.
		context.frame.setBoundsFrom(context.inBounds);
	}

	/**
	 * Разбор вложенного xml-элемента диаграммы зарегистрированным для него обработчиком.
	 * 
	 * @param context контекст текущего фрагмента
	 */
	@Override
	public void formatChildNode(LayoutContext context) {
		Node2 node = context.reader.getNode();
		OfficeXmlElement chartType = node.getNodeType();
		// The formatter is looked up by element type on the shared RenderManager. If it is a
		// ChartTypeHandler, it is told the element belongs to a bar chart before it creates its
		// context.
		BaseImporter fmt = RenderManager.getInstance().getFormatter(chartType);
		if (fmt instanceof ChartTypeHandler)
			((ChartTypeHandler) fmt).setChartType(C2006_BARCHART);
		assert fmt != null : "fmt is null.";
		// With no formatter and assertions off, nothing is parsed and the reader is not advanced.
		if (fmt != null) {
			LayoutContext child = fmt.createChildElement(context.presentation, node);  // создаем контекст и разбираем фрагмент
			child.nested = true;  // помечаем контекст как вложенный
			// The child formatter reads the element through its own context, and only afterwards
			// does this reader move past the element.
			fmt.readContent(child);
	
			context.reader.toParent();

			context.reader.moveNextNode();
		}
	}
}
