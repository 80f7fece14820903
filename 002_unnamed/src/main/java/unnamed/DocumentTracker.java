/*
 * Keeps per-level numbering counts for styled paragraphs and caches them as offset-sorted marks.
 * scanTo walks paragraphs from scanPos forward, reads properties 195 and 194 through the
 * PropertyResolver, and adds each resolvable paragraph start to a SpanTree keyed by class id.
 * getOrCreateMark reads counts for one offset out of those trees. onChange, registered in the
 * constructor, invalidates trees from the changed position and drops affected marks, notifying the
 * ViewHost for each one. init must run before scanTo or onChange, because reader and styleResolver
 * start null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ParagraphCollection.ParagraphCursor;
import java.util.Iterator;
import java.util.Map;

public class DocumentTracker implements ChangeListener {
	/**
	 * One tree per class id taken from the selected CodeGroup's ClassInfo, which is the same key
	 * getOrCreateMark derives from the ClassRegistry. scanTo fills the trees and invalidateFrom
	 * truncates them.
	 */
	HashMap<Integer, SpanTree> spanTrees = new HashMap<Integer, SpanTree>();
	/**
	 * Offset up to which paragraphs have been added to the trees. scanTo raises it and
	 * invalidateFrom lowers it.
	 */
	protected int scanPos = 0;
	protected PropertyResolver reader = null;
	protected StyleResolver styleResolver = null;
	protected DocumentView document = null;
	/**
	 * Kept in ascending offset order, which findMarkIndex's binary search depends on.
	 * getOrCreateMark inserts at the search's insertion point to preserve that order.
	 */
	protected MarkList marks = new MarkList();
	protected ViewHost listener = null;

	protected StyleSheets styleSheets = null;

	/**
	 * Cached numbering at one paragraph offset: the style id and depth it was created for, plus
	 * the per-level counts copied from a span tree (null when no tree node matched).
	 */
	public final class Mark {
		public int offset;
		public byte depth;
		public int styleId;
		public int[] counts;
	}

	/**
	 * Overrides removeRange only to make the inherited protected method public; its behaviour is
	 * unchanged.
	 */
	private final class MarkList extends ArrayList<Mark> {
		private static final long serialVersionUID = 1L;

		@Override
		public final void removeRange(int start, int end) {
			super.removeRange(start, end);
		}
	}

	int[] tmpCount = new int[1];

	/**
	 * One nesting level of numbered spans. nodes[0..size) hold ascending offsets, and a node with
	 * deeper spans beneath it owns a child tree at level+1.
	 */
	private final class SpanTree {
		int level = 0;
		int size = 0;
		Node2[] nodes = null;

		public SpanTree(int level) {
			this.level = level;
		}

		/**
		 * Cuts off everything at or after offset, so re-adding replaces the tail. A span at this
		 * level, or any span into an empty tree, appends a slot. A deeper span is passed into the
		 * last slot's child tree. The count restarts at getCount(level) for the first slot, or
		 * when hasCount(level) holds and the previous slot's styleRef differs. Otherwise it is the
		 * previous count plus one. Example: spans at 0, 10 and 20 with the same class and getCount
		 * 1 receive 1, 2 and 3.
		 */
		public final void addSpan(int level, int offset,
				StyleResolver styleResolver2) {
			truncateFrom(offset);
			// truncateFrom leaves only nodes before offset, so offsets stay strictly ascending.
			assert (size <= 0 || nodes[size - 1].offset < offset);
			if (size == 0 || level == this.level) {
				if (nodes == null) {
					nodes = new Node2[1];
				} else if (size + 1 > nodes.length) {
					// Grows by exactly one slot, so every append past capacity copies the whole
					// array.
					Node2[] tmp = new Node2[size + 1];
					System.arraycopy(nodes, 0, tmp, 0, size);
					nodes = tmp;
				}
				// Slots past size may still hold Node2 objects left by a truncation. They are
				// reused after the reset below.
				if (nodes[size] == null) {
					nodes[size] = new Node2();
				}
				nodes[size].offset = -3;
				nodes[size].child = null;
				nodes[size].count = 0;
				size += 1;
			}
			if (level > this.level) {
				// A fresh slot that only receives a deeper span becomes a -2 placeholder. It
				// carries this level's starting count and the current class id, so a later sibling
				// at this level can compare styleRef against it.
				if (nodes[size - 1].offset == -3) {
					nodes[size - 1].offset = -2;
					nodes[size - 1].count = styleResolver2
							.getCount(this.level);
					nodes[size - 1].styleRef = styleResolver2.getClassId();
				}
				if (nodes[size - 1].child == null) {
					nodes[size - 1].child = new SpanTree(this.level + 1);
				}
				nodes[size - 1].child.addSpan(level, offset, styleResolver2);
			} else {
				boolean flag = true;
				nodes[size - 1].offset = offset;
				if (size - 1 != 0) {
					flag = false;
					if (styleResolver2.hasCount(this.level)) {
						flag = nodes[(size - 1) - 1].styleRef != styleResolver2
								.getClassId();
					}
				}
				nodes[size - 1].styleRef = styleResolver2.getClassId();
				if (flag) {
					nodes[size - 1].count = styleResolver2
							.getCount(this.level);
				} else {
					nodes[size - 1].count = nodes[(size - 1) - 1].count + 1;
				}
			}
		}

		/**
		 * Walks nodes from the last one backwards. An exact offset match stores its count in
		 * buffer[level] and returns level+1, the number of filled entries. A node before offset
		 * that has a child records its count and descends, restarting at the child's last node.
		 * Returns 0 when no node matches exactly. Example: a level-0 node at 0 with count 2 whose
		 * child holds offset 30 with count 1 gives buffer {2,1} and returns 2 for offset 30.
		 */
		public final int collectCounts(int offset, int[] buffer) {
			SpanTree current = this;
			int i = current.size - 1;
			while (i >= 0) {
				if (current.nodes[i].offset == offset) {
					buffer[current.level] = current.nodes[i].count;
					return 1 + current.level;
				}
				if (current.nodes[i].offset < offset
						&& current.nodes[i].child != null) {
					buffer[current.level] = current.nodes[i].count;
					current = current.nodes[i].child;
					i = current.size - 1;
				} else {
					i -= 1;
				}
			}
			return 0;
		}

		// offset -3 marks an unused slot, -2 a slot that only holds a child tree
		protected final void truncateFrom(int pos) {
			// Scans from the end. Slots at or after pos are reset and dropped. A -2 placeholder
			// truncates its child and is dropped as well once the child empties. The first real
			// node before pos only truncates its child, and the scan stops there because earlier
			// nodes lie further before pos.
			if (nodes != null) {
				for (int i = size - 1; i >= 0; i--) {
					if (nodes[i].offset >= pos) {
						nodes[i].offset = -3;
						nodes[i].child = null;
						nodes[i].count = 0;
						size -= 1;
					} else {
						if (nodes[i].offset == -2) {
							if (nodes[i].child != null) {
								nodes[i].child.truncateFrom(pos);
								if (nodes[i].child.size == 0)
									nodes[i].child = null;
							}
							if (nodes[i].child == null) {
								nodes[i].offset = -3;
								nodes[i].child = null;
								nodes[i].count = 0;
								size -= 1;
							}
						} else {
							if (nodes[i].child != null) {
								nodes[i].child.truncateFrom(pos);
							}
							break;
						}
					}
				}
			}
		}

		/**
		 * offset is a paragraph start or one of the markers -3 and -2. count is the number at this
		 * level. styleRef is the class id recorded when the node was filled, MIN_VALUE before
		 * that.
		 */
		final class Node2 {
			int offset = 0;
			int count = 0;
			int styleRef = Integer.MIN_VALUE;
			SpanTree child = null;
		}
	}

	public DocumentTracker(DocumentView doc) {
		this.document = doc;
		this.document.getChangeDispatcher().addListener(this);
	}

	@Override
	public final void onChange(ChangeRecord chngRecord) {
		int pos;
		ParagraphCursor cursor;
		Run range;
		int idx = 0;
		Mark mark;
		if (document == null) {
			return;
		}
		switch (chngRecord.getType()) {
		case 1:
			// Type 1 moves later marks forward by the length. Before the shift, marks are dropped
			// for the style of every paragraph that starts before offset+length.
			idx = chngRecord.getOffset();
			int end = idx + chngRecord.getLength();
			cursor = document.getLineModel().paragraphAt(idx);
			if (cursor == null) {
				invalidateFrom(0);
			} else {
				// Invalidation starts at the paragraph start so that a span beginning before the
				// change offset is rescanned too.
				int startPos = (cursor.position() < idx ? cursor.position()
						: idx);
				invalidateFrom(startPos);
				pos = findMarkIndex(startPos);
				// A miss is encoded as -(insertion point)-1; decoding it gives the index of the
				// first mark after startPos.
				if (pos < 0) {
					pos = -pos - 1;
				}
				if (marks.size() <= pos) {
					return;
				} else {
					while (cursor.position() < end) {
						PropertySet2 properties = reader
								.buildProperties(cursor);
						// Property 195 supplies the id the resolver treats as class id, and 194
						// supplies the depth, which is 0 when absent.
						if (properties.contains(195)) {
							int styleId = properties.getInt(195);
							int depth = properties.getInt(194, 0);
							if (styleResolver.hasStyle(styleId, depth)) {
								dropMarks(pos, marks.size(), styleId,
										depth, chngRecord.getLength());
							}
						}
						cursor = cursor.nextParagraph();
						if (cursor.isEnd()) {
							break;
						}
					}
					// The shift happens after dropping, so only the surviving marks move.
					shiftOffsets(pos, chngRecord.getLength());
				}
			}
			break;
		case 2:
			// Type 2 treats [offset, offset+length) as removed. Each mark inside that range drops
			// every mark from idx onward that has its style and its depth or deeper, then the
			// survivors move back by length. Example: offset 10 and length 5 drop marks at 10
			// through 14, and a surviving mark at 20 becomes 15.
			pos = chngRecord.getOffset();
			invalidateFrom(pos);
			idx = findMarkIndex(pos);
			if (idx < 0) {
				idx = -idx - 1;
			}
			if (marks.size() <= idx) {
				return;
			} else {
				// dropMarks always removes the mark at idx itself, since it matches its own style
				// and depth, so idx never needs to advance.
				while (idx < marks.size()
						&& marks.get(idx).offset <= pos + chngRecord.getLength() - 1) {
					mark = marks.get(idx);
					dropMarks(idx, marks.size(), mark.styleId, mark.depth,
							-chngRecord.getLength());
				}
				shiftOffsets(idx, -chngRecord.getLength());
			}
			break;
		case 3:
			// Type 3 moves no offsets. Invalidation starts at the position of the run found at
			// offset. Marks are dropped for the styles of paragraphs that start before the end,
			// and then every mark still inside the range is dropped.
			idx = chngRecord.getOffset();
			end = idx + chngRecord.getLength();
			RunManager run = document.getColumnModel();
			ParagraphList2 paragraphList = document.getLineModel();
			range = run.runAt2(idx);
			pos = range.position();
			invalidateFrom(pos);
			idx = findMarkIndex(pos);
			if (idx < 0) {
				idx = -idx - 1;
			}
			if (marks.size() <= idx) {
				return;
			} else {
				cursor = paragraphList.paragraphAt(pos);
				while (cursor.position() < end) {
					PropertySet2 properties = reader.buildProperties(cursor);
					if (properties.contains(195)) {
						int styleId = properties.getInt(195);
						int depth = properties.getInt(194, 0);
						if (styleResolver.hasStyle(styleId, depth)) {
							dropMarks(idx, marks.size(), styleId, depth, 0);
						}
					}
					cursor = cursor.nextParagraph();
					if (cursor.isEnd()) {
						break;
					}
				}
				while (idx < marks.size()
						&& marks.get(idx).offset <= end - 1) {
					mark = marks.get(idx);
					dropMarks(idx, marks.size(), mark.styleId, mark.depth, 0);
				}
			}
			break;
		}
	}

	/**
	 * Adds length, which is negative for type 2, to every mark from start onward. Order is
	 * preserved because all of them move by the same amount.
	 */
	private void shiftOffsets(int start, int length) {
		for (int i = start, size = marks.size(); i < size; i++) {
			marks.get(i).offset += length;
		}
	}

	/**
	 * Scratch space for collectCounts, one slot for each level 0..8.
	 */
	private int[] levelBuffer = new int[9];

	/**
	 * Returns the existing mark at offset as it is, even when its styleId or depth differ from the
	 * arguments. Otherwise it builds a new mark whose counts come from the tree of the class id in
	 * the ClassRegistry entry for styleId. The counts are copied out of levelBuffer only when
	 * collectCounts matches the offset exactly. styleId must be registered, or the lookup throws
	 * NullPointerException.
	 */
	public final Mark getOrCreateMark(int styleId, int depth, int offset) {
		int idx = findMarkIndex(offset);
		Mark mark = null;
		if (idx < 0) {
			mark = new Mark();
			mark.offset = offset;
			mark.styleId = styleId;
			mark.depth = (byte) depth;
			int markClass = styleSheets.classes.find(Integer
					.valueOf(styleId)).info.classId;
			SpanTree tree = spanTrees.get(markClass);
			int[] tmp = null;
			if (tree == null) {
				tmp = null;
			} else {
				int tmp1 = tree.collectCounts(offset, levelBuffer);
				if (tmp1 > 0) {
					tmp = new int[tmp1];
					System.arraycopy(levelBuffer, 0, tmp, 0, tmp1);
				} else {
					tmp = null;
				}
			}
			mark.counts = tmp;
			marks.add(-idx - 1, mark);
		} else {
			mark = marks.get(idx);
		}
		return mark;
	}

	/**
	 * Acts only when offset lies below scanPos. Each tree drops its nodes from offset on, and
	 * scanPos falls back so the next scanTo rebuilds from there.
	 */
	private void invalidateFrom(int offset) {
		if (offset < scanPos) {
			Iterator<Map.Entry<Integer, SpanTree>> it = spanTrees.entrySet().iterator();
			SpanTree tree;
			while (it.hasNext()) {
				tree = it.next().getValue();
				tree.truncateFrom(offset);
			}
			scanPos = offset;
		}
	}

	// binary search; returns -(insertion point) - 1 when no mark has the offset
	private int findMarkIndex(int offset) {
		int idx = 0;
		int low = 0, high = marks.size() - 1;
		int res = -1;
		while (low <= high) {
			idx = (low + high) >>> 1;
			Mark mark = marks.get(idx);
			res = offset - mark.offset;
			if (res > 0) {
				low = idx + 1;
			} else if (res == 0) {
				return idx;
			} else {
				high = idx - 1;
			}
		}

		// On a miss, idx is the last probe. The insertion point is idx when offset lay below that
		// mark and idx+1 otherwise. Example: marks at 10 and 20 with offset 15 end at probe 1 with
		// res<0 and return -2, which is insertion point 1. An empty list returns -1.
		if (res < 0) {
			idx = -idx - 1;
		} else {
			idx = -idx - 2;
		}
		return idx;
	}

	private void dropMarks(int start, int end, int styleId, int depth,
			int changeSize) {
		Mark mark;
		int pos;
		// Walks backwards so that removals do not shift indexes still to be visited. A mark is
		// removed when its styleId matches and its depth is at least the given depth. listener
		// must already be set by setListener.
		for (int i = end - 1; i >= start; i--) {
			mark = marks.get(i);
			if (mark.styleId == styleId && mark.depth >= depth) {
				pos = mark.offset + changeSize;
				// The notified position is the mark's offset plus changeSize, clamped for
				// paragraphAt. Example: a mark at 3 with changeSize -5 notifies the paragraph at
				// 0.
				if (pos < 0) {
					pos = 0;
				} else if (pos >= document.getLength()) {
					pos = document.getLength() - 1;
				}
				ParagraphCursor cursor = document.getLineModel()
						.paragraphAt(pos);
				if (cursor != null) {
					// fire change to the view
					listener.onChange(new DocumentChange(document,
							cursor.getRange(), 3));
				}
				marks.remove(i);
			}
		}

	}

	public final void setListener(ViewHost listener) {
		this.listener = listener;
	}

	/**
	 * Does not unregister from the change dispatcher; onChange returns early afterwards because
	 * document is null.
	 */
	public final void dispose() {
		listener = null;
		styleResolver = null;
		document = null;
		if (reader != null) {
			reader.dispose();
			reader = null;
		}
		styleSheets = null;
	}

	/**
	 * Creates the property reader from the sub-document, and takes the style sheets and their
	 * shared resolver from the document lock's store. Repeated calls keep the existing objects.
	 */
	public final void init() {
		if (reader == null) {
			reader = new PropertyResolver(document.getSubDocument());
		}
		if (styleResolver == null) {
			styleSheets = document.getDocumentLock().getHeaderFooterStore();
			styleResolver = styleSheets.styleResolver;
		}
	}

	@Deprecated
	public final void scanTo(int offset) {
		if (scanPos > offset) {
			return;
		}
		ParagraphCursor cursor = document.getLineModel().paragraphAt(scanPos);
		while (scanPos < offset) {
			Span range = document.getLineModel().rangeStart(cursor);
			if (range.start != range.end || range.start != 0) {
				PropertySet2 properties = reader.buildProperties(cursor);
				if (properties.contains(195)) {
					int styleId = properties.getInt(195);
					int depth = properties.getInt(194, 0);
					if (styleResolver.select(styleId, depth)) {
						if (styleResolver.getCurrentStyle().getTypeCode() != 23) {
							SpanTree tree = spanTrees.get(styleResolver
									.getInfoClassId());
							if (tree == null) {
								tree = new SpanTree(0);
								spanTrees.put(
										Integer.valueOf(styleResolver
												.getInfoClassId()), tree);
							}
							tree.addSpan(depth, scanPos, styleResolver);
						}
					}
				}
			}
			cursor = cursor.nextParagraph();
			if (cursor.isEnd()) {
				scanPos = document.getLength();
				break;
			} else {
				scanPos = cursor.position();
			}
		}
	}
}
