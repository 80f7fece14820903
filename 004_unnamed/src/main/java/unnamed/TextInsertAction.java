/*
 * Inserts text into the shape that holds the text selection. With a selection, applyInsertion
 * records the text body and offsets, then pastes the clipboard's copied fragment at the caret.
 * With none, execute clears cached trees and either writes insertText into a rebuilt first run,
 * split into lines, or places a caret and pastes without recording. Helper scans over NodeIndex
 * find runs, paragraph starts and paragraph end nodes in the flat node sequence. groupOffset and
 * inserting carry state from one execute to the next and to undo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TextInsertAction extends ShapeTextEditor {

	/**
	 * Shape-mode flag captured when a selection is recorded; it chooses the paste offset and undo
	 * restores it to the tool.
	 */
	private boolean inserting;
	private String insertText = null;
	/**
	 * -1 from the plain constructor makes the first execute skip prepare and findShapeInTree;
	 * later executes, and every execute of the text constructor (left at 0), run them.
	 */
	private int pendingIndex;
	/**
	 * Character offset of the recorded caret; once non-zero, applyInsertion rebuilds its range at
	 * this offset, and execute's no-selection path places the caret at the end of the text.
	 */
	private int groupOffset = 0;

	public TextInsertAction(BaseController context) {
		super(context);
		pendingIndex = -1;
	}

	public TextInsertAction(BaseController context, String text) {
		super(context);
		this.insertText = text;
	}

	@Override
	public final boolean canUndo() {
		return true;
	}

	@Override
	public final boolean canRedo() {
		return true;
	}

	public final boolean isInserting() {
		return inserting;
	}

	/**
	 * Returns the first child of the given type, or creates one after the parent's start node
	 * together with its end node. The new node skips past a leading child whose type is listed in
	 * skip. Example: with skip holding A2006_PPR and a paragraph starting with one, the new node
	 * goes after that child's end node.
	 */
	private static Node2 findOrCreateNode(Node2 parent, OfficeXmlElement nodeType,
			List<OfficeXmlElement> skip) {
		Node2 node = parent.getChild(nodeType, 0);
		if (node == null) {
			NodeIndex idx = new NodeIndex(parent);
			idx.moveNextNode();

			if (skip != null) {
				for (int nSkip = 0; nSkip < skip.size(); ++nSkip) {
					if (idx.getNode().getNodeType().equals(skip.get(nSkip))) {
						idx = new NodeIndex(idx.getNode().getEndNode());
						idx.moveNextNode();
					}
				}
			}
			node = NodeFactory.acquireNode(idx, nodeType, null);
			NodeFactory.acquireNode(idx, OfficeXmlElement.ENDNODE,
					(ElementNode) node);
		}

		return node;
	}

	/**
	 * Pastes the clipboard's copied fragment at a collapsed range. With remove set, it first
	 * records the txBody copy, the slot and the selection's text offsets, and stores the start
	 * offset in groupOffset. It then picks the node before which the fragment goes, relinks the
	 * paragraph start and end nodes around the copy, and computes the caret after the paste. Only
	 * with remove is that caret written to the tool; the method itself returns null.
	 */
	private TextPosition applyInsertion(TextRange range, ElementNode node2,
			TextSelectionTool context, boolean remove) {

		if (range != null) {
			ClipboardHelper clipboard = ((SlideDocument) node2.getDocument())
					.getEmbeddedInfo().getOptions();
			if (node2 != null) {
				// After an earlier recording the caret is rebuilt from groupOffset instead of the
				// tool's current range.
				if (groupOffset != 0) {
					SlideShapeModel s = new SlideShapeModel(node2);
					range = new TextRange(s.getPositionAt(groupOffset));
				}
				if (!range.isRange()) {
					TextPosition start = range.getStart();
					TextPosition end = range.getEnd();
					Node2 node = node2.getChild(OfficeXmlElement.P2006_TXBODY);
					if (remove) {
						SlideShapeModel s = new SlideShapeModel(node2);
						setTextBody(RangeBuilder.copyRange(node, node.getEndNode()));
						setSlot(node2);
						startIndex = s.getTextOffset(start);
						endIndex = s.getTextOffset(end);
						this.groupOffset = this.startIndex;

						inserting = context.isInShapeMode();
					}

					setShape(node);
					setTarget(node.getEndNode());

					TextPosition nextPos;

					int offset = start.getOffset();

					// Example: caret offset 2 in a 5-character run takes the node from
					// fromOffset(2) outside shape mode and fromOffset(3) in shape mode.
					if (!inserting)
						offset--;

					RunCursor drfCrs = new RunCursor(
							(ElementNode) findRunNode(start));
					int length = drfCrs.getTextLength();

					Node2 runNode;

					// An empty run is used itself; when the offset reaches the run's last
					// character, the node after the run's end node is used instead.
					if (length <= 0) {
						runNode = (drfCrs.getNode());
					} else {

						if ((offset + 1) < length) {
							runNode = (drfCrs.fromOffset(offset + 1)
									.getNode());
						} else {
							NodeIndex endNode = new NodeIndex(drfCrs
									.getNode().getEndNode());
							endNode.moveNextNode();
							runNode = (endNode.getNode());

							if (drfCrs.getTextLength() == 0)
								drfCrs.toRunStyle();

						}
					}

					Node2 copy = ClipboardHelper.copyFragment(clipboard
							.getCopiedFragment(), runNode);

					// relink the paragraph groups around the inserted copy
					NodeIndex endNode = new NodeIndex(runNode);
					endNode.movePreviousNode();
					Node2 prevNode = endNode.getNode();
					// A paragraph end node found between the copy and the node before runNode is
					// linked with the nearest paragraph start before the copy. Then the first
					// paragraph end node from runNode on is linked with the nearest paragraph
					// start before runNode, searching back no further than the copy.
					EndNode end1 = findPrecedingGroup(copy, prevNode);
					if (end1 != null) {
						NodeIndex start1 = new NodeIndex(copy);
						start1.movePreviousNode();
						ElementNode node1 = findParagraphNode(
								copy.getRepository().getRoot(), start1
										.getNode());
						if (node1 != null) {
							node1.groupNode = end1;
							end1.startNode = node1;
						}
						NodeIndex pstart = new NodeIndex(runNode);
						pstart.movePreviousNode();
						node1 = findParagraphNode((ElementNode) copy, pstart
								.getNode());
						end1 = findPrecedingGroup(runNode, copy
								.getRepository().getTail());

						if (node1 != null && end1 != null) {
							node1.groupNode = end1;
							end1.startNode = node1;
						}
					}

					// The caret goes to offset 0 of runNode's text when runNode is a run with
					// text, leaving shape mode. Otherwise it goes to the last character of the
					// nearest earlier run with text in the shape, entering shape mode.
					if (runNode.getNodeType().equals(OfficeXmlElement.A2006_R)) {
						
						RunCursor drfCrs2 = new RunCursor(
								(ElementNode) runNode);
						nextPos = new TextPosition(drfCrs2.getTextElement(), 0);
						if (drfCrs2.getTextLength() > 0) {
							
							if (context.isInShapeMode()) {
								context.setInShapeMode(false);
							}
						} else {
							TimeNodeBase piece = findLastTextPiece(runNode);
							
							if (piece != null) {
								nextPos = new TextPosition(piece,
										piece.getCount() - 1);

								if (!context.isInShapeMode()) {
									context.setInShapeMode(true);
								}

							}

							drfCrs2.toRunStyle();
						}
					} else {
						TimeNodeBase piece = findLastTextPiece(runNode);
						if (piece != null) {
							nextPos = new TextPosition(piece,
									piece.getCount() - 1);

							if (!context.isInShapeMode()) {
								context.setInShapeMode(true);
							}

						} else
							nextPos = null;
					}

					// Only the recording call replaces the tool's selection; nextPos can be null
					// here when no earlier run in the shape has text.
					if (remove)
						context
								.replaceTextSelection(new TextRange(
										nextPos));

				}

			}
		}
		return null;
	}

	/**
	 * Scans forward from parent, stopping at last or at the end of the sequence, and returns the
	 * first end node whose start is a paragraph, or null.
	 */
	private static EndNode findPrecedingGroup(Node2 parent, Node2 last) {
		NodeIndex iter = new NodeIndex(parent);
		Node2 next = iter.getNode();
		while (!iter.isLast() && !next.equals(last)) {
			if (next.isEnd()
					&& next.startNode.getNodeType().equals(OfficeXmlElement.A2006_P)) {
				return (EndNode) next;
			} else
				iter.moveNextNode();
			next = iter.getNode();
		}

		return null;
	}

	/**
	 * Prepares the first paragraph to receive text and returns its run node. With several runs,
	 * the nodes after the first run's end through the node after the last run's end are moved into
	 * a new chain, leaving one run. toEdit is then called on the next paragraph until none
	 * remains. With no run, an A2006_R is found or created after any A2006_PPR and given a text
	 * piece.
	 */
	private Node2 findBodyNode(ElementNode node2) {

		SlideShapeModel shape = new SlideShapeModel(node2);
		ParagraphWrapper paragraph = shape.getFirstParagraph();
		RunCursor run = paragraph.getFirstRun();
		Node2 runFrom;
		Node2 runTo;

		if (run != null) {
			RunCursor run2 = paragraph.getLastRun();

			if (!run2.getNode().equals(run.getNode())) {
				runFrom = run.getNode().getEndNode();
				runTo = run2.getNode().getEndNode();
				NodeIndex start = new NodeIndex(runFrom);
				NodeIndex end = new NodeIndex(runTo);
				NodeIndex move = new NodeIndex(new NodeChain());
				runFrom.getRepository().moveNode(move,
						start.moveNextNode().getNode(),
						end.moveNextNode().getNode());

			}
			while (paragraph.nextParagraph() != null) {
				paragraph.nextParagraph().toEdit();
			}

			return run.getNode();
		} else {
			runFrom = paragraph.getNode();

			List<OfficeXmlElement> skip = new ArrayList<OfficeXmlElement>();
			skip.add(OfficeXmlElement.A2006_PPR);

			runFrom = findOrCreateNode(runFrom, OfficeXmlElement.A2006_R, skip);

			getOrCreateRun(runFrom);

		}

		return runFrom;
	}

	/**
	 * Scans backward from last, stopping at parent or when the index reports last, and returns the
	 * first paragraph start node; end nodes and other types are passed over.
	 */
	private static ElementNode findParagraphNode(Node2 parent, Node2 last) {

		NodeIndex iter = new NodeIndex(last);
		Node2 next = iter.getNode();
		while (!iter.isLast() && !next.equals(parent)) {
			if (next.isEnd()
					|| !next.getNodeType().equals(OfficeXmlElement.A2006_P)) {
				iter.movePreviousNode();
				next = iter.getNode();
			} else
				return (ElementNode) next;
		}

		return null;

	}

	/**
	 * Walks back from the position's node to the enclosing A2006_R start node; the loop has no
	 * other exit, so the position has to lie inside a run.
	 */
	private static Node2 findRunNode(TextPosition start) {
		NodeIndex rIter = new NodeIndex(start.getNode());
		while (!rIter.getNode().getNodeType().equals(OfficeXmlElement.A2006_R)) {
			rIter.movePreviousNode();
		}

		return rIter.getNode();
	}

	/**
	 * Walks back from the node before from, stopping at the shape's P2006_SP start, and returns
	 * the text element of the nearest run with text, or null.
	 */
	private static TimeNodeBase findLastTextPiece(Node2 from) {
		NodeIndex iter = new NodeIndex(from);
		iter.movePreviousNode();

		while (!iter.getNode().getNodeType().equals(OfficeXmlElement.P2006_SP)) {
			if (iter.getNode().getNodeType().equals(OfficeXmlElement.A2006_R)) {
				RunCursor drfCrs = new RunCursor((ElementNode) iter.getNode());
				if (drfCrs.getTextLength() > 0)
					return drfCrs.getTextElement();
			}
			iter.movePreviousNode();
		}

		return null;
	}

	/**
	 * Returns the text piece right after the run's A2006_T node, creating the A2006_T node and an
	 * empty piece when either is missing.
	 */
	private TextNode getOrCreateRun(Node2 paragraph) {
		Node2 textNode = paragraph.getChild(OfficeXmlElement.A2006_T, 0);
		if (textNode == null)
			textNode = findOrCreateNode(paragraph, OfficeXmlElement.A2006_T, null);

		NodeIndex insert = new NodeIndex(textNode);
		insert.moveNextNode();
		TextNode textPiece;
		if (insert.getNode().getNodeType().equals(OfficeXmlElement.P2006_PIECE)) {
			textPiece = (TextNode) insert.getNode();
		} else {
			textPiece = new TextNode(insert);
			textPiece.setText("");
		}
		return textPiece;
	}

	@Override
	public final void execute() {
		if (pendingIndex != -1) {
			prepare();
			findShapeInTree();
		} else
			pendingIndex = 0;

		TextSelectionTool context = (TextSelectionTool) getContext();

		BaseController base = getContext().getApp().getActiveTool();
		// When a different text tool is active, the action switches to it, so selection, state and
		// undo use that tool.
		if (context != base && base instanceof TextSelectionTool) {
			this.context = base;
			context = (TextSelectionTool) this.context;
		}

		if (context != null) {
			TextRange range = context.getTextSelection();
			ElementNode node2 = (ElementNode) context.getState().getPartRef();

			// With no selection, the txBody is recorded and every cached tree inside the shape is
			// dropped before the text is rebuilt.
			if (range == null) {
				SlideShapeModel _document = new SlideShapeModel(node2);
				Node2 txBody = node2.getChild(OfficeXmlElement.P2006_TXBODY);
				setTextBody(RangeBuilder.copyRange(txBody, txBody.getEndNode()));
				setSlot(node2);

				node2.getTreeCache().getChildren().clear();

				NodeIndex start = new NodeIndex(node2);
				start.moveNextNode();
				NodeIndex end = new NodeIndex(node2.getEndNode());

				// drop the cached tree of every node inside the shape
				while (!start.isSameNode(end)) {
					if (start.getNode().getTreeCache() != null)
						start.getNode().setTreeCache(null);
					start.moveNextNode();
				}
				if (insertText != null) {

					Node2 runNode = findBodyNode(node2);
					TextNode textPiece = getOrCreateRun(runNode);
					String str = insertText.replaceAll("\r\n?", "\n");

					// CR and CRLF become LF first, so "\r\nab" becomes "\nab" and then "ab".
					while (str.startsWith("\n") && str.length() > 0) {
						str = str.substring(1);
					}

					// Only the first line goes into the piece and setLines gets the rest. Example:
					// "a\r\nb\nc" becomes "a\nb\nc", the piece gets "a" and setLines gets b and c.
					// With no line break, the whole string goes into the piece.
					int istr = str.indexOf("\n");
					RunCursor drfCrs = new RunCursor((ElementNode) runNode);
					if (istr > 0) {
						textPiece.setText(str.substring(0, istr));
						RunCursor.setLines(drfCrs.getNode(), str.substring(
								istr + 1).split("\n"));
					} else
						textPiece.setText(str);

				} else {
					Node2 undeNode;
					// groupOffset of 0 or less means no caret was recorded: the first run is
					// rebuilt and the caret goes to offset 0 of an emptied piece. Otherwise the
					// caret goes to the last character of the last paragraph's last run, falling
					// back to the first run and resetting groupOffset when that paragraph has
					// none.
					if (groupOffset <= 0)
						undeNode = findBodyNode(node2);
					else {
						ParagraphWrapper par;
						par = _document.getFirstParagraph();
						while (par.nextParagraph() != null)
							par = par.nextParagraph();
						RunCursor run = par.getLastRun();

						if (run == null)
							undeNode = null;
						else
							undeNode = run.getNode();

						if (undeNode == null) {
							undeNode = findBodyNode(node2);
							groupOffset = 0;
						}
					}
					TextNode textPiece = getOrCreateRun(undeNode);
					TextPosition textPos = null;

					if (groupOffset <= 0) {
						textPiece.setText("");
						textPos = new TextPosition(textPiece, 0);
					} else
						textPos = new TextPosition(textPiece, textPiece
								.getCount() - 1);

					// remove is false, so nothing is recorded and the tool's selection is not
					// replaced.
					applyInsertion(new TextRange(textPos), node2, context,
							false);
					
				}

			} else {
				applyInsertion(range, node2, context, true);
			}

			markModified();
			((SlideShapeNode)getContext().getApp().getActiveShape()
					.getChildren().getFirst()).getSlide().setDirtyAll(true);
			// Repaints the whole view.
			getContext().getApp().updateShape(null);
			getContext().getApp().selectShape(node2.getTreeCache());
			getContext().getApp().getActiveTool().setActive(true);
		}

	}

	@Override
	public final void undo() {
		// Acts only once a shape was recorded. After the base undo it restores the recorded shape
		// mode, reselects the shape through the app of whichever tool is active, and reactivates
		// that tool.
		if (shapeNode != null) {
			super.undo();
			((TextSelectionTool) getContext()).setInShapeMode(inserting);
			if (getContext() != getContext().getApp().getActiveTool())
				getContext().getApp().getActiveTool().getApp()
						.selectShape(shapeNode.getTreeCache());
			else
				getContext().getApp().selectShape(shapeNode.getTreeCache());
			getContext().getApp().getActiveTool().setActive(true);
		}

	}
}
