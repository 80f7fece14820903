package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Walks the marker iterators forward alongside run output and writes comment-range and bookmark
 * tags. No iterator ever moves back, so calls must come in non-decreasing offset order.
 */
public final class BookmarkTracker {

	/** Main story range starts, for offset collection */
	private MarkerList.ElementIterator rangeStartsA = null;

	/** Main story range ends, for offset collection */
	private MarkerList.ElementIterator rangeEndsA = null;

	/** Current part range starts, for offset collection */
	private MarkerList.ElementIterator rangeStartsB = null;

	/** Current part range ends, for offset collection */
	private MarkerList.ElementIterator rangeEndsB = null;

	/** Start comments */
	private MarkerList.ElementIterator commentStarts = null; 

	/** End comments */
	private MarkerList.ElementIterator commentEnds = null;

	/** Current part bookmark starts */
	private MarkerList.ElementIterator bookmarkStarts = null;

	/** Current part bookmark ends */
	private MarkerList.ElementIterator bookmarkEnds = null;

	/** Main story range ends */
	private ParagraphLayer paraProps = null;

	/** Writer document */
	private WriterDocument document = null;

	/** Current part */
	private TextDocument currentPart = null;

	/** Bookmark map; bookmarkName:bookmark */
	private HashMap<String, Bookmark> bookmarks = null;

	/** Part type; set in c-tor */
	private int partType = 0;

	/**
	 * Only the main story (0) sets up the comment iterators. Every part type ends with
	 * loadPart(partType) after the switch, which sets the bookmark iterators.
	 */
	public BookmarkTracker(WriterDocument doc, int partType) {
		this.document = doc;
		this.partType = partType;
		switch (partType) {
			case 0:
				DocumentView docr = document.getMainStory();
				StyleLayer style = docr.getShapeModel();
				paraProps = docr.getRangeModel();
				/* Remember main story comment range positions */
				if (style != null) {
					rangeStartsA = style.firstIterator();
					commentStarts = style.firstIterator();
				}
				if (paraProps != null) {
					commentEnds = paraProps.firstIterator();
					rangeEndsA = paraProps.firstIterator();
				}
				/* Initialize current part comment/bookmark ordered node lists */
				loadPart(partType);
			case 5:
			case 6:
				/* Initialize current part comment/bookmark ordered node lists */
				loadPart(partType);
				break;
			default:
				break;
		}
		loadPart(partType);
	}

	/**
	 * Collect offsets of markers strictly inside (offs, offs + len) and advance the
	 * iterator past them; returns null for a missing or finished iterator.
	 */
	private static MarkerList.ElementIterator collectInRange(DocumentContext2 ctx, TrackedXmlWriter writer,
			MarkerList.ElementIterator iter, ArrayList<Integer> list, int offs, int len) {
		int offset;
		// Returning null clears the caller's field, so later calls skip this iterator.
		if (iter == null || iter.isHead()) return iter = null;
		while (!iter.isHead()) {
			offset = (iter.getNode()).getOffset();
			// Markers must be strictly inside the range. With offs=10 and len=5, offsets 11 to 14
			// are collected, offsets 10 and 15 are passed over, and the walk stops at 16.
			if (offset > offs && offset < offs + len) {
				iter.moveNext();
				// Start and end lists can share an offset, so duplicates are kept out here.
				if (!list.contains(offset)) {
					list.add(offset);
				}
			} else if (offset > offs + len) {
				break;
			} else {
				iter.moveNext();
			}
		}
		return iter;
	}

	/**
	 * Write bookmark end tags for all bookmark ends at the given offset.
	 */
	private void closeBookmarksAt(int offset, TrackedXmlWriter writer) {
		// A bookmark start with the same name must already be registered, because the end tag
		// reuses its id. The walk stops at the first end beyond offset and leaves the iterator
		// there.
		MarkerList.ElementIterator iter;
		ParagraphLayer.ParagraphNode node;
		String name;
		if ((iter = bookmarkEnds) == null || iter.isHead()) return;
		while (!iter.isHead()) {
			node = (ParagraphLayer.ParagraphNode) iter.getNode();
			int rangeStart;
			if (offset == (rangeStart = node.getOffset())) {
				name = node.getStyle().getName();
				/* Write close tag */
				writer.writeEmptyElementVarargs("w:bookmarkEnd", "w:id",
						Integer.toString(bookmarks.get(name).id));
			} else if (rangeStart > offset) {
				break;
			}
			iter.moveNext();
		}
		bookmarkEnds = iter;
	}

	/**
	 * Write commentStart/End and ID, <w:START/END w:id=".." />
	 */
	private static void writeCommentRef(String v, HyperlinkLayer.HyperlinkNode bm, TrackedXmlWriter writer) {
		writer.writeEmptyElementVarargs(v, "w:id", Integer.toString(CommentWriter
				.getMappedId(bm.getBookmark().getOffset())));
	}

	private void loadPart(int partType) {
		// Separate firstIterator calls give the collection and writing passes iterators that
		// advance independently.
		TextDocument doc = (currentPart = (TextDocument) document.getStory(partType));
		StyleLayer style;
		ParagraphLayer para;
		if ((style = doc.getFrameModel()) != null) {
			rangeStartsB = style.firstIterator();
			bookmarkStarts = style.firstIterator();
		}
		if ((para = doc.getNoteModel()) != null) {
			rangeEndsB = para.firstIterator();
			bookmarkEnds = para.firstIterator();
		}
	}

	/**
	 * Bookmark registration.
	 */
	final class Bookmark {
		int id = 0;
		StyleLayer.StyleNode markerEntry = null;

		Bookmark(int id, StyleLayer.StyleNode entry) {
			this.id = id;
			markerEntry = entry;
		}
	}

	/**
	 * Collect the sorted offsets of markers inside the given range, advancing the iterators.
	 */
	public ArrayList<Integer> collectMarkerIds(DocumentContext2 ctx, TrackedXmlWriter writer, int partType,
			int offset, int length) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// The main story iterators apply only to part 0. The current part's iterators always
		// apply.
		if (partType == 0) {
			if (rangeStartsA != null) {
				rangeStartsA = collectInRange(ctx, writer, rangeStartsA, list, offset, length);
			}
			if (rangeEndsA != null) {
				rangeEndsA = collectInRange(ctx, writer, rangeEndsA, list, offset, length);
			}
		}
		if (rangeStartsB != null) {
			rangeStartsB = collectInRange(ctx, writer, rangeStartsB, list, offset, length);
		}
		if (rangeEndsB != null) {
			rangeEndsB = collectInRange(ctx, writer, rangeEndsB, list, offset, length);
		}
		// Up to four lists are merged, so the result must be sorted.
		Collections.sort(list);
		return list;
	}

	/**
	 * Resolve tracked comments or bookmarks by an offset search/seek.
	 */
	public void writeRangeMarkers(DocumentContext2 ctx, int runOffset, TrackedXmlWriter writer, int partType) {
		// Bookmark ends are written after the starts. This keeps a start before its end at the
		// same offset and registers the name before closeBookmarksAt looks it up.
		MarkerList.ElementIterator iter;
		ParagraphLayer.ParagraphNode paraNode;
		StyleLayer.StyleNode styleNode;
		HyperlinkLayer.HyperlinkNode bm;
		/* (1) Comment ranges, main part */
		if (partType == 0) {
			/* Handle starts in a loop */
			if ((iter = commentStarts) != null && !iter.isHead()) {
				while (!iter.isHead()) {
					styleNode = (StyleLayer.StyleNode) iter.getNode();
					int rangeStart;
					if (runOffset == (rangeStart = styleNode.getOffset())) {
						// An entry without a comment is passed over without output.
						if ((bm = styleNode.getHyperlink()) == null) {
							iter.moveNext();
							continue;
						}
						writeCommentRef("w:commentRangeStart", bm, writer);
					} else if (rangeStart > runOffset) {
						break;
					}
					iter.moveNext();
				}
			}
			/* Handle ends in a loop; entries without a comment are skipped */
			if ((iter = commentEnds) != null && !iter.isHead()) {
				while (!iter.isHead()) {
					paraNode = (ParagraphLayer.ParagraphNode) iter.getNode();
					int offset;
					if (runOffset == (offset = paraNode.getOffset())) {
						if ((bm = paraNode.getHyperlink()) == null) {
							iter.moveNext();
							continue;
						}
						writeCommentRef("w:commentRangeEnd", bm, writer);
					} else if (offset > runOffset) {
						break;
					}
					iter.moveNext();
				}
			}
		}
		/* (2) Bookmarks, all parts */
		if ((iter = bookmarkStarts) != null && !iter.isHead()) {
			while (!iter.isHead()) {
				styleNode = (StyleLayer.StyleNode) iter.getNode();
				int offset;
				if (runOffset == (offset = styleNode.getOffset())) {
					// Ids come from ctx.flags, which goes up by one for each bookmark start.
					Bookmark mark = new Bookmark(ctx.flags++, styleNode);
					final String name = styleNode.getName();
					/* Register bookmark by name */
					if (bookmarks == null) bookmarks = new HashMap<String, Bookmark>();
					bookmarks.containsKey(name);
					// A later bookmark with the same name replaces the earlier entry, so its end
					// uses the newer id.
					bookmarks.put(name, mark);
					/* Write tag */
					writer.writeEmptyElementVarargs("w:bookmarkStart", "w:id", Integer.toString(mark.id), "w:name",
							styleNode.getName());
				} else if (offset > runOffset) {
					break;
				}
				iter.moveNext();
			}
			bookmarkStarts = iter;
		}
		/* (3) Bookmark ends, all parts */
		closeBookmarksAt(runOffset, writer);
	}

}
