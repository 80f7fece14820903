/*
 * Sets one text alignment on every paragraph in a list as an undoable edit. execute saves each
 * paragraph's prior alignment in list order before writing the new one, with the base class's
 * beginExecute before and endExecute after. undo lets the base class find the shape again and
 * rebuilds the list if the shape node's repository differs from the first held paragraph's. It
 * then restores the saved values by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlignmentApplier extends ShapeTextOperation {
	/**
	 * One entry per paragraph in list order; undo treats a null entry by clearing that paragraph's
	 * alignment.
	 */
	private List<TextAlign> savedAlignments;
	private TextAlign alignment;

	public AlignmentApplier(BaseController controller, ArrayList<ParagraphElement> paragraphs, TextAlign alignType) {
		super(controller, paragraphs);
		this.alignment = alignType;
	}

	@Override
	public final void execute() {
		super.beginExecute();

		// Reused across repeated execute calls, so it is emptied first and holds only the latest
		// run's values.
		if (this.savedAlignments == null) {
			this.savedAlignments = new ArrayList<>();
		} else {
			this.savedAlignments.clear();
		}

		Iterator<ParagraphElement> itr = this.paragraphs.iterator();
		
		while (itr.hasNext()) {
			ParagraphWrapper paraWrapper = new ParagraphWrapper((ParagraphElement) itr.next());
			this.savedAlignments.add(paraWrapper.getAlignment());
			paraWrapper.setAlignment(this.alignment);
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
			TextAlign oldAlignment = null;

			// Paragraphs past the saved count get null, so their alignment is cleared.
			if (savedIdx < this.savedAlignments.size()) {
				oldAlignment = (TextAlign) this.savedAlignments.get(savedIdx);
			}

			if (oldAlignment != null) {
				paraWrapper.setAlignment(oldAlignment);
			} else {
				paraWrapper.clearAlignment();
			}

			savedIdx++;
		}

		super.endExecute();
	}
}
