/*
 * Mirrors the alignment of every paragraph in a list as an undoable edit: right becomes left,
 * centered stays centered, and any other value, left included, becomes right. The value that picks
 * the new alignment is read from the paragraph's cached TextBodyNode, while the value saved for
 * undo comes from the ParagraphWrapper. undo restores the saved values by position and clears the
 * alignment wherever null was saved, in the same way as the other text operations.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlignmentMirror extends ShapeTextOperation {
	private List<TextAlign> savedAlignments;

	public AlignmentMirror(BaseController controller, ArrayList<ParagraphElement> paragraphs) {
		super(controller, paragraphs);
	}

	@Override
	public final void execute() {
		super.beginExecute();

		if (this.savedAlignments == null) {
			this.savedAlignments = new ArrayList<>();
		} else {
			this.savedAlignments.clear();
		}

		Iterator<ParagraphElement> itr = this.paragraphs.iterator();
		
		while (itr.hasNext()) {
			ParagraphElement paragraph = itr.next();
			ParagraphWrapper paraWrapper = new ParagraphWrapper(paragraph);
			// The tree cache is cast to TextBodyNode, so each paragraph's cache must be of that
			// type.
			TextBodyNode treeNode = (TextBodyNode) paragraph.getTreeCache();
			TextAlign oldAlignment = paraWrapper.getAlignment();
			// Read through getFont as the code stands. Example: a paragraph reported as R is set
			// to L, and one reported as L is set to R. A null value would throw
			// NullPointerException at the switch.
			TextAlign currentAlignment = treeNode.getTextBody().getFont();
			TextAlign newAlignment;

			// right becomes left, centered stays, everything else becomes right
			switch (currentAlignment) {
				case R:
					newAlignment = TextAlign.L;

					break;
				case CTR:
					newAlignment = TextAlign.CTR;

					break;
				default:
					newAlignment = TextAlign.R;
			}

			this.savedAlignments.add(oldAlignment);
			paraWrapper.setAlignment(newAlignment);
		}

		// Sets the context active before endExecute marks the shape modified and refreshes the
		// slide.
		getContext().setActive(true);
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

			// Paragraphs past the saved count get null and have their alignment cleared.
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
