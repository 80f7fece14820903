/*
 * Removes the slide's link to its notes slide, then passes the slide number and the new note text
 * to RangeCopier.log. The link is found by relationship type on the slide's own part. Nothing
 * happens when no presentation is open.
 */
package unnamed;

import java.util.Collection;

public final class NoteAttachCommand extends NoteCommand {
	private int slideNumber;
	private String noteText;

	/**
	 * 构造器。
	 */
	public NoteAttachCommand(BaseController context, int slideNumber, String noteText) {
		super(context);
		this.slideNumber = slideNumber;
		this.noteText = noteText;
	}


	@Override
	public final void execute() {
		OfficeDocumentManager presentation = this.getContext().getApp().getPresentation();
		if (presentation!=null) {
			String existedNoteSlideRelId = null;
			Collection<Relationship> existedNoteSlideRels = presentation.getDocument().getSlideAt
					(slideNumber).getSourceTarget().asStartNode()
					.getRepository().getDocument().getRelationships()
					.getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);

			// Only the first notes relationship is used; with none, the id passed to removeById
			// stays null.
			if(existedNoteSlideRels!=null && existedNoteSlideRels.size()>0){

				existedNoteSlideRelId = ((Relationship) existedNoteSlideRels.toArray()[0]).getId();
			}

			// 1. the slide's part name (was its relationship id)
			String slideRId = presentation.getDocument().getSlideNameAt(slideNumber);
			// 2. the slide part by that name
			presentation.getDocument().getSlide(slideRId).getRelationships().removeById(existedNoteSlideRelId);
			RangeCopier.log(slideNumber, noteText);
		}
	}
}
