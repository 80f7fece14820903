package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SeriesLabel extends ChartElement {
	private Chart seriesMap;

	private SeriesRecord source = null;
	private String title = null;

	/**
	 * @param map Series map reference
	 */
	public SeriesLabel(Chart map) {
		seriesMap = map;
	}

	@Override
	public final void accept(Visitor visitor) {
		if (source != null) {
			FormulaToken[] points = source.getPoints();
			Iterator<Map.Entry<Short, Section>> iterator;

			// Reference a cell
			if ((points != null) && (points.length > 0) && (points[0] instanceof Cell7)) {
				source.accept(visitor);

				// Set label title only if a record has at least one label
				if (source.getLabels().size() > 0) {
					title = source.getLabels().get(0);
				}
			} else if (seriesMap != null) { // Reference a series
				Map.Entry<Short, Section> group = null;
				int cellCount = 0;
				iterator = seriesMap.getSeriesMap().entrySet().iterator();

				// Counts series across all groups. The loop leaves group on the last entry holding series.
				while (iterator.hasNext()) {
					Map.Entry<Short, Section> entry = iterator.next();

					if (entry != null) {
						cellCount += entry.getValue().getCells().size();

						if (!entry.getValue().getCells().isEmpty()) {
							group = entry;
						}
					}
				}

				if (iterator.hasNext()) {
					group = iterator.next();
				}

				if (group != null) {
					List<Series> groupCells = group.getValue().getCells();

					// A title is taken only when exactly one series exists in the whole chart.
					if (cellCount == 1) {
						title = groupCells.get(0).getTitle();
					}
				}
			}
		}
	}

	public final void setSource(SeriesRecord source) {
		this.source = source;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final SeriesRecord getSource() {
		return source;
	}

	public final String getTitle() {
		return title;
	}
}
