/*
 * Keeps field states sorted by the begin offset of their field, and drops them when the document
 * reports a type-2 change that covers that offset. The constructor registers the index as a change
 * listener; the list stays null until the first addField and again after dispose.
 */
package unnamed;

import java.util.ArrayList;

public final class FieldResultIndex implements ChangeListener {

	public FieldResultIndex(TextDocument document) {
		document.getChangeDispatcher().addListener(this);
	}
	ArrayList<RangeState> fields = null;

	/**
	 * Binary search on begin offsets; a miss returns -(insertion point) - 1. For offsets [10, 20]
	 * and 15, mid 0 gives k = 5, then mid 1 gives k = -5, so the result is -2, which is insertion
	 * point 1.
	 */
	private int findIndex(int offset) {
		int l = 0;
		int i = fields.size();
		int k = -1;
		int j;
		for (j = i - 1; l <= j;) {
			i = l + j >>> 1;
			k = offset - fields.get(i).field.begin.getOffset();
			if (k > 0) {
				l = i + 1;
			} else if (k == 0) {
				return i;
			} else {
				j = i - 1;
			}
		}

		// not found: encode the insertion point as a negative value
		i = -i - (k < 0 ? 1 : 2);
		return i;
	}

	public final RangeState findField(FieldLayer.FieldRange fieldrange) {
		RangeState fieldstate = null;
		if (fields != null) {
			int i = findIndex(fieldrange.begin.getOffset());
			if (i >= 0) {
				fieldstate = fields.get(i);
			}
		}
		return fieldstate;
	}

	@Override
	public final void onChange(ChangeRecord changerecord) {
		if (2 == changerecord.getType() && fields != null) {
			int i = changerecord.getOffset();
			int j = i + changerecord.getLength();
			// Walks backwards so that a removal does not shift entries not yet visited.
			for (int k = fields.size() - 1; k >= 0; k--) {
				RangeState fieldstate = fields.get(k);
				if (fieldstate.field.begin.getOffset() >= i && fieldstate.field.begin.getOffset() < j) {
					fields.remove(k);
				}
			}

		}
	}

	public final void addField(RangeState fieldstate) {
		if (fields == null) {
			fields = new ArrayList<>();
		}
		int i = findIndex(fieldstate.field.begin.getOffset());
		i = i >= 0 ? i : -i - 1;
		fields.add(i, fieldstate);
	}

	public final void dispose() {
		if (fields != null) {
			fields.clear();
		}
		fields = null;
	}

	public final RangeState fieldAt(int i) {
		RangeState fieldstate;
		if (fields == null) {
			fieldstate = null;
		} else {
			int j = fields.size();
			for (int k = 0; k < j; k++) {
				fieldstate = fields.get(k);
				if (fieldstate.isSecondFlag()) {
					Span span = fieldstate.getRange();
					if (span != null && span.start <= i && span.end >= i) {
						return fieldstate;
					}
				}
			}

			fieldstate = null;
		}
		return fieldstate;
	}
}
