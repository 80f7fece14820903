/*
 * Writes the given lines as the body text of a slide's notes slide, outside history because
 * isRecorded is false. It finds the notes slide through the slide's first notes relationship. It
 * then walks the shape tree to the first body placeholder, or to a shape that has a text body but
 * no placeholder. That shape's text body is replaced by a new one with bodyPr, lstStyle and a run
 * holding all lines joined. The text field is stored but not read here.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class NoteTextCommand extends NoteCommand {
	private int slideNumber;
	private List<String> lines;
	private String text;

	/**
	 * 构造器。
	 */
	public NoteTextCommand(BaseController context, int slideNumber, List<String> lines,String text) {
		super(context);
		this.slideNumber = slideNumber;
		this.lines = lines;
		this.text = text;
	}

	@Override
	public final boolean isRecorded() {
		// Unrecorded, so perform runs it but never makes it current, pushes it, undoes it or
		// redoes it.
		return false;
	}

	@Override
	public final void execute() {
      List<String> newLines = this.lines;

		OfficeDocumentManager presentation = this.getContext().getApp().getPresentation();
		if (presentation!=null) {
			ElementNode currentSlideRoot = presentation.getDocument().getSlideAt(slideNumber).getSourceTarget().asStartNode();
			String noteSlideTraget = null;
			Collection<Relationship> existedNoteSlideRels = currentSlideRoot.getRepository()
					.getDocument().getRelationships()
					.getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);

			// Only the first notes relationship is used.
			if(existedNoteSlideRels!=null && existedNoteSlideRels.size()>0){
				noteSlideTraget = ((Relationship) existedNoteSlideRels.toArray()[0]).getTarget();

			}

			ElementNode noteSlidePartRoot = presentation.getDocument().getNotesSlide(noteSlideTraget).getSourceTarget().asStartNode();
			// The copier is built and discarded; only its constructor runs.
			new RangeCopier(noteSlidePartRoot, currentSlideRoot);

			int slideNo = slideNumber;
			OfficeDocumentManager engine = this.getContext().getApp().getPresentation();

			String slidePartRelId = engine.getDocument().getSlideNameAt(slideNo);

			// The notes relationship is read again, this time from the slide part named for this
			// slide number.
			Relationship noteSlideRel = (Relationship) engine.getDocument().getSlide(slidePartRelId)
					.getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE).toArray()[0];

			if (noteSlideRel != null) {
				PackagePart notesSlidePart = engine.getDocument().getNotesSlide(noteSlideRel.getTarget());

				Node2 cSld = notesSlidePart.getSourceTarget().getChild(OfficeXmlElement.P2006_SPTREE, 0);
				// The shape tree's end node bounds the walk; each step jumps past the current
				// shape's end node to its next sibling.
				Object spTreeEnd = cSld.getEndNode();
				Node2 shape = cSld.getChild(OfficeXmlElement.P2006_SP, 0);
				// 查找正文占位符，替换其文字
				while (shape != null && shape != spTreeEnd) {
					Node2 ph = shape.getChild(OfficeXmlElement.P2006_PH, 0);
					// A shape with text and no placeholder (the text box LibreOffice writes the
					// notes in) counts as the body.
					if (ph != null || shape.getChild(OfficeXmlElement.P2006_TXBODY, 0) != null) {
						Property prType = ph == null ? null : ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
						// No ph, or a ph with no type property, counts as body; an empty type
						// property matches nothing, and a typed ph such as title is skipped.
						PlaceholderType value = prType == null ? PlaceholderType.body : prType.empty() ? null : (PlaceholderType) prType.getValue();
						if (value == PlaceholderType.body) {
							Node2 textBody = shape.getChild(OfficeXmlElement.P2006_TXBODY, 0);
							NodeTree repository = textBody.getRepository();
							NodeChain buffer = new NodeChain();
							// The old text body, from its start through its end node, is moved
							// into a scratch chain so that the new one takes its place.
							repository.moveNode(new NodeIndex(buffer), textBody, textBody.getEndNode().getNext());

							// The new txBody is appended at the shape's end node, making it the
							// shape's last child.
							NodeIndex position = new NodeIndex(shape.getEndNode());
							Node2 srcTextBody = shape
									.getRepository().appendElement(
											position,
											OfficeXmlElement.P2006_TXBODY);
							String accumulatedNote = "";
							// Lines are joined with no separator: ["a", "b"] gives "ab".
							for (int i = 0; i < newLines.size(); i++) {
								accumulatedNote += newLines.get(i);
							}
							// Stepping back one node from the shape's end puts the insertion point
							// on the new text body, where bodyPr and lstStyle are added in that
							// order.
							position.movePreviousNode();
							repository.appendElement(position, OfficeXmlElement.A2006_BODYPR);
							repository.appendElement(position, OfficeXmlElement.A2006_LSTSTYLE);

							// A run is taken from a paragraph wrapper at the new body's end node
							// and receives the joined text.
							ParagraphWrapper par = ParagraphWrapper.of(srcTextBody.getEndNode());
							RunCursor run = par.getRun(true);
							run.appendText(accumulatedNote);

							// The part is flagged loaded and the walk stops at the first match, so
							// later shapes keep their text.
							notesSlidePart.setLoaded(true);
							return;
						}
					}
					shape = shape.getEndNode().getNext();
				}
			}

		}
	}
}
