/*
 * Collects, under the model lock, at most one CellRange: the run found at a start position in the
 * line at that position. applyShading then builds for each collected range a new shading set sized
 * to its line, copying the existing shading from property 268 and overwriting run indices
 * startIndex..endIndex with the given value. It runs a StyleToggleAction carrying the old and new
 * values and registers it on the model; start() and commitAction bracket all ranges into one named
 * change.
 */
package unnamed;

import java.util.ArrayList;

public final class ShadableCellRange extends DocumentHolder {
	ArrayList<CellRange> ranges;

	ShadableCellRange(DocumentView document, int start, int end) {
		this.ranges = new ArrayList<CellRange>();
		this.range = document;
		getModel().lock();
		Block brk = document.getFieldSet().findParent(start, end);
		if (brk != null) {
			Line line = brk.findLineAt(start);
			if (null != line) {
				CellRange cellRange = new CellRange(document, line.getRange());
				TableCell3 run = line.findRunAt(start);
				if (null != run) {
					// Start and end are both this run's index, so iteration visits just that one
					// run.
					cellRange.startIndex = cellRange.endIndex = run.getIndex();
					this.ranges.add(cellRange);
				}
			}
		}
		getModel().unlock();
	}

	public final CellIterator iterator() {
		return new CellRangeIterator(this.range, this.ranges);
	}

	public final void applyShading(CellPlacement shading) {
		getModel().start();
		DocumentView document = this.range;
		// When there is at least one range, the block is looked up once from the first range and
		// reused for all ranges.
		CellRange first = this.ranges.isEmpty() ? null : this.ranges.get(0);
		// With no ranges, brk stays null and only start and commit run.
		Block brk = first == null ? null : document.getFieldSet().findParent(
				first.range.start,
				first.range.end);
		if (brk != null) {
			for (int shadingIndex = 0, i = this.ranges.size(); shadingIndex < i; shadingIndex++) {
				CellRange props = this.ranges.get(shadingIndex);
				int count = brk
						.findLineAt(props.range.start).size();
				// The old value may be null, in which case every run starts unset before the
				// chosen indices are written.
				ShadingSet oldShading = (ShadingSet) props.getCellFormat().get(268, null);
				ShadingSet newShading = new ShadingSet(count);
				// Start from the existing shading of every cell in the line.
				if (null != oldShading) {
					// Copy first so runs outside startIndex..endIndex keep their shading; e.g. 4
					// runs with range 1..2 keep runs 0 and 3.
					for (int index = 0; index < count; index += 1) {
						newShading.setShading(index,
								oldShading.getShading(index));
					}
				}
				for (int ispaceIndex = props.startIndex; ispaceIndex <= props.endIndex; ispaceIndex++) {
					newShading.setShading(ispaceIndex,
							shading);
				}
				StyleToggleAction action = new StyleToggleAction(
						document, props.range,
						268, oldShading,
						newShading);
				action.execute();
				getModel().addChangeListener(action);
			}
		}
		getModel().commitAction("set cell shd");
	}
}
