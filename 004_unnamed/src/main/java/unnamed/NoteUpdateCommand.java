/*
 * Sets a slide's note text. execute passes to RangeCopier.log either the constructor text or,
 * after an undo, the first piece text of the saved tree. undo runs the base undo and removes the
 * notes links as the delete command does. It keeps the copied contents as the saved tree and
 * writes the notes read at undo time into its first piece, so the next execute logs that text.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;

public final class NoteUpdateCommand extends NoteCommand {
	private int slideNumber;
	private String newText;
	public NoteUpdateCommand(BaseController context, int slideNumber, String newText) {
		super(context);
		this.slideNumber = slideNumber;
		this.newText = newText;
	}

	@Override
	public final void execute() {
		if (this.getContext().getApp().getPresentation() != null) {
			// A saved tree overrides the stored text and is cleared after reading, so it is used
			// only once.
			if (getTextBody() != null) {
				newText = ((TextNode)getTextBody().findNth(getTextBody().getRoot(), OfficeXmlElement.P2006_PIECE, 0)).getText();
				this.setTextBody(null);
			}
			RangeCopier.log(slideNumber, newText);
		}
	}

	@Override
	public final void undo() {
		super.undo();
		OfficeDocumentManager presentation = this.getContext().getApp().getPresentation();
		if (presentation!=null) {
			ElementNode currentSlideRoot = presentation.getDocument().getSlideAt(slideNumber).getSourceTarget().asStartNode();

			String noteSlideTraget = null;

			Collection<Relationship> existedNoteSlideRels = currentSlideRoot.getRepository().getDocument().getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);
			if(existedNoteSlideRels!=null && existedNoteSlideRels.size()>0){

				noteSlideTraget = ((Relationship) existedNoteSlideRels.toArray()[0]).getTarget();
			}

			ElementNode noteSlidePartRoot = presentation.getDocument().getNotesSlide(noteSlideTraget).getSourceTarget().asStartNode();
			RangeCopier sidePartController = new RangeCopier(noteSlidePartRoot, currentSlideRoot);

			// 2.1.2 the slide's part name (was its relationship id)
			String slideRId = presentation.getDocument().getSlideNameAt(slideNumber);
			// 2.1.3 the slide part, whose relationships are edited
			presentation.getDocument().getSlide(slideRId).
					getRelationships().removeById(
							((Relationship)existedNoteSlideRels.toArray()[0]).getId()
					);

			Collection<Relationship> noteRels = presentation.getDocument().getNotesSlide(noteSlideTraget).getRelationships().getRelationships();
			Relationships notePartRelationships = presentation.getDocument().getNotesSlide(noteSlideTraget).getRelationships();
			if (noteRels!=null && noteRels.size()>0) {
				notePartRelationships.clear();
			}

			// The copied contents become the saved tree that the next execute reads.
			this.setTextBody(sidePartController.copyContents());

			try {
				// Notes are read for slideNumber. Any
				// failure is ignored and leaves the body text unchanged.
				HashMap<Integer, String> existingNotes = this.getContext().getApp().getPresentation().getNotesTexts(slideNumber);
				String accumulatedNote = "";
				// Pieces are joined with a newline after each: "x" and "y" give "x\ny\n".
				for (Integer key : existingNotes.keySet()) {
					accumulatedNote += existingNotes.get(key) + "\n";
				}
				((TextNode) ((this.getTextBody().getRoot().getChild(OfficeXmlElement.P2006_PIECE, 0)))).setText(accumulatedNote);
			} catch (Exception e) {
			}
		}
	}
}
