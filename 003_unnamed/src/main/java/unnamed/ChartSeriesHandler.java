/*
 * Builds a chart's background model, plot frame, chart groups, axes and annotations from nested
 * element callbacks. The outer handler routes three children: a title parser, MainHandler and
 * ChartInitHandler. MainHandler sends each chart-group child to a per-type parser numbered by
 * seriesIndex, and counts axes so that the first two become "main" and later ones "second". On its
 * end it builds default frame properties if none were read, then clears the resources object's
 * shape records and offsets. ChartInitHandler sizes the background model from the series count,
 * and its nested layout and type handlers then override offsets and type. The outer onEnd attaches
 * that model and adds two default annotations.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChartSeriesHandler extends NoOpElementHandler {
	
	/**
	 * Filled with six name keys on the first parseTypeCode call and reused after that.
	 */
	private static HashMap<String, Byte> typeCodes;
	private Sheet context;
	private Chart book;
	private PresentationResources sheetData;
	/**
	 * Reset to null at each outer and main element, replaced by the 20514 child, and filled with
	 * defaults in MainHandler.onEnd while still null.
	 */
	private CellRef2 shapeProps;
	private LinkedShapeRecord graphicFrame;
	
	/**
	 * Only child 20510 goes on, to the shared bar-layout handler; every other child is ignored.
	 */
	final class PlotHandler extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(int module) {
			ElementListener handler;
			switch(module) {
			case 20510:
				handler = layoutHandler;
				break;
			default:
				handler = null;
			}

			return handler;
		}
	}
	
	/**
	 * Each nested handler scales a fractional value by 4000, truncates it to int, and writes it as
	 * the left, top, right or bottom offset of the background model. A zero or missing value keeps
	 * the offset ChartInitHandler set, and that handler's onElement must have created the model
	 * first.
	 */
	final class BarLayoutHandler extends NoOpElementHandler {
			
		private BarLayoutHandler.BarWidthHandler markerHandler = new BarLayoutHandler.BarWidthHandler();
		private GapWidthHandler gapHandler = new GapWidthHandler();
		private OverlapHandler overlapHandler = new OverlapHandler();
		private ChartSeriesHandler.BarLayoutHandler.SpacingHandler spacingHandler = new ChartSeriesHandler.BarLayoutHandler.SpacingHandler();

		@Override
		public final ElementListener onChild(int module) {
			NoOpElementHandler handler;
			switch(module) {
			case 20506:
				handler = markerHandler;
				break;
			case 20507:
				handler = gapHandler;
				break;
			case 20508:
				handler = overlapHandler;
				break;
			case 20509:
				handler = spacingHandler;
				break;
			default:
				handler = null;
			}

			return handler;
		}

		final class SpacingHandler extends NoOpElementHandler {

			@Override
			public final void onElement(int module, XmlNode node) {
				int spacing = 0;
				XmlNode value;
				if((value = node.getChild(20481)) != null) {
					// For example 0.25 gives 1000; anything below 1/4000 truncates to 0 and leaves
					// the bottom offset unchanged.
					spacing = (int)(4000.0D * value.toDouble());
					chart.setTopOffset(chart.getTopOffset());
				}

				if (spacing != 0) {
					chart.setBottomOffset(spacing);
				}
			}
		}

		final class OverlapHandler extends NoOpElementHandler {

			@Override
			public final void onElement(int module, XmlNode node) {
				int offset = 0;
				XmlNode value;
				if((value = node.getChild(20481)) != null) {
					offset = (int)(4000.0D * value.toDouble());
				}

				if (offset != 0) {
					chart.setRightOffset(offset);
				}
			}
		}

		final class GapWidthHandler extends NoOpElementHandler {

			@Override
			public final void onElement(int module, XmlNode node) {
				int offset = 0;
				XmlNode value;
				if((value = node.getChild(20481)) != null) {
					offset = (int)(4000.0D * value.toDouble());
				}

				if (offset != 0) {
					chart.setTopOffset(offset);
				}
			}
		}

		final class BarWidthHandler extends NoOpElementHandler {

			@Override
			public final void onElement(int module, XmlNode node) {
				int offset = 0;
				XmlNode value;
				if((value = node.getChild(20481)) != null) {
					offset = (int)(4000.0D * value.toDouble());
				}

				if (offset != 0) {
					chart.setLeftOffset(offset);
				}
			}
		}
	}

	final class ChartInitHandler extends NoOpElementHandler {

		/**
		 * Creates the type, layout and plot handlers that onChild and PlotHandler hand out, so
		 * they exist once the outer constructor has run.
		 */
		public ChartInitHandler() {
			typeHandler = new SeriesTypeHandler();
			layoutHandler = new BarLayoutHandler();
			plotHandler = new PlotHandler();
		}

		@Override
		public final void onElement(int module, XmlNode node) {
			// Every such element replaces any earlier background model.
			chart = new SeriesListModel(book);
			int series = 0;

			// Counts series across all sections. It uses the visible cells, falls back to all
			// cells when none are visible, and goes back to the empty visible list if that is
			// null, so such a section adds zero.
			for(Map.Entry<Short, Section> entry : book.getSeriesMap().entrySet()) {
				Section section = entry.getValue();
				List<Series> cells = section.getVisibleCells();
				if(cells.size() == 0) {
					cells = section.getCells();
					if(cells == null) {
						cells = section.getVisibleCells();
					}
				}

				series = cells.size() + series;
			}

			chart.setLeftOffset(3391);
			chart.setTopOffset(1619);
			chart.setRightOffset(523);
			// The bottom offset grows by 344 per series beyond the first: 3 series give 2*344+330
			// = 1018, while 0 or 1 series give 330.
			if(series == 0) {
				chart.setBottomOffset(330);
			} else {
				chart.setBottomOffset((series - 1) * 344 + 330);
			}

			LabelStyle border;
			(border = new LabelStyle()).setOffsetY(0);
			border.setOffsetX(16777215);
			border.setAlignment((short)0);
			border.setBold(true);
			ValueRecord link;
			(link = new ValueRecord()).setDepth(0);
			link.setWidth(0);
			link.setVisible(false);
			link.setStyle((short)77);
			link.setHeight((short)5);
			CellRef2 owner;
			(owner = new CellRef2()).setLink(link);
			owner.setBorder(border);
			owner.selectable = true;
			owner.printable = true;
			chart.setOwner(owner);
		}

		@Override
		public final ElementListener onChild(int module) {
			NoOpElementHandler handler = null;
			switch(module) {
			case 20512:
				handler = plotHandler;
				break;
			case 20662:
				handler = typeHandler;
			}

			return handler;
		}
	}

	/**
	 * Sets the model's type from parseTypeCode, disables it for "t" and "b", enables it otherwise,
	 * and locks it whenever a value child exists. A name outside the map ends in a
	 * NullPointerException from unboxing.
	 */
	final class SeriesTypeHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int module, XmlNode node) {
			XmlNode value;
			if((value = node.getChild(20481)) != null) {
				String typeName = value.toString();
				byte typeCode = ChartSeriesHandler.parseTypeCode(typeName);
				chart.setType(typeCode);
				if(typeName.equals("t") || typeName.equals("b")) {
					chart.setEnabled(false);
				} else {
					chart.setEnabled(true);
				}

				chart.setLocked(true);
			}
		}
	}

	/**
	 * seriesIndex starts at -1, so the first chart-group child of any type is initialised with 0
	 * and each later one with the next number.
	 */
	final class MainHandler extends NoOpElementHandler {
		
		private int seriesIndex = -1;
		private SeriesParser scatterPanel;

		public MainHandler() {
			titlePanel = new ChartBuilder(book);
			seriesPanel = new BarChartParser2(book, context, sheetData);
			catAxPanel = new GroupingParser(book, context, sheetData);
			dateAxPanel = new LineParser(book, context, sheetData);
			markerPanel = new ScatterParser(book, context, sheetData);
			legendPanel = new GroupingParser(book, context, sheetData, true);
			trendPanel = new SeriesWithMarker(book, context, sheetData);
			scatterPanel = new SeriesParser(book, context, sheetData);
			dataLabelPanel = new SeriesPlain(book, context, sheetData);
			errBarPanel = new LineChartParser(book, context, sheetData);
			gridPanel = new ChartSeriesParser(book, context, sheetData);
			axisPanel = new ChartAxisReader(book, sheetData, context);
		}

		@Override
		public final void onElement(int module, XmlNode node) {
			// Cleared so that onEnd can tell whether a 20514 child supplied frame properties.
			shapeProps = null;
			// The automatic layout's plot area and legend, also for a plot area without a layout
			// child (openpyxl writes none), which otherwise stayed 0 wide and high: nothing drawn.
			titlePanel.onElement(module, node);
		}

		/**
		 * The defaults are a white foreground, a visible link record, and a shade holding white
		 * under the title font id and 0 under the label font id. The frame then wraps whichever
		 * properties exist, and the resources object's shape records and offsets are cleared only
		 * after the frame is set on the book.
		 */
		@Override
		public final void onEnd(int module) {
			if(shapeProps == null) {
				shapeProps = new CellRef2();
				short colorKey;
				colorKey = ColorCodes.toColorIndex(context.getWorkbook().getViewSettings(), "FFFFFF");
				LabelStyle border;
				(border = new LabelStyle()).setForegroundIndex((short)colorKey);
				ValueRecord link;
				(link = new ValueRecord()).setHeight((short)0);
				link.setDepth(0);
				link.setWidth(0);
				link.setVisible(true);
				link.setStyle((short)77);
				ShapeProperties shade;
				(shade = new ShapeProperties()).setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(Integer.parseInt("FFFFFF", 16)));
				shade.setValue(Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(0));
				shapeProps.setBorder(border);
				shapeProps.setShade(shade);
				shapeProps.setLink(link);
			}
			
			graphicFrame = new LinkedShapeRecord();
			graphicFrame.setOwner(shapeProps);
			book.setFrame(graphicFrame);
			sheetData.clearShapeRecords();
			sheetData.clearOffsets();
		}

		/**
		 * Several cases share one parser instance, re-initialised with the next group number on
		 * each use. Cases 20645, 20647, 20648 and 20652 first apply sheet size defaults to the
		 * book.
		 */
		@Override
		public final ElementListener onChild(int module) {
			ElementListener handler = null;
			switch(module) {
			case 20512:
				handler = titlePanel;
				break;
			case 20514:
				// A fresh properties object for each 20514 child, bound to the shape parser with
				// the resources object; it also stops onEnd from building defaults.
				shapeProps = new CellRef2();
				seriesRefHandler.setParentGroup(shapeProps, sheetData);
				handler = seriesRefHandler;
				break;
			case 20640:
				legendPanel.init(++seriesIndex);
				handler = legendPanel;
				break;
			case 20641:
				legendPanel.init(++seriesIndex);
				handler = legendPanel;
				break;
			case 20642:
				catAxPanel.init(++seriesIndex);
				handler = catAxPanel;
				break;
			case 20643:
				catAxPanel.init(++seriesIndex);
				handler = catAxPanel;
				break;
			case 20644:
				gridPanel.init(++seriesIndex);
				handler = gridPanel;
				break;
			case 20645:
				SheetSizeDefaults.applySheetSize(book);
				trendPanel.init(++seriesIndex);
				handler = trendPanel;
				break;
			case 20646:
				dataLabelPanel.init(++seriesIndex);
				handler = dataLabelPanel;
				break;
			case 20647:
				SheetSizeDefaults.applySheetSize(book);
				dateAxPanel.init(++seriesIndex);
				handler = dateAxPanel;
				break;
			case 20648:
				SheetSizeDefaults.applySheetSize(book);
				dateAxPanel.init(++seriesIndex);
				handler = dateAxPanel;
				break;
			case 20649:
				scatterPanel.init(++seriesIndex);
				handler = scatterPanel;
				break;
			case 20650:
				seriesPanel.init(++seriesIndex);
				handler = seriesPanel;
				break;
			case 20651:
				seriesPanel.init(++seriesIndex);
				handler = seriesPanel;
				break;
			case 20652:
				SheetSizeDefaults.applySheetSize(book);
				markerPanel.init(++seriesIndex);
				handler = markerPanel;
				break;
			case 20653:
			case 20654:
				seriesPanel.init(++seriesIndex);
				handler = seriesPanel;
				break;
			case 20655:
				errBarPanel.init(++seriesIndex);
				handler = errBarPanel;
				break;
			// axisCount is reset only in the outer onElement, so it counts axes of every kind
			// across one chart: catAx, valAx, catAx, valAx map to main, main, second, second.
			case 20656:
				++axisCount;
				if(axisCount < 3) {
					axisPanel.setSeriesNames("main", "valAx");
				} else {
					axisPanel.setSeriesNames("second", "valAx");
				}

				handler = axisPanel;
				break;
			case 20657:
				++axisCount;
				if(axisCount < 3) {
					axisPanel.setSeriesNames("main", "catAx");
				} else {
					axisPanel.setSeriesNames("second", "catAx");
				}

				handler = axisPanel;
				break;
			case 20658:
				++axisCount;
				if(axisCount < 3) {
					axisPanel.setSeriesNames("main", "dateAx");
				} else {
					axisPanel.setSeriesNames("second", "dateAx");
				}

				handler = axisPanel;
				break;
			case 20660:
				// A new plot-area handler is made for each 20660 child.
				handler = new PlotAreaHandler(book);
			}

			return handler;
		}
	}

	/**
	 * MainHandler's constructor reads book, context and sheetData, so these fields must be
	 * assigned before it runs. sharedState is registered as the book's primary plot here, once per
	 * handler.
	 */
	public ChartSeriesHandler(Chart book, Sheet context, PresentationResources sheetData) {
		this.book = book;
		this.sheetData = sheetData;
		this.context = context;
		mainHandler = new MainHandler();
		entryHandler = new ChartInitHandler();
		seriesRefHandler = new ShapeParser2(context);
		extraHandler = new ChartTitleParser();
		sharedState = new PlotArea();
		book.setPrimaryPlot(sharedState);
	}
	
	/**
	 * Each call returns a new instance with scales 2, 2 and 1, marker size and shape 0, label
	 * index 77 and group index 0, so each annotation gets its own style.
	 */
	private static PointStyle createSeriesDefaults() {
		new PointStyle();
		PointStyle style;
		(style = new PointStyle()).widthScale = 2;
		style.heightScale = 2;
		style.zScale = 1;
		style.markerSize = 0;
		style.markerShape = 0;
		style.labelIndex = 77;
		style.groupIndex = 0;
		return style;
	}

	/**
	 * Maps b→0, tr→1, t→2, r→3, l→4 and u→7. A null or unknown name makes get return null, and
	 * unboxing that throws NullPointerException.
	 */
	public static byte parseTypeCode(String typeName) {
		if(typeCodes == null) {
			typeCodes = new HashMap<>(19);
			typeCodes.put("b", Byte.valueOf((byte)0));
			typeCodes.put("tr", Byte.valueOf((byte)1));
			typeCodes.put("t", Byte.valueOf((byte)2));
			typeCodes.put("r", Byte.valueOf((byte)3));
			typeCodes.put("l", Byte.valueOf((byte)4));
			typeCodes.put("u", Byte.valueOf((byte)7));
		}

		return ((Byte)typeCodes.get(typeName)).byteValue();
	}

	/**
	 * Null until ChartInitHandler.onElement runs; the bar-layout and type handlers write through
	 * it.
	 */
	private SeriesListModel chart;

	private MainHandler mainHandler;

	// panel references
	private ChartInitHandler entryHandler;
	private ShapeParser2 seriesRefHandler;
	private ChartBuilder titlePanel;
	private BarChartParser2 seriesPanel;
	private GroupingParser catAxPanel;
	private LineParser dateAxPanel;
	private ScatterParser markerPanel;
	private SeriesWithMarker trendPanel;
	private LineChartParser errBarPanel;
	private SeriesPlain dataLabelPanel;
	private ChartSeriesParser gridPanel;
	private GroupingParser legendPanel;
	private ChartTitleParser extraHandler;
	private ChartAxisReader axisPanel;
	private SeriesTypeHandler typeHandler;
	private BarLayoutHandler layoutHandler;
	private PlotHandler plotHandler;

	private int axisCount;
	/**
	 * Registered as the book's primary plot in the constructor.
	 */
	private PlotArea sharedState;

	@Override
	public final ElementListener onChild(int module) {
		ElementListener handler = null;
		switch(module) {
		case 20620:
			// The title parser is rebound to the book each time the child appears.
			extraHandler.setTableModel(book);
			handler = extraHandler;
			break;
		case 20670:
			handler = mainHandler;
			break;
		case 20671:
			handler = entryHandler;
		}

		return handler;
	}

	@Override
	public final void onElement(int module, XmlNode node) {
		// Per-chart state: no frame properties yet, and axis numbering restarts at the first axis.
		shapeProps = null;
		axisCount = 0;
	}

	@Override
	public final void onEnd(int module) {
		// The model is attached only if a 20671 child created one, with a fresh anchor. The two
		// annotations, ids 2 and 3, are added in every case.
		if(chart != null) {
			PointStyle anchor = new PointStyle();
			chart.setAnchor(anchor);
			book.setBackground(chart);
		}

		Connector annotation = new Connector();
		annotation.id = 2;
		annotation.connector = createSeriesDefaults();
		book.addAnnotation(annotation);
		annotation = new Connector();
		annotation.id = 3;
		annotation.connector = createSeriesDefaults();
		book.addAnnotation(annotation);
	}
}
