/*
 * Two-kind node tree in which paragraph chains hold text runs and text runs hold nested paragraph
 * chains, alternating by level. Each node keeps an offset relative to its parent, a length, and a
 * circular doubly linked child list closed by a sentinel of the other kind. Absolute positions are
 * summed up the parent chain. Forward steps call ensureLoaded so the root index extends before the
 * next sibling is read. The top node must be a ParagraphIndex, which supplies the document.
 */
package unnamed;

final class Nodes
{
	/**
	 * Text run whose children are nested paragraph chains; its sentinel is a ParaNode.
	 */
	static class TextNode extends BaseNode implements TableScanner.TableRowRange
	{
		TextNode(int offset)
		{
			this(offset, true);
		}

		TextNode(int offset, boolean createChain)
		{
			super(createChain);
			this.offset = offset;
		}

		@Override
		public TableScanner.TableRowRange getNext()
		{
			return getNextText();
		}

		@Override
		public TableScanner.TableCellBoundary getFirstBoundary()
		{
			return getFirstPara();
		}

		public TextNode getNextText()
		{
			// Indexes up to this run's end first, so the following sibling exists before it is
			// read.
			ensureLoaded(getEnd());
			return (TextNode)super.nextNode();
		}

		public TextNode getPrevText()
		{
			return (TextNode)super.getPrev();
		}

		public ParaNode getParentPara()
		{
			return (ParaNode)super.getParentNode();
		}

		public ParaNode getSentinelPara()
		{
			return (ParaNode)super.getSentinel();
		}

		public ParaNode getFirstPara()
		{
			return (ParaNode)super.getFirst();
		}

		@Override
		public BaseNode getParentNode()
		{
			return getParentPara();
		}

		@Override
		public BaseNode nextNode()
		{
			return getNextText();
		}

		@Override
		public BaseNode getPrev()
		{
			return getPrevText();
		}

		@Override
		public final BaseNode getSentinel()
		{
			return getSentinelPara();
		}

		@Override
		public final BaseNode getFirst()
		{
			return getFirstPara();
		}

		@Override
		protected final BaseNode createSentinel()
		{
			return new ParaNode(0, false);
		}

		@Override
		public boolean isValid()
		{
			return !isSentinel();
		}

		final ParaNode findParaAt(int offset)
		{
			return (ParaNode)super.findChild(offset);
		}

		@Override
		final BaseNode findChild(int offset)
		{
			return findParaAt(offset);
		}
	}

	/**
	 * Paragraph chain whose children are text runs; its properties come from the paragraph holding
	 * its last character.
	 */
	static final class ParaNode extends BaseNode implements TableScanner.TableCellBoundary
	{
		ParaNode(int offset)
		{
			this(offset, true);
		}

		ParaNode(int offset, boolean createChain)
		{
			super(createChain);
			this.offset = offset;
		}

		private ParaNode getNextPara()
		{
			ensureLoaded(getEnd());
			return (ParaNode)super.nextNode();
		}

		@Override
		public final PropertySet2 getProperties()
		{
			return getDocument().getLineModel().paragraphAt(getEnd() - 1).getAttrs();
		}

		@Override
		public final TableScanner.TableCellBoundary getNext()
		{
			return getNextPara();
		}

		@Override
		public final TableScanner.TableCellBoundary getPrevious()
		{
			return (ParaNode)super.getPrev();
		}

		@Override
		public final TableScanner.TableRowRange getRange()
		{
			return (TextNode)super.getFirst();
		}

		@Override
		public final BaseNode nextNode()
		{
			return getNextPara();
		}

		@Override
		protected final BaseNode createSentinel()
		{
			return new TextNode(0, false);
		}

		/**
		 * Steps to the next sibling without triggering indexing, as ParagraphIndex.onChange needs
		 * while it unlinks chains.
		 */
		final ParaNode getNextRaw()
		{
			return (ParaNode)super.nextNode();
		}

		@Override
		public final boolean isValid()
		{
			return !isSentinel();
		}

		@Override
		final BaseNode findChild(int offset)
		{
			return findTextAt(offset);
		}

		final TextNode findTextAt(int offset)
		{
			return (TextNode)super.findChild(offset);
		}
	}

	abstract static class BaseNode
	{
		BaseNode parent;
		int mLength;
		BaseNode sentinel;
		int offset;
		BaseNode prev;
		BaseNode next;

		BaseNode()
		{
			this(true);
		}

		BaseNode(boolean createChain)
		{
			if (createChain) {
				// The sentinel closes the circular child list and is marked by offset -1234
				sentinel = createSentinel();
				sentinel.offset = -1234;
				sentinel.prev = sentinel;
				sentinel.next = sentinel;
			}
		}

		/**
		 * Climbs parent links to the node with no parent and casts it; every node must sit under a
		 * ParagraphIndex for this cast to hold.
		 */
		private ParagraphIndex getOwner()
		{
			BaseNode r = getParentNode();
			BaseNode s = this;

			while (r != null) {
				r = (s = r).getParentNode();
			}

			return (ParagraphIndex)s;
		}

		/**
		 * Appends node at the tail of the child list, just before the sentinel, storing its offset
		 * minus this node's offset field. Example: a parent whose offset field is 100, linking a
		 * child at 130, stores 30.
		 */
		protected final void linkNode(int offset, BaseNode node)
		{
			BaseNode sentinel = this.sentinel;

			node.offset = offset - this.offset;
			node.parent = this;
			node.prev = sentinel.prev;
			node.next = sentinel;
			node.prev.next = node;
			node.next.prev = node;
		}

		BaseNode getParentNode()
		{
			return parent;
		}

		BaseNode nextNode()
		{
			return next;
		}

		BaseNode getPrev()
		{
			return prev;
		}

		BaseNode getSentinel()
		{
			return sentinel;
		}

		BaseNode getFirst()
		{
			return sentinel.next;
		}

		protected abstract BaseNode createSentinel();

		final int getLevelAtEnd()
		{
			int eol = getEnd() - 1;

			// Reads integer attribute 184, default 1, of the paragraph containing the node's last
			// character.
			return getDocument().getLineModel().paragraphAt(eol).getAttrs().getInt(184, 1);
		}

		final boolean isSentinel()
		{
			return offset == -1234;
		}

		DocumentView getDocument()
		{
			return getOwner().getDocument();
		}

		public int getEnd()
		{
			int v = mLength;

			return getStart() + v;
		}

		public int getStart()
		{
			BaseNode parent;
			int baseOffset;

			isSentinel();

			parent = this.parent;
			baseOffset = offset;

			// Absolute start is the sum of offset fields up the parent chain; a parentless node
			// returns its own offset.
			return (null == parent) ? baseOffset : parent.getStart() + baseOffset;
		}

		/**
		 * Linear scan of children for the one whose half-open span [start, end) holds offset; null
		 * if none.
		 */
		BaseNode findChild(int offset)
		{
			BaseNode node = getFirst();

			while (node != getSentinel()) {
				if ((offset >= node.getStart()) && (offset < node.getEnd())) {
					return node;
				}

				node = node.nextNode();
			}

			return null;
		}

		protected final void ensureLoaded(int offset)
		{
			ParagraphIndex owner;

			owner = getOwner();

			owner.ensureIndexed(offset);
		}

		@Override
		public String toString()
		{
			return super.toString();
		}
	}

}
