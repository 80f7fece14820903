/*
 * Gathers the text of a chart title by walking the fixed child path 20511, 20496, 16834, 16465,
 * 16486 and appending every text piece found at its end. Before the element, the caller chooses a
 * mode: setTableModel binds a Chart and selects table mode, and useAxesType selects axes mode. On
 * end, table mode installs a SeriesLabel holding the gathered text, or a fixed default caption
 * when no text was found; other modes only keep the text for getTitle. The mode is cleared at each
 * end, so it must be chosen again for every title.
 */
package unnamed;

public final class ChartTitleParser extends NoOpElementHandler {
	private String title;
	private Chart chartModel;
	private TitleContainerParser containerParser;
	private TitleFormatParser formatParser;
	private TitleRichTextParser richTextParser;
	private TitleWrapperParser wrapperParser;
	private TitleStringParser stringParser;
	/**
	 * Holds "", "axes" or "table"; only "table" changes the chart on end.
	 */
	private String type;

	public ChartTitleParser() {
		this.containerParser = new TitleContainerParser();
		this.formatParser = new TitleFormatParser();
		this.richTextParser = new TitleRichTextParser();
		this.wrapperParser = new TitleWrapperParser();
		this.stringParser = new TitleStringParser();
		this.type = "";
	}

	@Override
	public final void onElement(final int id, final XmlNode marker) {
		// Cleared per element so that pieces of one title never join the next. All runs inside one
		// title are concatenated, so "Sales" followed by " total" gives "Sales total".
		this.title = "";
	}

	public final void useAxesType() {
		this.type = "axes";
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTableModel(final Chart m) {
		this.type = "table";
		this.chartModel = m;
	}

	@Override
	public final void onEnd(final int id) {
		// chartModel is not cleared on end, so every later title element also gives that chart a
		// new linked PointStyle caption box, even in axes mode.
		if (this.chartModel != null) {
			final PointStyle captionBox = new PointStyle();
			captionBox.linked = true;
			this.chartModel.captionBox = captionBox;
		}
		if (!"".equals(this.title)) {
			if (this.type.equals("table")) {
				final SeriesLabel seriesLabel = new SeriesLabel(
						this.chartModel);
				seriesLabel.setTitle(this.title);
				this.chartModel.setTitleBox(seriesLabel);
			}
		} else if (this.type.equals("table")) {
			// The default caption is also stored in title, so getTitle returns it after the
			// element ends.
			this.title = "图表标题";
			final SeriesLabel seriesLabel = new SeriesLabel(
					this.chartModel);
			seriesLabel.setTitle(this.title);
			this.chartModel.setTitleBox(seriesLabel);
		}
		this.type = "";
	}

	@Override
	public final ElementListener onChild(final int id) {
		ElementListener listener = null;
		switch (id) {
		case 20511:
			listener = this.containerParser;
			break;
		default:
			break;
		}
		return listener;
	}

	final class TitleContainerParser extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(final int id) {
			ElementListener listener = null;
			switch (id) {
			case 20496:
				listener = ChartTitleParser.this.formatParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class TitleFormatParser extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(final int id) {
			ElementListener listener = null;
			switch (id) {
			case 16834:
				listener = ChartTitleParser.this.richTextParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class TitleRichTextParser extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(final int id) {
			ElementListener listener = null;
			switch (id) {
			case 16465:
				listener = ChartTitleParser.this.wrapperParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class TitleWrapperParser extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(final int id) {
			ElementListener listener = null;
			switch (id) {
			case 16486:
				listener = ChartTitleParser.this.stringParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class TitleStringParser extends NoOpElementHandler {
		@Override
		public final void onText(final String text) {
			ChartTitleParser.this.title += text;
		}
	}
}
