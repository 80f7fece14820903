/*
 * Collects one chart data-source element from a stream of element events and hands the result to a
 * SeriesLabel. The outer listener routes child 20484 to a name reader and child 20495 to a chain
 * of nested handlers: 20490 carries formula text, and 20494, then 20488, then 20484 carries label
 * text. All of these handlers write into the outer fields. When the element ends, a name seen
 * directly under it becomes the chart title; otherwise the compiled cells and the collected labels
 * go into a SeriesRecord that becomes the chart's source. attachChart must run before labels
 * arrive or the element ends, because it creates that record.
 */
package unnamed;

public final class ChartDataSourceParser implements ElementListener {
	private SeriesLabel chart;
	private SeriesRecord chartWriter;
	private String filePath;
	private FormulaToken[] cells;
	private ValuesParser valuesParser;
	private SeriesParser seriesParser;
	/**
	 * True only once child 20484 has appeared directly under the current element; it decides both
	 * where SeriesNameParser puts text and what onEnd writes.
	 */
	private boolean nameSet;
	private String name;
	private Sheet context;
	private SeriesCollectionParser seriesCollectionParser;
	private SeriesNameParser seriesNameParser;

	public ChartDataSourceParser(final Sheet sheet) {
		this.context = sheet;
		this.seriesCollectionParser = new SeriesCollectionParser();
		this.seriesNameParser = new SeriesNameParser();
	}

	@Override
	public final void onElement(final int id, final XmlNode marker) {
		// Reset per element so that a name or formula from an earlier element does not leak into
		// this one.
		this.nameSet = false;
		this.cells = null;
	}

	/**
	 * Each call starts a fresh SeriesRecord with a new Series entry, so labels added to a previous
	 * record stay with that old record.
	 */
	public final void attachChart(final SeriesLabel chart) {
		this.chart = chart;
		(this.chartWriter = new SeriesRecord())
				.setSourceEntry(new Series());
	}

	@Override
	public final void onText(final String text) {
	}

	@Override
	public final void onEnd(final int id) {
		if (this.nameSet) {
			this.chart.setTitle(this.name);
		} else {
			// cells is reset at each element. Without formula text, null is used.
			this.chartWriter.setPoints(this.cells);
			// The record is tagged with type 0 and format 2 whatever the formula held, including
			// when cells is null.
			this.chartWriter.setDataType((byte) 0);
			this.chartWriter.setDataFormat((byte) 2);
			this.chart.setSource(this.chartWriter);
		}
	}

	@Override
	public final ElementListener onChild(final int id) {
		NoOpElementHandler listener = null;
		switch (id) {
		case 20484:
			// Set before the name parser receives any text, so SeriesNameParser stores that text
			// as the title name instead of adding it as a label.
			this.nameSet = true;
			listener = this.seriesNameParser;
			break;
		case 20495:
			listener = this.seriesCollectionParser;
			break;
		default:
			break;
		}
		return listener;
	}

	final class SeriesCollectionParser extends NoOpElementHandler {
		private ExcelFileLoader fileLoader;

		/**
		 * Building the value and series handlers here is what fills those outer fields; the outer
		 * constructor creates them only through this constructor.
		 */
		public SeriesCollectionParser() {
			this.fileLoader = new ExcelFileLoader();
			ChartDataSourceParser.this.valuesParser = new ValuesParser();
			ChartDataSourceParser.this.seriesParser = new SeriesParser();
		}

		@Override
		public final void onElement(final int id, final XmlNode marker) {
			ChartDataSourceParser.this.filePath = null;
		}

		@Override
		public final ElementListener onChild(final int id) {
			NoOpElementHandler listener = null;
			switch (id) {
			case 20490:
				listener = this.fileLoader;
				break;
			case 20494:
				listener = ChartDataSourceParser.this.valuesParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class SeriesParser extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(final int id) {
			NoOpElementHandler listener = null;
			switch (id) {
			case 20484:
				listener = ChartDataSourceParser.this.seriesNameParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class ValuesParser extends NoOpElementHandler {
		@Override
		public final ElementListener onChild(final int id) {
			NoOpElementHandler listener = null;
			switch (id) {
			case 20488:
				listener = ChartDataSourceParser.this.seriesParser;
				break;
			default:
				break;
			}
			return listener;
		}
	}

	final class ExcelFileLoader extends NoOpElementHandler {
		@Override
		public final void onText(final String text) {
			// The text is compiled as a formula against the sheet's workbook and sheet index. If
			// compiling throws, the trace is printed and cells keeps its previous value, which is
			// null unless an earlier compile in the same element succeeded.
			ChartDataSourceParser.this.filePath = text;
			if (ChartDataSourceParser.this.filePath != null) {
				try {
					ChartDataSourceParser.this.cells = FormulaCompiler.compile(
							ChartDataSourceParser.this.filePath,
							new WorkbookView(ChartDataSourceParser.this.context
									.getWorkbook()), 7,
							ChartDataSourceParser.this.context.getSheetIndex(),
							FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	final class SeriesNameParser extends NoOpElementHandler {
		@Override
		public final void onText(final String text) {
			// Text reached while nameSet is false, such as through the nested 20488 path before
			// any direct 20484 child, is appended as a series label; once nameSet is true, each
			// text replaces the name.
			if (ChartDataSourceParser.this.nameSet) {
				ChartDataSourceParser.this.name = text;
			} else {
				ChartDataSourceParser.this.chartWriter.addLabel(text);
			}
		}
	}
}
