/*
 * Ties a named bookmark to two linked markers: a style node at the span's start and a paragraph
 * node at its end, each pointing to the other. Every edit opens the document lock with start() and
 * closes it with recordAction, so the change is recorded as one described action.
 */
package unnamed;

public final class Bookmark{
	StyleLayer.StyleNode range;
	private DocumentView document;

	public Bookmark(DocumentCursor span, String name)
	{
		document = span.range;
		start();
		// The frame model can be null until refreshAll builds it, and addStyleAt below needs it.
		if (document.getFrameModel() == null)
		{
			document.refreshAll();
		}
		range = document.getFrameModel().addStyleAt(span.getStart());
		ParagraphLayer.ParagraphNode paragraph = document.getNoteModel().addNodeAt(span.getEnd());
		range.setParagraph(paragraph);
		paragraph.setStyle(range);
		range.setName(name);
		recordAction("add Bookmark");
	}
	
	public Bookmark(StyleLayer.StyleNode range, DocumentView document){
		this.document = document;
		this.range = range;
	}
	
	public final DocumentCursor getSpan(){
		int start = range.getOffset();
		int end = range.getParagraph().getOffset();
		return document.getRange(start, end);
	}
	
	public final String getName(){
		return range.getName();
	}
	
	final void recordAction(String description)
	{
		document.getDocumentLock().commitAction(description);
	}
	
	public final void setName(String name){
		start();
		range.setName(name);
		recordAction("change bookmark's name!");
	}
	
	final void start()
	{
		document.getDocumentLock().start();
	}
}
