/*
 * Holds one series' cached labels, values and names along with its format settings and formula
 * tokens. accept hands the record to the visitor first, then collapses the collected names into
 * seriesName and empties the name list, so names count only toward the next accept. clearCache
 * empties all three caches at once. getSourceIndex reads the column of the source series' default
 * axis.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SeriesRecord extends ChartElement {
	private Series sourceEntry;
	private byte dataType;
	private byte dataFormat;
	private boolean reversed;
	private short index;
	private FormulaToken[] points;
	public int count;
	/**
	 * labels and values only grow through addLabel and addValue and only empty through clearCache;
	 * names is also emptied by every accept.
	 */
	private final List<String> labels;
	private final List<Double> values;
	private List<String> names;
	public String seriesName;

	public SeriesRecord() {
		super();
		this.labels = new ArrayList<String>();
		this.values = new ArrayList<Double>();
		this.names = new ArrayList<String>();
	}

	public final void setIndex(final short index) {
		this.index = index;
	}

	@Override
	public final void accept(final Visitor visitor) {
		visitor.visit(this);
		// Names are checked after the visit, so any the visitor adds are included; with none,
		// seriesName keeps its previous value.
		if (this.names.size() > 0) {
			boolean mixed = false;
			final String first = this.names.get(0);
			for (final String s : this.names) {
				if (!s.equals(first)) {
					mixed = true;
					break;
				}
			}
			// All names equal gives that name, so A, A, A gives A; any difference, as in A, B,
			// gives General.
			if (!mixed) {
				this.seriesName = first;
			} else {
				this.seriesName = "General";
			}
		}
		// Runs even when names was empty, so every accept leaves no names behind for the next
		// round.
		this.names.clear();
	}

	public final void setReversed(final boolean reversed) {
		this.reversed = reversed;
	}

	public final void addValue(final Double item) {
		this.values.add(item);
	}

	public final void setSourceEntry(final Series sourceEntry) {
		this.sourceEntry = sourceEntry;
	}

	public final void addLabel(final String item) {
		this.labels.add(item);
	}

	public final void addName(final String item) {
		this.names.add(item);
	}

	/**
	 * Empties labels, values and names together; seriesName, the tokens and the format fields are
	 * left as they are.
	 */
	public final void clearCache() {
		this.labels.clear();
		this.values.clear();
		this.names.clear();
	}

	public final void setDataType(final byte dataType) {
		this.dataType = dataType;
	}

	public final void setPoints(final FormulaToken[] points) {
		this.points = points;
	}

	public final void setDataFormat(final byte dataFormat) {
		this.dataFormat = dataFormat;
	}

	public final Series getSourceEntry() {
		return this.sourceEntry;
	}

	public final byte getDataType() {
		return this.dataType;
	}

	public final byte getDataFormat() {
		return this.dataFormat;
	}

	public final boolean isReversed() {
		return this.reversed;
	}

	public final short getIndex() {
		return this.index;
	}

	public final FormulaToken[] getPoints() {
		return this.points;
	}

	public final List<String> getLabels() {
		return this.labels;
	}

	public final List<Double> getValues() {
		return this.values;
	}

	/**
	 * Falls back to 0 when the source series or its default axis is null, so column 0 and a
	 * missing axis give the same result.
	 */
	public final short getSourceIndex() {
		short index = 0;
		if (this.sourceEntry != null && this.sourceEntry.getDefaultAxis() != null) {
			index = this.sourceEntry.getDefaultAxis().getColumn();
		}
		return index;
	}
}
