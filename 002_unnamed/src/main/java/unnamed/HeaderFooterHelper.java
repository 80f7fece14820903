/*
 * Maps a section Marker's CharPosition slots to header and footer ranges and edits the text around
 * them. createHeaderFooterRange builds header ranges and createFollowingRange builds footer
 * ranges; each picks a start and end slot per HeaderFooterType. hasHeaderFooter scans the markers
 * with both and reports whether any range spans at least two offsets. refreshCharacterFormats
 * fills the slots of a fresh marker at the document end. insertHeaderFooterMark opens a collapsed
 * range by inserting a paragraph mark inside one named action. The slots chain in order: left,
 * right, parent, child, next3, previous, then the next marker's left, and each range ends where
 * the next begins.
 */
package unnamed;

import unnamed.MarkerList.Marker;
import unnamed.ParagraphCollection.ParagraphCursor;
import unnamed.RunCollection.RunCursor;

/**
 * 页眉页脚管理器（Header/Footer 范围与位置维护）。
 */
public final class HeaderFooterHelper
{
	/**
	 * 创建页眉页脚范围对象
	 *
	 * @param context   文档视图
	 * @param marker    标记节点
	 * @param position  页眉页脚位置
	 * @return 创建的页眉页脚范围对象，若位置未知则返回 null
	 */
	public static HeaderFooterRange createHeaderFooterRange(DocumentView context, Marker marker,
			HeaderFooterType position)
	{
		// Header slot pairs: primary runs from right to parent, even pages from left to right, and
		// first page from next3 to previous. Any other type returns null.
		CharPosition start;
		CharPosition end;
		switch (position)
		{
			case HeaderFooterPrimary:
				start = marker.getRight();
				end = marker.getParent();
				break;
			case HeaderFooterEvenPages:
				start = marker.getLeft();
				end = marker.getRight();
				break;
			case HeaderFooterFirstPage:
				start = marker.getNext3();
				end = marker.getPrevious();
				break;
			default:
				return null;
		}
		return new HeaderFooterRange(context, start, end);
	}

	/**
	 * 页眉页脚标记插入
	 *
	 * @param dv      文档视图
	 * @param range   页眉页脚范围对象
	 */
	public static void insertHeaderFooterMark(DocumentView dv, HeaderFooterRange range)
	{
		// The view's lock is flushed before any offset is read below.
		dv.getDocumentLock().flush();
		final CharPosition node = range.startPos;
		final ShapeLayer sl = dv.getListModel();
		final CharPosition next = node.getNext();
		DocumentView doc = sl.getDocument();
		doc.getType();
		int cpStart = node.getOffset();
		// The range end is the next node's offset, or the document length when the next node is
		// the list tail. The assertion requires an empty range, for example a start of 40 with the
		// next node also at 40.
		int cpEnd = sl.getTail() == next ? doc.getLength() : next.getOffset();
		Assertions.assertEquals("cpStart equals to cpEnd!", cpStart, cpEnd);
		WriterDocument lock = doc.getDocumentLock();
		lock.flush();
		// start opens the edit that commitAction closes further down under the name
		// establishHeaderFooter.
		lock.start();
		//插入"\r"
		String str = "\r";
		TextDocument doc2 = (TextDocument) doc;
		PropertySet2 pat = PropertySet2.EMPTY;
		ParagraphCollection pm = doc2.getLineModel();
		PropertySet2 attrs2 = PropertySet2.EMPTY;
		int realLen = str.length();
		// str is the single carriage return, so realLen is 1 and this branch runs every time.
		if (realLen != 0)
		{
			TextModel textModel = doc2.getHeaderModel();
			RunCollection rm = doc2.getColumnModel();
			textModel.insertAt(cpStart, str, 0, realLen);
			RunCursor ru1 = rm.runAt(cpStart);
			// If a run begins exactly at cpStart, that run takes empty attributes and its old
			// attributes move to the run starting one character later, or a new run is inserted
			// there. Otherwise a run with empty attributes is inserted at cpStart.
			if (cpStart == ru1.position())
			{
				ru1.isEnd();
				PropertySet2 oldPros = ru1.getAttrs();
				ru1.setAttrs(attrs2);
				int cp1 = cpStart + realLen;
				RunCursor ru2 = rm.runAt(cp1);
				if (cp1 == ru2.position())
				{
					if (!ru2.isEnd())
					{
						ru2.setAttrs(oldPros);
					}
				} else
				{
					rm.insertRun(cp1, oldPros);
				}
			} else
			{
				rm.insertRun(cpStart, attrs2);
			}
		}
		// Paragraph attributes are split the same way with a step of 1, so the new mark gets empty
		// paragraph attributes and the paragraph after it keeps the old ones.
		ParagraphCursor pa1 = pm.paragraphAt(cpStart);
		if (cpStart == pa1.position())
		{
			pa1.isEnd();
			PropertySet2 oldPros = pa1.getAttrs();
			pa1.setAttrs(pat);
			int cp1 = cpStart + 1;
			ParagraphCursor pa2 = pm.paragraphAt(cp1);
			if (cp1 == pa2.position())
			{
				if (!pa2.isEnd())
				{
					pa2.setAttrs(oldPros);
				}
			} else
			{
				pm.insertParagraph(cp1, oldPros);
			}
		} else
		{
			pm.insertParagraph(cpStart, pat);
		}
		// Each following node still at cpStart is passed to growNode with 1, the inserted length.
		// The loop stops at the list end or at the first node with another offset.
		CharPosition node2 = node.getNext();
		while (!sl.isAtEnd(node2) && cpStart == node2.getOffset())
		{
			sl.growNode(node2, 1);
			node2 = node2.getNext();
		}
		String action = "establishHeaderFooter";
		lock.commitAction(action);
		// The steps from here on run after the establishHeaderFooter commit, so they are not part
		// of that action.
		int start = range.getStart();
		range.setRange(start, start);
		PropertyBuilder builder = new PropertyBuilder();
		builder.setInt(153, 1);
		range.applyParagraphFormat(builder.build(), 2);
		range.insertParagraph();
	}

	/**
	 * 若标记尚无页眉页脚节点，则在文档末尾为其创建全部节点。
	 *
	 * @param marker 标记节点
	 * @param sl     节点所在的列表模型
	 */
	public static void refreshCharacterFormats(Marker marker, ShapeLayer sl)
	{
		// Only a marker whose left slot is null is filled. A marker that already has a left slot
		// is left unchanged, even if its other slots are null.
		DocumentView doc = sl.getDocument();
		doc.getType();
		if (marker.getLeft() == null)
		{
			WriterDocument lock = doc.getDocumentLock();
			// The document lock is held across all six additions.
			lock.lock();
			int len = doc.getLength();
			// All slots are created at one offset, the document length, so ranges built from them
			// start with zero length.
			marker.setLeft(sl.addSpanAt(len));
			marker.setRight(sl.addSpanAt(len));
			marker.setParent(sl.addSpanAt(len));
			marker.setChild(sl.addSpanAt(len));
			marker.setNext(sl.addSpanAt(len));
			marker.setPrevious(sl.addSpanAt(len));
			lock.unlock();
		}
	}

	/**
	 * 判断是否有页眉页脚。
	 * @param headerFooter 标记列表
	 * @param doc          文档视图
	 * @return 是否有页眉页脚
	 */
	public static boolean hasHeaderFooter(MarkerList headerFooter, DocumentView doc)
	{
		// Returns false when there are no markers, and stops at the first marker that has any
		// range of length two or more.
		boolean hasHeaderFooter = false;
		final int count = headerFooter.size();

		for (int i = 0; i < count; ++i)
		{
			final Marker marker = (Marker) headerFooter.nodeAt(i);
			HeaderFooterRange evenHeaderRange = createHeaderFooterRange(doc, marker,
					HeaderFooterType.HeaderFooterEvenPages);
			HeaderFooterRange primaryHeaderRange = createHeaderFooterRange(doc, marker,
					HeaderFooterType.HeaderFooterPrimary);
			HeaderFooterRange evenFooterRange = createFollowingRange(doc, marker,
					HeaderFooterType.HeaderFooterEvenPages);
			HeaderFooterRange primaryFooterRange = createFollowingRange(doc, marker,
					HeaderFooterType.HeaderFooterPrimary);
			HeaderFooterRange firstHeaderRange = createHeaderFooterRange(doc, marker,
					HeaderFooterType.HeaderFooterFirstPage);
			HeaderFooterRange firstFooterRange = createFollowingRange(doc, marker,
					HeaderFooterType.HeaderFooterFirstPage);
			// A range counts only when it spans at least two offsets, so a range holding a single
			// character is treated as empty.
			boolean hasEven = hasMinimumLength(evenHeaderRange) || hasMinimumLength(evenFooterRange);
			boolean hasPrimary = hasMinimumLength(primaryHeaderRange) || hasMinimumLength(primaryFooterRange);
			boolean hasFirst = hasMinimumLength(firstHeaderRange) || hasMinimumLength(firstFooterRange);
			hasHeaderFooter = hasEven || hasPrimary || hasFirst;
			if (hasHeaderFooter)
			{
				break;
			}
		}

		return hasHeaderFooter;
	}

	/**
	 * 创建页眉页脚范围对象。
	 *
	 * @param doc     文档视图
	 * @param marker  标记节点
	 * @param type    页眉页脚位置
	 * @return 创建的页眉页脚范围对象，若位置未知则返回 null
	 */
	public static HeaderFooterRange createFollowingRange(DocumentView doc, Marker marker,
			HeaderFooterType type)
	{
		// Footer slot pairs: primary runs from child to next3, even pages from parent to child,
		// and first page from previous to the left slot of the following node, if that node is a
		// Marker.
		CharPosition begin = null;
		CharPosition end = null;
		HeaderFooterRange headerFooterRange = null;
		CharPosition current = marker.getNext();
		Marker inactiveFut = current instanceof Marker ? (Marker) current : null;
		switch (type)
		{
			case HeaderFooterPrimary:
				begin = marker.getChild();
				end = marker.getNext3();
				break;
			case HeaderFooterEvenPages:
				begin = marker.getParent();
				end = marker.getChild();
				break;
			case HeaderFooterFirstPage:
				begin = marker.getPrevious();
				end = inactiveFut != null ? inactiveFut.getLeft() : null;
				break;
			default:
				return headerFooterRange;
		}
		// end can be null only in the first-page case, when the node after this marker is not a
		// Marker or its left slot is null.
		if (end != null)
		{
			headerFooterRange = new HeaderFooterRange(doc, begin, end);
		} else
		{
			// 没有结束节点时以文档末尾作为结束位置
			CharPosition node = new CharPosition();
			node.setOffset(doc.getLength());
			headerFooterRange = new HeaderFooterRange(doc, begin, node);
		}
		return headerFooterRange;
	}

	/**
	 * 判断页眉页脚范围的长度是否至少为 2。
	 * @param range 页眉页脚范围对象
	 * @return 判断结果
	 */
	private static boolean hasMinimumLength(HeaderFooterRange range)
	{
		// For example, start 10 and end 12 gives 2, which counts; start 10 and end 11 gives 1,
		// which does not.
		return range.getEnd() - range.getStart() >= 2;
	}

	/**
	 * 页眉页脚范围对象
	 */
	public static final class HeaderFooterRange extends DocumentCursor
	{
		//开始点
		public CharPosition startPos;
		//结束点
		public CharPosition endPos;

		/**
			Create a document range between two nodes.
		 	@param context the document view the range belongs to.
			@param startPos Start node of the range.
			@param endPos End node of the range.
		*/
		public HeaderFooterRange(DocumentView context, CharPosition startPos, CharPosition endPos)
		{
			// The superclass receives integer offsets, while the nodes themselves are kept in
			// public fields for callers such as insertHeaderFooterMark that navigate from them.
			super(context, startPos.getOffset(), endPos.getOffset());
			if (startPos.getOffset() >= 0)
			{
				startPos.getOffset();
				endPos.getOffset();
			}
			this.startPos = startPos;
			this.endPos = endPos;
		}
	}
}
