/*
 * Reads one chart series element and records its options in the Chart model. Each element starts a
 * fresh SeriesEntry and FlagsRecord. Child 20569 gets a SeriesLabelHandler over that entry, 20580
 * reuses one ChartSeries handler bound to the current index, 20582 and 20583 install fixed fill
 * and effect settings without reading their content, and 20584 goes to SeriesCountParser, which
 * fills two counters. On end the style joins the entry, the entry is stored under the series
 * index, and a ShapeRecord with the index and both counters is added to the shared resources.
 */
package unnamed;

public final class ChartSeriesParser implements ElementListener {
	private SeriesEntry seriesData;
	private FlagsRecord seriesStyle;
	/**
	 * Both are -1 until SeriesCountParser reads them, and -1 is what reaches the ShapeRecord when
	 * no value arrived.
	 */
	private int pointIndex;
	private int count;
	private Chart chartModel;
	private PresentationResources resources;
	private ChartSeries chartSeries;
	private SeriesCountParser seriesCountParser;
	private short seriesIndex;

	public ChartSeriesParser(final Chart c, final Sheet s,
			final PresentationResources resources) {
		this.chartModel = c;
		this.resources = resources;
		this.chartSeries = new ChartSeries(c, s, resources);
		this.seriesCountParser = new SeriesCountParser();
	}

	@Override
	public final void onElement(final int id, final XmlNode marker) {
		this.seriesData = new SeriesEntry();
		this.seriesStyle = new FlagsRecord();
		this.pointIndex = -1;
		this.count = -1;
	}

	/**
	 * Must be called before the element is parsed. The int is narrowed to short, so only indices
	 * within short range keep their value.
	 */
	public final void init(final int index) {
		this.seriesIndex = (short) index;
	}

	@Override
	public final void onText(final String text) {
	}

	@Override
	public final void onEnd(final int id) {
		this.seriesData.setElement(this.seriesStyle);
		this.chartModel.setSeriesOptions(this.seriesIndex, this.seriesData);
		this.resources.addShapeRecord(new ShapeRecord(this.seriesIndex,
				this.pointIndex, this.count));
	}

	@Override
	public final ElementListener onChild(final int id) {
		ElementListener result = null;
		switch (id) {
		case 20569:
			result = new SeriesLabelHandler(this.seriesData);
			break;
		case 20580:
			// The single ChartSeries instance is reconfigured on every such child, so it carries
			// the index of the series being parsed.
			this.chartSeries.setDefaultMarkerSize(true);
			this.chartSeries.init(this.seriesIndex);
			result = this.chartSeries;
			break;
		// Neither this case nor the next returns a listener, so the child's own content is skipped
		// and only the fixed values below apply.
		case 20582: {
			final LinkSpec fillLink = new LinkSpec();
			final ValueRecord line = new ValueRecord();
			line.setWidth(0);
			line.setStyle((short) 8);
			line.setHeight((short) 0);
			line.setDepth(0);
			fillLink.link = line;
			fillLink.id = 1;
			this.seriesData.fillStyle = fillLink;
			break;
		}
		case 20583: {
			// Two effects are added. Both share one line record and cell index 150, and each has
			// its own label style and shade values.
			final Binding firstEffect = new Binding();
			final LabelStyle firstStyle = new LabelStyle();
			final ShapeProperties firstShade = new ShapeProperties();
			final ValueRecord line = new ValueRecord();
			line.setWidth(0);
			line.setStyle((short) 8);
			line.setHeight((short) 0);
			line.setDepth(0);
			firstStyle.setAlignment((short) 1);
			firstStyle.setOffsetY(16777215);
			firstStyle.setOffsetX(16777215);
			firstStyle.setBackgroundIndex((short) 9);
			firstStyle.setForegroundIndex((short) 9);
			firstShade.setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(16382457));
			firstShade.setValue(Integer.valueOf(StyleIds.AxisFontId), Integer.valueOf(1));
			firstShade.setValue(Integer.valueOf(StyleIds.BackgroundId), Integer.valueOf(16777215));
			firstEffect.cellIndex = 150;
			firstEffect.link = line;
			firstEffect.border = firstStyle;
			firstEffect.shade = firstShade;
			this.seriesData.addEffect(firstEffect);
			final Binding secondEffect = new Binding();
			final ShapeProperties secondShade = new ShapeProperties();
			final LabelStyle secondStyle = new LabelStyle();
			secondStyle.setAlignment((short) 1);
			secondStyle.setOffsetY(16777215);
			secondStyle.setOffsetX(3355443);
			secondStyle.setBackgroundIndex((short) 9);
			secondStyle.setForegroundIndex((short) 99);
			secondShade.setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(4144959));
			secondShade.setValue(Integer.valueOf(StyleIds.AxisFontId), Integer.valueOf(1));
			secondShade.setValue(Integer.valueOf(StyleIds.BackgroundId), Integer.valueOf(16777215));
			secondEffect.cellIndex = 150;
			secondEffect.link = line;
			secondEffect.border = secondStyle;
			secondEffect.shade = secondShade;
			this.seriesData.addEffect(secondEffect);
			break;
		}
		case 20584:
			result = this.seriesCountParser;
			break;
		default:
			break;
		}
		return result;
	}

	final class SeriesCountParser extends NoOpElementHandler {
		@Override
		public final void onElement(final int id, final XmlNode marker) {
			// The first 20584 element with a 20481 child supplies pointIndex and the second
			// supplies count; any later one is ignored. For example, values 3 then 5 give
			// ShapeRecord(seriesIndex, 3, 5).
			final XmlNode node = marker.getChild(20481);
			if (node != null) {
				final int index = node.toInt();
				if (ChartSeriesParser.this.pointIndex == -1) {
					ChartSeriesParser.this.pointIndex = index;
				} else if (ChartSeriesParser.this.count == -1) {
					ChartSeriesParser.this.count = index;
				}
			}
		}
	}
}
