/*
 * Sets one line spacing on every paragraph in a list as an undoable edit. execute saves each
 * paragraph's prior spacing as a SpacingEntry, or as null when neither form is set, and then
 * writes the new spacing. The entry's unit code is 0 when the value came from getLineSpacingPct
 * and 1 when it came from getLineSpacingPts. undo walks the same positions and either removes the
 * spacing or writes the saved value and code back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class LineSpacingOperation extends ShapeTextOperation {
	private ArrayList<SpacingEntry> savedSpacings;
	private float spacing;

	public LineSpacingOperation(BaseController controller, ArrayList<ParagraphElement> paragraphs, float lineSpacing) {
		super(controller, paragraphs);
		this.spacing = lineSpacing;
	}

	@Override
	public final void execute() {
		super.beginExecute();

		if (this.savedSpacings == null) {
			this.savedSpacings = new ArrayList<>();
		} else {
			this.savedSpacings.clear();
		}

		Iterator<ParagraphElement> itr = this.paragraphs.iterator();
		
		while (itr.hasNext()) {
			ParagraphWrapper paraWrapper = new ParagraphWrapper((ParagraphElement) itr.next());
			// Stays 0, so the new spacing is always written with unit code 0, the code used for a
			// percentage value.
			int extendSize = 0;
			Integer linePct = paraWrapper.getLineSpacingPct();
			int units;

			// The percentage value takes priority; the points value is read only when the
			// percentage is null.
			if (linePct == null) {
				linePct = paraWrapper.getLineSpacingPts();

				if (linePct != null) {
					units = 1;
				} else {
					units = 0;
					// Neither is set, so null is saved and undo removes the spacing.
				}
			} else {
				units = 0;
			}

			// Integer division drops the remainder: a stored 150000 is saved as 150, and 1500 as
			// 1.
			SpacingEntry oldSpacing = linePct == null ? null : new SpacingEntry(linePct.intValue() / 1000, units);
			this.savedSpacings.add(oldSpacing);
			// The float is truncated toward zero: 1.9 is written as 1.
			paraWrapper.setLineSpacing((int) this.spacing, extendSize);
		}

		super.endExecute();
	}

	@Override
	public final void undo() {
		int savedIdx = 0;
		super.undo();

		if (this.shapeNode.getRepository() != ((ParagraphElement) this.paragraphs.get(0)).getRepository()) {
			SlideShapeModel shape = new SlideShapeModel(this.shapeNode);
			this.paragraphs = shape.getParagraphRange(this.firstParaIndex, this.lastParaIndex);
		}

		Iterator<ParagraphElement> itr = this.paragraphs.iterator();
		
		while (itr.hasNext()) {
			ParagraphWrapper paraWrapper = new ParagraphWrapper((ParagraphElement) itr.next());
			// Entries are read by position, one for each paragraph handled in execute.
			SpacingEntry oldSpacing = (SpacingEntry) this.savedSpacings.get(savedIdx);

			if (oldSpacing == null) {
				paraWrapper.removeLineSpacing();
			} else {
				paraWrapper.setLineSpacing((int) oldSpacing.getValue(), oldSpacing.getType());
			}

			savedIdx++;
		}

		super.endExecute();
	}

	/**
	 * Pairs a saved spacing value with its unit code. The value is stored as a float and cast back
	 * to int on undo.
	 */
	final class SpacingEntry {
		private float value;
		private int type;

		SpacingEntry(float value, int type) {
			this.value = value;
			this.type = type;
		}

		public final float getValue() {
			return this.value;
		}

		public final int getType() {
			return this.type;
		}
	}
}
