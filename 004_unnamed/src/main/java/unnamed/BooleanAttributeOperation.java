/*
 * Sets the right-to-left flag on every paragraph in a list as an undoable edit. The constructor
 * stores the inverse of the state passed in, so every paragraph gets the same value whatever its
 * own flag was. Prior flags are saved in order, and undo restores them by position, clearing the
 * flag wherever null was saved.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BooleanAttributeOperation extends ShapeTextOperation {
	private List<Boolean> savedFlags;
	private boolean flag;

	public BooleanAttributeOperation(BaseController controller, ArrayList<ParagraphElement> paragraphs, boolean currentState) {
		super(controller, paragraphs);
		// Example: a currentState of true writes false to all paragraphs.
		this.flag = !currentState;
	}

	@Override
	public final void execute() {
		super.beginExecute();

		if (this.savedFlags == null) {
			this.savedFlags = new ArrayList<>();
		} else {
			this.savedFlags.clear();
		}

		Iterator<ParagraphElement> itr = this.paragraphs.iterator();
		
		while (itr.hasNext()) {
			ParagraphWrapper paraWrapper = new ParagraphWrapper((ParagraphElement) itr.next());
			Boolean isRtl = paraWrapper.getRtl();
			this.savedFlags.add(isRtl);
			paraWrapper.setRtl(Boolean.valueOf(this.flag));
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
			Boolean oldFlag = null;

			if (savedIdx < this.savedFlags.size()) {
				oldFlag = (Boolean) this.savedFlags.get(savedIdx);
			}

			// A null saved flag means the attribute is removed, not written as false.
			if (oldFlag != null) {
				paraWrapper.setRtl(oldFlag);
			} else {
				paraWrapper.clearRtl();
			}

			savedIdx++;
		}

		super.endExecute();
	}
}
