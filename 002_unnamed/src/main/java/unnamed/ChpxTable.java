/*
 * Keeps a character-property table of nodes, each pairing a position with a property set, stored
 * in a PropertyList keyed by store offsets that binTable.toStoreOffset derives from text
 * positions. insert and addCursor are the two mutators. Each keeps cpHead and tail on the first
 * and last node, with the head sentinel standing in when the table is empty. Each also records an
 * undo action while the undo manager's state is 1. Those actions call back into insert and
 * addCursor, and findNodeForCp maps a position back to its node through binTable's pieces.
 */
package unnamed;

public class ChpxTable implements CursorCollection<PropertySet2>
{
	CursorCollection.Applier<PropertySet2> listener;

	DocumentView documentModel;
	TextModel binTable;
	
	/**
	 * Sentinel from createHead; cpHead and tail point at it whenever the table holds no nodes.
	 */
	PositionNode head;
	/**
	 * First node in position order. insert replaces it when the new cp is at or before its
	 * position: with cpHead at 5, inserting at 3 makes the new node cpHead.
	 */
	PositionNode cpHead;
	/**
	 * Last node in position order. insert replaces it only when the new cp is past its position,
	 * e.g. tail at 20 and an insert at 25.
	 */
	PositionNode tail;
	
	/**
	 * Supplied by createTable, which returns null in this class, so every table call here depends
	 * on an override providing the list.
	 */
	PropertyList table;
	
	/**
	 * cpHead and tail start on the head, which marks an empty table.
	 */
	ChpxTable(DocumentView documentModel) {
		this.documentModel = documentModel;
		this.binTable = documentModel.getHeaderModel();
		this.head = createHead();
		this.cpHead = head;
		this.tail = cpHead;
		this.table = createTable();
	}
	
	private PositionNode findInFcRange(int fc_begin, int fc_end) {
		return table.findPrevious(fc_begin, fc_end);
	}
	
	private PositionNode findNextInFcRange(int fc_begin, int fc_end) {
		return table.findNext(fc_begin, fc_end);
	}
	
	/**
	 * Removes the given node from the table; the cursor must be a PositionNode, and passing the
	 * head throws. The cp and properties are read before removal so that the recorded
	 * InsertUndoAction can re-insert them when undone.
	 */
	@Override
	public final void addCursor(CursorCollection.Cursor2<PropertySet2> cursor) {
		PositionNode node = (PositionNode)cursor;
		if (node == head) {
			throw new RuntimeException("Removing the head node!!");
		}
		if (listener != null) {
			CursorCollection.Applier<PropertySet2> current = listener;
		}
		
		int cp = node.position();
		PropertySet2 attrs = node.getAttrs();
		UndoManager2 um = getUndoManager();
		if (um != null && um.getState() == 1) {
			um.addAction(new InsertUndoAction(cp, attrs));
		}
		
		// Move tail and cpHead off the node before removal, so neither is left pointing at a node
		// that is no longer in the table. Both neighbours are taken while the node is still cpHead
		// and tail: then a lone node's next and previous are head, where looked up by position they
		// would lie past the text or before its start.
		PositionNode previous = node == tail ? (PositionNode)tail.getPrevious() : null;
		if (node == cpHead) {
			cpHead = (PositionNode)cpHead.getNext();
		}
		if (node == tail) {
			tail = previous;
		}
		table.remove2(node);
		
		if (listener != null) {
			CursorCollection.Applier<PropertySet2> current = listener;
		}
	}
	
	@Override
	public final void addApplier(CursorCollection.Applier<PropertySet2> listener) {
		this.listener = listener;
	}
	
	protected PropertyList createTable() {
		return null;
	}
	
	protected HeadNode createHead() {
		return new HeadNode(this);
	}
	final boolean isUndoingOrRedoing() {
		UndoManager2 undoManager = getUndoManager();
		return undoManager != null && (undoManager.getState() == 2 || undoManager.getState() == 3);
	}
	
	/**
	 * A cp with no store offset (-1) throws before anything changes. While the undo state is 1, an
	 * InsertAction is recorded, and undoing it removes the node again through addCursor.
	 */
	public final PositionNode insert(int cp, PropertySet2 attrs) {
		if (listener != null) {
			CursorCollection.Applier<PropertySet2> current = listener;
		}
		int fc = binTable.toStoreOffset(cp);
		if (fc == -1) {
			throw new TextEditException();
		}
		
		PositionNode node = table.insert(fc, attrs);
		if (cpHead == head) {
			cpHead = node;
		} else if (cpHead.position() >= cp) {
			cpHead = node;
		}
		if (tail == head || cp > tail.position()) {
			tail = node;
		}
		UndoManager2 um = getUndoManager();
		if (um != null && um.getState() == 1) {
			um.addAction(new InsertAction(cp, attrs));
		}
		
		if (listener != null) {
			CursorCollection.Applier<PropertySet2> current = listener;
		}
		return node;
	}
	
	/**
	 * Passes fc through the same toStoreOffset mapping that insert applies to a cp.
	 */
	final int fcToCp(int fc) {
		return binTable.toStoreOffset(fc);
	}
	
	/**
	 * Positions outside [0, length] throw. A cp equal to the text length returns the head
	 * sentinel, whose position is that length.
	 */
	public final PositionNode findNodeForCp(int cp) {
		if (cp < 0 || cp > binTable.length()) {
			throw new TextEditException("Invalid cp: " + cp + ", should be within [0, " + binTable.length() + "]");
		}
		
		if (cp == binTable.length()) {
			return head;
		}
		
		TextModel textTable = binTable;
		TreeNode3 piece = textTable.findPiece(cp);
		// Searches [pieceEnd, pieceEnd + cp - pieceStart + 1) for the last node. Example: start
		// 10, end offset 100, cp 13 gives [100, 104). If nothing is found, earlier pieces are
		// searched whole, and cpHead is returned when the first piece has none.
		PositionNode node = findInFcRange(piece.getEndOffset(), piece.getEndOffset() + cp - piece.getStartOffset() + 1);
		while (node == null) {
			if (piece == textTable.getEndPiece()) {
				return cpHead;
			}
			piece = piece.getNext();
			node = findInFcRange(piece.getEndOffset(), piece.getEndOffset() + piece.getLength());
		}
		return node;
	}
	
	final PositionNode findNextNodeForCp(int cp) {
		// Example: piece start 10, end offset 100, length 20, cp 12 searches [103, 120). Later
		// pieces are then scanned, and reaching a blank piece throws.
		TreeNode3 piece = binTable.findPiece(cp + 1);
		PositionNode node = findNextInFcRange(piece.getEndOffset() + cp + 1 - piece.getStartOffset(), piece.getEndOffset() + piece.getLength());
		while (node == null) {
			piece = piece.getPrevious();
			if (piece.isBlank()) {
				throw new RuntimeException();
			}
			node = findNextInFcRange(piece.getEndOffset(), piece.getEndOffset() + piece.getLength());
		}
		return node;
	}
	
	protected final PositionNode getAt(int fc) {
		return table.getAt(fc);
	}
	
	@Override
	public final int size() {
		return table.size();
	}
	
	/**
	 * Lists nodes in table order, then follows getNext links from cpHead. That second walk stops
	 * after 100 nodes, so with 250 nodes only 100 are printed.
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(getClass().getSimpleName());
		str.append("\n");

		str.append("\nChpxTable in fc order\n");
		for (PositionNode node : table) {
			str.append(node.toString());
			str.append("\n");
		}
		str.append("\nChpxTable in cp order\n");
		int size = size();
		PositionNode ch = cpHead;
		size = Math.min(size, 100);
		for (int i = 0; i < size; i++) {
			str.append(ch.toString());
			str.append("\n");
			ch = (PositionNode)ch.getNext();
		}
		return str.toString();
	}
	
	/**
	 * Sentinel node. It is constructed with -1, but position() reports the text length, so it sits
	 * after every real position. Reading or setting its properties, or asking for its owner view,
	 * throws.
	 */
	static class HeadNode extends PositionNode {
		
		ChpxTable owner;
		HeadNode(ChpxTable owner) {
			super(-1);
			this.owner = owner;
		}
		@Override
		protected final ChpxTable getOwner() {
			return owner;
		}
		
		@Override
		public final boolean isEnd() {
			return true;
		}
		
		@Override
		public final PropertySet2 getAttrs() { throw new TextEditException(); }
		@Override
		protected final void applyValue(PropertySet2 value) {
			throw new RuntimeException("set property to head");
		}
		
		@Override
		protected final PropertyList getOwnerView() {
			throw new RuntimeException("Error");
		}
		@Override
		public final int position() {
			return owner.binTable.length();
		}
	}
	
	/**
	 * Reaches the undo manager through the document lock; it may be null, and each caller here
	 * checks for that.
	 */
	final UndoManager2 getUndoManager() {
		return documentModel.getDocumentLock().getUndoManager();
	}
	
	/**
	 * undo and execute perform the same swap, so each call reverses the previous one. Example: the
	 * node holds A and the action holds B; execute leaves B on the node and A in the action, and
	 * undo swaps them back. The node must sit exactly at cp.
	 */
	final class ChangePropertiesAction extends UndoAction3 {
		int cp;
		PropertySet2 attrs;
		
		ChangePropertiesAction(int cp, PropertySet2 attrs) {
			this.cp = cp;
			this.attrs = attrs;
		}
		@Override
		public final void undo() {
			execute();
		}
		@Override
		public final void execute() {
			PositionNode node = findNodeForCp(cp);
			TagUtil.assertEquals(cp, node.position());
			PropertySet2 a = node.getAttrs();
			node.setAttrs(attrs);
			attrs = a;
		}
	}

	/**
	 * Mirror of InsertAction for a removal: undo re-inserts the saved cp and properties, and
	 * execute removes the node again.
	 */
	private final class InsertUndoAction extends InsertAction {
		InsertUndoAction(int cp, PropertySet2 attrs) {
			super(cp, attrs);
		}
		@Override
		public final void undo() {
			super.execute();
		}
		@Override
		public final void execute() {
			super.undo();
		}
	}
	/**
	 * undo finds the node at cp, asserts it sits exactly there, and removes it; execute inserts
	 * again. Both steps go through the public mutators, which record no new action unless the undo
	 * state is 1.
	 */
	private class InsertAction extends UndoAction3 {
		int cp;
		PropertySet2 attrs;
		
		InsertAction(int cp, PropertySet2 attrs) {
			this.cp = cp;
			this.attrs = attrs;
		}
		@Override
		public void undo() {
			PositionNode node = findNodeForCp(cp);
			TagUtil.assertEquals(cp, node.position());
			addCursor(node);
		}
		@Override
		public void execute() {
			insert(cp, attrs);
		}
	}

}
