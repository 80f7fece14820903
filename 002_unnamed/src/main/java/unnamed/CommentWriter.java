/*
 * Writes each node of a hyperlink layer as a w:comment element inside one w:comments root, and
 * takes each comment's text from story 3 of the document. write creates the shared idMap on first
 * use and then runs writeComments. Each comment takes the next value of the static
 * commentIdCounter, and its start offset is stored in idMap so getMappedId can turn that offset
 * back into the written id. dispose sets the counter back to 1 and empties the map. Both are
 * static, so every call shares them until dispose runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class CommentWriter {
	/**
	 * Next comment id to hand out; raised once per written comment and set back to 1 by dispose.
	 */
	private static int commentIdCounter = 1;
	// start offset of a comment -> id written for it
	private static HashMap<Integer, Integer> idMap = null;

	private static final void writeComments(WriterDocument relationship, HyperlinkLayer document, TrackedXmlWriter writer) throws ReadIoException {
		TextDocument locator = (TextDocument) relationship.getStory(3);
		CharPosition element = locator.getImageModel().getHead();
		writer.beginElement("w:comments", "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xmlns:wp",
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "xmlns:r",
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships", "xmlns:v",
				"urn:schemas-microsoft-com:vml", "xmlns:w10", "urn:schemas-microsoft-com:office:word", "xmlns:o",
				"urn:schemas-microsoft-com:office:office");
		OffsetList.ElementIterator flags1 = document.endIterator();
		OffsetList.ElementIterator flags2 = document.firstIterator();
		// Walks from the first iterator until it equals the end iterator; an empty layer still
		// writes an empty w:comments element.
		while (!flags2.equals(flags1)) {
			HyperlinkLayer.HyperlinkNode comment = (HyperlinkLayer.HyperlinkNode) flags2.getNode();
			BookmarkLayer.BookmarkNode bookmarkNode = comment.getBookmark();
			ArrayList<String> atts = new ArrayList<>();
			// Post-increment, so the first comment after dispose gets id 1, the next gets 2, and
			// so on.
			int id = commentIdCounter++;
			atts.add("w:id");
			atts.add(Integer.toString(id));
			// Author, date and initials are each added only when present, so the attribute list
			// always starts with w:id.
			String value = comment.getUrl();
			if (value != null) {
				atts.add("w:author");
				atts.add(value);
			}
			DateTimeValue date = comment.getInfo();
			if (date != null) {
				atts.add("w:date");
				atts.add(OoxmlValues.formatDateTime(date));
			}
			String anchor = comment.getTarget();
			if (anchor != null) {
				atts.add("w:initials");
				atts.add(anchor);
			}
			writer.writeEmptyElementList("w:comment", atts);
			int start1 = bookmarkNode.getOffset();
			CharPosition next = bookmarkNode.getNext();
			// The comment spans from its bookmark to the next one, e.g. offsets 10 and 25 give the
			// range 10..25. When the next position equals the head taken above, the range runs to
			// the story length instead.
			int end = next.equals(element) ? locator.getLength() : next.getOffset();
			locator.getPageModel();
			// Keyed by start offset, so a later comment at the same offset replaces the earlier
			// entry.
			idMap.put(start1, id);
			DocumentWriter2.writeRange(locator, start1, end, 0, writer, 3);
			writer.endElement("w:comment");
			flags2.moveNext();
		}
		writer.endElement("w:comments");
	}

	public static void write(DocumentContext2 documentContext, TrackedXmlWriter writer) throws ReadIoException {
		WriterDocument properties = documentContext.getDocument();
		HyperlinkLayer document = properties.getMainStory().getBookmarkModel();
		// Without a hyperlink layer nothing is written at all, not even the w:comments root.
		if (document != null) {
			// Created on first use; dispose only clears it, so the same map is reused afterwards.
			if (idMap == null) {
				idMap = new HashMap<>();
			}
			CommentWriter.writeComments(properties, document, writer);
		}
	}

	public static void dispose() {
		commentIdCounter = 1;
		if (idMap != null) {
			idMap.clear();
		}
	}

	/**
	 * HashMap.get gives null for an offset at which no written comment started.
	 */
	public static final Integer getMappedId(int editKey) {
		return idMap.get(editKey);
	}
}
