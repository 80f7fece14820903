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
		// Without a presentation engine the command does nothing.
		OfficeDocumentManager presentation = OfficeEngineManager.getPresentationEngine();
		if (presentation!=null) {
			String existedNoteSlideRelId = null;
			Collection<Relationship> existedNoteSlideRels = presentation.getPackage().getSlidePart
					(slideNumber).getSourceTarget().asStartNode()
					.getRepository().getDocument().getRelationships()
					.getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);

			// Only the first notes-slide relationship of the slide is used.
			if(existedNoteSlideRels!=null && existedNoteSlideRels.size()>0){

				existedNoteSlideRelId = ((Relationship) existedNoteSlideRels.toArray()[0]).getId();
			}

			//1.计算当前页的关系id
			String slideRId = presentation.getPackage().getSlideRelId(slideNumber);
			//2.根据当前页的  关系id 找到对应的  part
			presentation.getPackage().getPartByRelId(slideRId).getRelationships().removeById(existedNoteSlideRelId);
			// The old notes link is removed first. The new text for slideNumber is then written.
			RangeCopier.log(slideNumber, noteText);
		}
	}
}
