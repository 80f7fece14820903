/*
 * Builds one chart data series from a stream of XML element callbacks and hands it to the Chart.
 * onElement creates a fresh Series, its CellStyle and three SeriesRecord sources. onChild routes
 * each child code to a reused parser or an inner handler, and these write into those shared
 * objects. onEnd links the sources, fills a default color from a fixed palette, can add per-point
 * marker styles, and registers the series with the chart. A trendline child adds a second Series
 * that carries a Trendline. init and the flag setters are read during onElement and onEnd, so they
 * must be called before the element they are meant for.
 */
package unnamed;

import java.util.HashMap;

public final class ChartSeries implements ElementListener {
	/**
	 * Maps marker shape names to codes. MarkerShapeHandler builds it on first use, and because it
	 * is static every instance shares it.
	 */
	public static HashMap<String, Short> shapeNames;
    private Chart chartBuilder;
    private Sheet sheetContext;

    private SeriesRecord axisStyleX;
    private SeriesRecord axisStyleY;
    private SeriesRecord axisStyleZ;
    private CellStyle seriesStyle;
    private Series chartModel;
    private short seriesIndex;
    private ValueRecord valueRecord;
    
    /**
     * Paired by index with alphaHexCodes, where each code is the two-digit hex form of the level
     * beside it, e.g. EE and 238. Both are indexed by (markerIndex / 6) % 6, so the alpha steps
     * down once each time the marker index passes a full round of the six palette colors.
     */
    private int alphaLevels[] = {255, 238, 221, 204, 187, 0};
    private String alphaHexCodes[] = {"FF", "EE", "DD", "CC", "BB", "00"};
    /**
     * Six RRGGBB strings cycled by marker or point index; index 7 takes entry 7 % 6 = 1.
     */
    private String paletteHexColors[] = {"4F81BD", "AA4643", "89A54E", "71588F", "4198AF", "DB843D"};
    
    
    private CellValueParser2 axisStyle;
    private BarRecord markerGroup;
    private ShapeParser2 errorBarStyle;
    private ExternalDataReader pointStyler;
    private GroupHandler groupHandler;
    private MarkerSizeHandler lineHandler;
    private LabelHandler fillHandler;
    private NumberSeriesParser axisStyleHandler;
    private MarkerShapeHandler shapeHandler;
    private MarkerSymbolHandler noneHandler;
    private Flags dataLabelInfo;
    private SeriesLabel seriesLabel;
    private ChartDataSourceParser legendStyle;
    private SeriesItemHandler dataPointHandler;
    private ChildDispatcher childDispatcher;
    private TrendlinePeriodHandler trendlinePeriodHandler;
    private TrendlineOrderHandler trendlineOrderHandler;
    private TrendlineFlagHandler trendlineFlagHandler;
    private TrendlineSpanHandler trendlineSpanHandler;
    private TrendlineTypeHandler trendlineTypeHandler;
    private TrendlineWeightHandler trendlineWeightHandler;
    private TrendlineCountHandler trendlineCountHandler;
    /**
     * Created only by enableAutoMarkers or enableAutoMarkersOffset. Point indices with a non-null
     * entry are skipped when onEnd generates auto marker styles. The map is also handed to the
     * data point handler.
     */
    private HashMap<Integer, Boolean> autoMarkerMap;
    /**
     * One-shot: the next onElement reads it and clears it.
     */
    private boolean defaultMarkerSizeFlag;
	/**
	 * onEnd clears both auto flags, so each enable call covers a single series.
	 */
	private boolean autoMarkersFlag;
	private boolean autoMarkersOffsetFlag;
    /**
     * Set by the marker symbol child and never reset in onElement, so a series without that child
     * reuses the previous series' value for palette and alpha selection.
     */
    private short markerIndex;
    private Trendline trendline;
    private byte trendlineWeight;
    private long trendlineSpan;
    private byte trendlineFlag;
    private byte trendlineOrder;
    private TrendlineVisibilityHandler visibilityHandler;
    private long trendlinePeriod;
    private String trendlineKind;
    private PresentationResources listener;
    
	/**
	 * Parsers that need the sheet are created once here and reconfigured per child in onChild, so
	 * one ChartSeries serves many series elements. The ChildDispatcher constructor also creates
	 * the seven trendline handlers.
	 */
	public ChartSeries(Chart chartBuilder, Sheet sheetContext, PresentationResources listener) {
		this.chartBuilder = chartBuilder;
		this.sheetContext = sheetContext;
		this.listener = listener;
		this.pointStyler = new ExternalDataReader(sheetContext);
		this.legendStyle = new ChartDataSourceParser(sheetContext);
		this.axisStyle = new CellValueParser2(sheetContext);
		this.axisStyleHandler = new NumberSeriesParser(sheetContext);
		this.noneHandler = new MarkerSymbolHandler();
		this.lineHandler = new MarkerSizeHandler();
		this.fillHandler = new LabelHandler();
		this.groupHandler = new GroupHandler();
		this.errorBarStyle = new ShapeParser2(sheetContext);
		this.shapeHandler = new MarkerShapeHandler();
		this.dataPointHandler = new SeriesItemHandler();
		this.childDispatcher = new ChildDispatcher();
		this.visibilityHandler = new TrendlineVisibilityHandler();

	}

	/**
	 * Writes the value of child 20481 as the style's column span; without that child the span is
	 * left as it was.
	 */
	final class MarkerSizeHandler  extends NoOpElementHandler {//line handler

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode size = element.getChild(20481);
			if(size != null)
				seriesStyle.setColumnSpan(size.toShort());
		}
	}

	/**
	 * Stores the value as the column, forces the span to 1, and records it in markerIndex, which
	 * later picks the default color and is passed to the axis and value parsers. A
	 * MarkerSizeHandler that runs later can still change the span, but one that ran earlier is
	 * overwritten.
	 */
	final class MarkerSymbolHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode shape = element.getChild(20481);
			if(shape != null) {
				seriesStyle.setColumn(shape.toShort());
				seriesStyle.setColumnSpan((short)1);
				markerIndex = shape.toShort();
			}
		}

	}
	
	/**
	 * Puts the value into a new IndexRecord's count and sets that record as the style's padding.
	 */
	final class LabelHandler extends NoOpElementHandler {//fill handler

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode style = element.getChild(20481);
			if(style != null) {
				IndexRecord shade = new IndexRecord();
				shade.count = style.toShort();
				seriesStyle.setPadding(shade);
			}
		}
	}

	/**
	 * Collects a BarRecord across its children: onElement creates it, the error bar parser and
	 * MarkerShapeHandler write into it, and onEnd attaches it as the series style's margin.
	 * MarkerShapeHandler needs markerGroup from this element, so it is reached only through here.
	 */
	final class GroupHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			markerGroup = new BarRecord();
		}

		@Override
		public final void onEnd(int elementType) {
			seriesStyle.setMargin(markerGroup);
		}

		@Override
		public final ElementListener onChild(int elementType) {
			ElementListener listener;
			switch(elementType) {
			case 20514: 
				// The parser is pointed at this group's record before it is handed over, because
				// the same parser instance also serves the series-level code 20514 with a
				// different target.
				errorBarStyle.setTextContext(markerGroup, ChartSeries.this.listener);
				listener = errorBarStyle; break;
			case 20543: 
				listener = shapeHandler; break;
			default:
				listener = null;
			}
			return listener;
		}
	}

	/**
	 * This and the other trendline field handlers write into the Trendline made by
	 * TrendlineTypeHandler, so the type child has to come first within the trendline element.
	 */
	final class TrendlinePeriodHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode period = element.getChild(20481);
			if(period != null) {
				trendlinePeriod = period.toInt();
			} else {
				// A missing value is stored as -1, both here and in the trendline's seed.
				trendlinePeriod = -1;
			}
			trendline.seed = trendlinePeriod;
		}
	}
	
	final class TrendlineOrderHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode order = element.getChild(20481);
			if(order != null) {
				trendlineOrder =  order.toByte();
				trendline.maxValue = trendlineOrder;
			}
		}
	}
	
	final class TrendlineFlagHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode forwards = element.getChild(20481);
			if(forwards != null) {
				trendlineFlag =  forwards.toByte();
				trendline.minValue = trendlineFlag;
			}
		}
	}
	
	final class TrendlineSpanHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode toValue = element.getChild(20481);
			if(toValue != null) {
				trendlineSpan = toValue.toInt();
				trendline.lastTime = trendlineSpan;
			}
		}
	}
	
	/**
	 * Maps the kind to a type code: linear and poly to 0, exp 1, log 2, power 3, movingAvg 4, and
	 * anything else 0. With no child the kind is taken as linear. A new Trendline is created each
	 * time, replacing the previous one.
	 */
	final class TrendlineTypeHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode trendType = element.getChild(20481);
			if(trendType != null) {
				trendlineKind = trendType.toString();
			} else {
				trendlineKind = "linear";
			}
			int type;
			if(trendlineKind.equals("linear") || trendlineKind.equals("poly"))
				type = 0;
			else if(trendlineKind.equals("exp"))
				type = 1;
			else if(trendlineKind.equals("log"))
				type = 2;
			else if(trendlineKind.equals("power"))
				type = 3;
			else if(trendlineKind.equals("movingAvg"))
				type = 4;
			else type = 0;
			trendline = new Trendline((byte)type);

		}
	}
	
	/**
	 * An explicit value wins. Otherwise the degree defaults to 1 for linear and 2 for any other
	 * kind, using the trendlineKind left by the type handler, so poly defaults to 2.
	 */
	final class TrendlineWeightHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode items = element.getChild(20481);
			if(items != null) {
				trendlineWeight = items.toByte();
			} else {
				if("linear".equals(trendlineKind))
					trendlineWeight = 1;
				else trendlineWeight = 2;
			}
			trendline.degree = trendlineWeight;
		}
	}
	
	/**
	 * Updates trendlineWeight only; the trendline's degree stays whatever TrendlineWeightHandler
	 * set.
	 */
	final class TrendlineCountHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode duration = element.getChild(20481);
			if(duration != null) {
				trendlineWeight = duration.toByte();
			}
		}
	}

	/**
	 * Handles the trendline element: it routes the children to the field handlers and, at the end,
	 * emits the trendline as its own series.
	 */
	final class ChildDispatcher  extends NoOpElementHandler {
		public ChildDispatcher() {
			trendlineTypeHandler = new TrendlineTypeHandler();
			trendlineWeightHandler = new TrendlineWeightHandler();
			trendlineCountHandler = new TrendlineCountHandler();
			trendlineSpanHandler = new TrendlineSpanHandler();
			trendlineOrderHandler = new TrendlineOrderHandler();
			trendlineFlagHandler = new TrendlineFlagHandler();
			trendlinePeriodHandler = new TrendlinePeriodHandler();
		}

		@Override
		public final ElementListener onChild(int elementType) {
			ElementListener listener;
			switch(elementType) {
			case 20550: 
				
				listener = trendlineTypeHandler; break;
			case 20551: 
				listener = trendlineWeightHandler; break;
			case 20552: 
				
				listener = trendlineCountHandler; break;
			case 20553: 
				
				listener = trendlineSpanHandler; break;
			case 20555: 
				
				listener = trendlinePeriodHandler; break;
			case 20556: 
				
				listener = trendlineFlagHandler; break;
			case 20557: 
				
				listener = trendlineOrderHandler; break;
			default:
				listener = null;
			}
			return listener;
		}

	    @Override
	    public final void onEnd(int elementType) {
			// The main series gets its point count, and first and second indices of 1, here
			// because the trendline series below refers to it. This puts a first index of 3, set
			// by an earlier child 20572, back to 1. ChartSeries.onEnd sets the point count again
			// later.
			chartModel.setThirdIndex((short)pointStyler.getCount());
			chartModel.setFourthIndex((short)pointStyler.getCount());
			chartModel.setFirstIndex((short)1);
			chartModel.setSecondIndex((short)1);
			
			
			trendline.series = chartModel;
			// A separate Series with the same point count carries the trendline. It joins the
			// group that getOrCreateSeries returns for this series index and gets an empty
			// CellStyle instead of the main series' style.
			Series simpleSeries = new Series();
			simpleSeries.setThirdIndex((short)pointStyler.getCount());
			simpleSeries.setFourthIndex((short)pointStyler.getCount());
			simpleSeries.setFirstIndex((short)1);
			simpleSeries.setSecondIndex((short)1);
			simpleSeries.setTrendline(trendline);
			simpleSeries.setSeriesGroup(chartBuilder.getOrCreateSeries(seriesIndex));
			simpleSeries.setDefaultAxis(new CellStyle());
			
			chartBuilder.addPoint(simpleSeries);


	    }
	}

	final class TrendlineVisibilityHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			// Only a value of exactly 1 has an effect: the style's existing Flags is reused, or a
			// new one is attached, and stacked is set. Other values and a missing child change
			// nothing.
			XmlNode isVisible = element.getChild(20481);
			if(isVisible != null) {
				int visible = isVisible.toInt();
				if(visible == 1) {
					dataLabelInfo = seriesStyle.getAlignment();
					if(dataLabelInfo == null) {
						dataLabelInfo = new Flags();
						seriesStyle.setAlignment(dataLabelInfo);
					}
					dataLabelInfo.stacked = true;
				}
			}
		}
	}

	final class MarkerShapeHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode shape = element.getChild(20481);
			if(shape != null) {
				String shapeName = shape.toString();
				// The shared table is filled lazily on the first shape seen, with ten names
				// mapping to codes 0 through 9.
				if(shapeNames == null) {
					shapeNames = new HashMap<String, Short>();
					shapeNames.put("none", Short.valueOf((short)0));
					shapeNames.put("square", Short.valueOf((short)1));
					shapeNames.put("diamond", Short.valueOf((short)2));
					shapeNames.put("triangle", Short.valueOf((short)3));
					shapeNames.put("x", Short.valueOf((short)4));
					shapeNames.put("star", Short.valueOf((short)5));
					shapeNames.put("dash", Short.valueOf((short)6));
					shapeNames.put("dot", Short.valueOf((short)7));
					shapeNames.put("circle", Short.valueOf((short)8));
					shapeNames.put("plus", Short.valueOf((short)9));
				}
				Short markerShape = shapeNames.get(shapeName);
				// shape names outside the table leave the marker group unchanged
				if(markerShape != null)
					markerGroup.rotation = markerShape.shortValue();
			}
		}
	}

	/**
	 * Starts a fresh marker map and arms auto marker generation for the next onEnd, which makes
	 * one style per point index from 0 up to, but not including, the point count.
	 */
	public final void enableAutoMarkers() {
		autoMarkerMap = new HashMap<Integer, Boolean>();
		autoMarkersFlag = true;
	}

	/**
	 * Like enableAutoMarkers, but the range covers one extra index, e.g. 3 points yield styles for
	 * indices 0 to 3.
	 */
	public final void enableAutoMarkersOffset() {
		autoMarkerMap = new HashMap<Integer, Boolean>();
		autoMarkersOffsetFlag = true;
	}

	/**
	 * Creates every per-series object that the handlers and onEnd use, so no child may be
	 * dispatched before this runs. The link record is hidden and gets height 5 when the one-shot
	 * default size flag or either auto marker flag is set.
	 */
	@Override
	public final void onElement(int elementType, XmlNode element) {
		chartModel = new Series();
		chartModel.setFirstIndex((short)1);
		chartModel.setSecondIndex((short)1);
		seriesStyle = new CellStyle();
		valueRecord = new ValueRecord();
		valueRecord.setVisible(false);
		if(defaultMarkerSizeFlag) {
			valueRecord.setHeight((short)5);
			defaultMarkerSizeFlag = false;
		} else if(autoMarkersFlag || autoMarkersOffsetFlag) {
			valueRecord.setHeight((short)5);
		}
		
		seriesStyle.setLink(valueRecord);
		axisStyleY = new SeriesRecord();
		axisStyleY.setSourceEntry(chartModel);
		axisStyleZ = new SeriesRecord();
		axisStyleZ.setSourceEntry(chartModel);
		axisStyleX = new SeriesRecord();
		axisStyleX.setSourceEntry(chartModel);
		seriesLabel = new SeriesLabel(chartBuilder);
		// Reset to 1 so that a weight from the previous series' trendline does not carry over.
		trendlineWeight = 1;
	}

	public final void init(int seriesIndex) {
		this.seriesIndex = (short)seriesIndex;
	}

	public final void setDefaultMarkerSize(boolean defaultMarkerSize) {
		this.defaultMarkerSizeFlag = defaultMarkerSize;
	}

	@Override
	public final void onText(String txt) {
	}

	@Override
	public final void onEnd(int elementType) {
		chartModel.setXSource(axisStyleX);
		chartModel.setYSource(axisStyleY);
		chartModel.setZSource(axisStyleZ);
		// The point count comes from the value children that pointStyler parsed for this series.
		chartModel.setThirdIndex((short)pointStyler.getCount());
		chartModel.setFourthIndex((short)pointStyler.getCount());
		// Generates a default style per point and skips indices that have an entry in
		// autoMarkerMap. If the series has no shade of its own, each point gets a bold label style
		// with foreground 78, a hidden link of height 5, and a shade whose color cycles the
		// palette by point index. Otherwise every point shares the series shade.
		if(autoMarkersFlag || autoMarkersOffsetFlag) {
			autoMarkersFlag = false;
			int offset = pointStyler.getCount();
			if(autoMarkersOffsetFlag) {
				autoMarkersOffsetFlag = false;
				offset++;
			}
			if(chartModel.axisById == null)
				chartModel.axisById = new HashMap<Short, CellStyle>();
			for(int i = 0; i < offset; i++) {
				if(!chartModel.axisById.containsKey(i) && autoMarkerMap.get(i) == null) { 
					LabelStyle labelStyle = new LabelStyle();
					labelStyle.setBold(true);

					labelStyle.setForegroundIndex((short)78);

					ValueRecord linkStyle = new ValueRecord();
					linkStyle.setVisible(false);
					linkStyle.setHeight((short)5);
				
					if(seriesStyle.getShade() == null) {
						CellStyle markerStyle = new CellStyle();
						markerStyle.setBorder(labelStyle);
						markerStyle.setLink(linkStyle);
						markerStyle.setRow((short)i);
						
						// Point 0 takes 4F81BD, which is reordered below to BD814F and parsed as
						// hex 0xBD814F.
						String argb = paletteHexColors[i % paletteHexColors.length];
						
						// palette entry reordered from RRGGBB to BBGGRR
						String rrggbb = argb.substring(4, 6).concat(argb.substring(2, 4)).concat(argb.substring(0, 2));
				        
				        
						int colorAug160 = Integer.parseInt(rrggbb, 16);
						
						ShapeProperties markerShading = new ShapeProperties();
						
						markerShading.setValue(StyleIds.TitleFontId, colorAug160);
						markerShading.setValue(Integer.valueOf(StyleIds.LabelFontId), 0);
						markerStyle.setShade(markerShading);
						chartModel.axisById.put((short)i, markerStyle);
					} else {
						ShapeProperties shade = seriesStyle.getShade();
						CellStyle cellStyle = new CellStyle();
						
						cellStyle.setRow((short)i);
						cellStyle.setShade(shade);
						chartModel.axisById.put((short)i, cellStyle);
					}
					
				}
			}
		}
		
		// A shade that already carries a PlotColorId value counts as an explicit fill, and like an
		// existing border it suppresses the default color below.
		boolean foundFillColor = false;
		if(seriesStyle.getShade() != null) {
			 if(seriesStyle.getShade().getValue(Integer.valueOf(StyleIds.PlotColorId)) != null) {
				 foundFillColor = true;
			 }
		}
		if(seriesStyle.getBorder() == null && !foundFillColor) {
			
			// For markerIndex 7: palette entry 7 % 6 = 1 gives AA4643 and the reordered 4346AA.
			// Alpha index (7 / 6) % 6 = 1 gives EE and level 238, and toColorIndex receives
			// EEAA4643.
			String argb = paletteHexColors[markerIndex % paletteHexColors.length];
			// palette entry reordered from RRGGBB to BBGGRR
			String rrggbb = argb.substring(4, 6).concat(argb.substring(2, 4)).concat(argb.substring(0, 2));
	        
	        
			String alpha = alphaHexCodes[(markerIndex / paletteHexColors.length) % alphaHexCodes.length];
			// The alpha is prefixed to the palette string in its original order, not the reordered
			// one.
			String preMultiplied = alpha + argb;
			Workbook2 workbook = sheetContext.getWorkbook();
			short colorIndex = ColorCodes.toColorIndex(workbook.getViewSettings(), preMultiplied);
			LabelStyle labelStyle = new LabelStyle();

			labelStyle.setForegroundIndex((short)colorIndex);

			seriesStyle.setBorder(labelStyle);
			// An existing link record is kept; a new hidden one is made only when none is set.
			ValueRecord linkStyle = seriesStyle.getLink();
			if(linkStyle == null) {
				linkStyle = new ValueRecord();
				if(autoMarkersFlag || autoMarkersOffsetFlag)
					linkStyle.setHeight((short)5);
				linkStyle.setVisible(false);
			}
			// When the link style is 77, it is replaced by the resolved color index and its width
			// is set from the reordered color string.
			if(linkStyle.getStyle() == 77) {
				linkStyle.setStyle((short)colorIndex);
				int defaultShade = CellAddressUtil.parseArgbColor(rrggbb);
				linkStyle.setWidth(defaultShade);
			}
			seriesStyle.setLink(linkStyle);
			// The new shade replaces any existing one and stores the alpha level, the reordered
			// color as an int, and 0 under LabelFontId.
			ShapeProperties shade = new ShapeProperties();
			byte transparency = (byte)((markerIndex / paletteHexColors.length) % alphaHexCodes.length);
			int alphaLong = alphaLevels[transparency];
			
			shade.setValue(Integer.valueOf(StyleIds.AxisFontId), alphaLong);
			
			int colorAug160 = Integer.parseInt(rrggbb, 16);
			shade.setValue(StyleIds.TitleFontId, colorAug160);
			shade.setValue(Integer.valueOf(StyleIds.LabelFontId), 0);
			seriesStyle.setShade(shade);
		}

		chartModel.setDefaultAxis(seriesStyle);
		// The label is attached only when it received a title or a source.
		if(seriesLabel.getTitle() != null || seriesLabel.getSource() != null)
			chartModel.setLabel(seriesLabel);
		// Registration comes last, after all defaults have been applied.
		chartBuilder.addPointToSeries((short)seriesIndex, chartModel);
	}

	/**
	 * Each reused parser is configured with this series' target record and the current markerIndex
	 * before it is returned, so a marker symbol child only affects the parsers dispatched after
	 * it. Codes 20572 and 20574 both feed the X source, 20575 and 20481 the Y source, and 20577
	 * the Z source; 20572 also sets the first index to 3. Unknown codes return null.
	 */
	@Override
	public final ElementListener onChild(int elementType) {
		ElementListener listener;
		switch(elementType) {
		case 20568: 
			
			// Passes autoMarkerMap, which stays null unless an enable method has been called.
			dataPointHandler.setup(chartModel, autoMarkerMap, this.listener, this.errorBarStyle);
			listener = dataPointHandler; break;

		case 20573: 
			
			listener = visibilityHandler; break;

		case 20570: 
			
			listener = childDispatcher; break;

		case 20572: 
			axisStyle.configure(axisStyleX, this.listener, markerIndex);
			chartModel.setFirstIndex((short)3);
			
			listener = axisStyle; break;
		case 20574: 
			
			axisStyle.configure(axisStyleX, this.listener, markerIndex);
			listener = axisStyle; break;

		case 20575: 
			
			pointStyler.configure(axisStyleY, this.listener, markerIndex);
			listener = pointStyler; break;

		case 20481: 
			pointStyler.configure(axisStyleY, this.listener, markerIndex);
			listener = pointStyler; break;
		case 20514: 
			errorBarStyle.setParentShape(seriesStyle, this.listener);
			listener = errorBarStyle; break;
		case 20511: 
			legendStyle.attachChart(seriesLabel);
			listener = legendStyle; break;
		case 20577: 
			
			axisStyleHandler.configure(axisStyleZ, this.listener, markerIndex);
			listener = axisStyleHandler; break;
		case 20546: 
			listener = groupHandler; break;
		case 20551: 
			listener = lineHandler; break;
		case 20548: 
			listener = fillHandler; break;
		case 20485: 

			listener = noneHandler; break;
        case 20569:
            // A new handler for each occurrence, bound to the current Series.
            listener = new SeriesLabelHandler(chartModel); break;
		default:
			listener = null;
		}
		return listener;
	}
}
