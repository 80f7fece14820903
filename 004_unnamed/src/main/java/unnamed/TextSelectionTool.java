/*
 * Controller for editing text inside a slide shape. It holds the current selection and draws it on
 * the canvas, as a blinking caret when collapsed or as highlight rectangles when it spans text.
 * Each setter runs updateSelection, then stores the selection, then calls refreshState.
 * updateSelection asks the renderer to redraw the focused shape when a selection appears or
 * disappears. refreshState swaps the ends of a range whose end lies visually before its start,
 * then builds the highlight with collectRanges. The tool also registers the actions that turn its
 * messages into commands, and it keeps formatting state that resetState clears.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TextSelectionTool extends BaseController
{
	/**
	 * Null when nothing is selected; otherwise a TextRange or a ComponentHolder, and refreshState
	 * handles each differently.
	 */
	private EditRange currentSelection = null;
	/**
	 * refreshState sets this to true for a ComponentHolder selection and never sets it back; while
	 * true, the caret goes to the far edge of its bounds and isAtListStart ignores offset 0.
	 */
	private boolean inShapeMode = false;
	private FontWeight cursorState;
	private Color2 paragraphState;
	private FontStyle2 bulletState;
	private int indentLevel;
	
	private UnderlineType numberingState;
	/**
	 * Recomputed by refreshState only for a TextRange selection, so the ComponentHolder path and
	 * applyRectangle reuse the last value; it stays null until the first such refresh.
	 */
	private TextDirection writingDirection;
	
	/**
	 * True only when a text selection exists and its start node is a TextNode whose text BidiUtils
	 * reports as right-to-left.
	 */
	private boolean isRtlText()
	{
		return ((getTextSelection() != null) && (getTextSelection().getStart().getNode() instanceof TextNode) && (BidiUtils.isRightToLeft2(((TextNode)getTextSelection().getStart().getNode()).getText())));
	}
	
	/**
	 * Reads the direction from the first child of the active tool's state, and only when that
	 * tool's class is exactly TextSelectionTool; a subclass, a non-BodyProperties child or no
	 * active tool gives HORZ.
	 */
	private TextDirection getWritingDirection()
	{
		BodyProperties root = null;
		Frame t = null;
		if ((getApp().getActiveTool() != null) && (getApp().getActiveTool().getClass().equals(TextSelectionTool.class)))
		{
			t = (getApp().getActiveTool().getState().getChildren().getFirst());
			if (t instanceof BodyProperties)
			{
				root = (BodyProperties)t;
				return root.getDirection();
			}
		}
		return TextDirection.HORZ;
	}
	
	/**
	 * Walks sibling bodies through getNext from start to end inclusive and gathers matching
	 * descendants of each body. If end is never reached, the walk runs to the last sibling; when
	 * start equals end, only that body is searched.
	 */
	private List<Frame> collectItemsBetween(TextBodyNode start, TextBodyNode end, Class<? extends Frame> clazz)
	{
		ArrayList<Frame> results = new ArrayList<Frame>();
		if (start != end)
		{
			while (start != null)
			{
				if (start == end)
				{
					collectMatching(start, clazz, results);
					return results;
				}
				collectMatching(start, clazz, results);
				start = (TextBodyNode)start.getNext();
			}
			return results;
		}
		collectMatching(start, clazz, results);
		return results;
	}
	
	/**
	 * Depth-first, pre-order search; only an exact class match counts, so subclasses are skipped,
	 * and root itself is never tested.
	 */
	private void collectMatching(Frame root, Class<? extends Frame> clazz, List<Frame> results)
	{
		Frame child;
		FrameGroup children = root.getChildren();
		for (int i = 0; i < children.getItemCount(); i++)
		{
			child = children.get(i);
			if (child.getClass() == clazz)
			{
				results.add(child);
			}
			collectMatching(child, clazz, results);
			continue;
		}
		return;
	}
	
	public final boolean isEaVertical()
	{
		boolean result = false;
		// Only EAVERT sets true; that case falls through to default's break, so every other
		// direction returns false.
		switch (getWritingDirection())
		{
			case EAVERT:
			{
				result = true;
			}
			default:
				break;
		}
		return result;
	}
	
	public final FontStyle2 getBulletState()
	{
		return bulletState;
	}
	
	public final FontWeight getCursorState()
	{
		return cursorState;
	}
	
	public final int getIndentLevel()
	{
		return indentLevel;
	}
	
	/**
	 * Called before the field changes, so currentSelection still holds the old value. The shape is
	 * refreshed only on a change between none and some: null to non-null takes the else branch,
	 * and non-null to null takes the inner branch. Replacing one selection with another, or null
	 * with null, does nothing here.
	 */
	private void updateSelection(EditRange selection)
	{
		if (this.currentSelection != null || selection == null)
		{
			if (this.currentSelection != null && selection == null)
			{
				SlideShapeNode shape = (SlideShapeNode)getApp().getFocusShape();
				// The slide's cached bitmap is stale once editing starts or ends.
				getApp().getPresentation().getSession().getRenderer().markModified(shape.getShapeRef());
				getApp().updateShape(null);
			}
		}
		else
		{
			SlideShapeNode shape = (SlideShapeNode)getApp().getFocusShape();
			getApp().getPresentation().getSession().getRenderer().markModified(shape.getShapeRef());
			getApp().updateShape(null);
		}
		return;
	}
	
	/**
	 * Builds the caret rectangle: a 2-unit bar across the text direction, sized to the bounds
	 * along it. Horizontal example with left 10, right 40, top 5 and height 20 gives (10,5,2,20)
	 * in text mode and (40,5,2,20) in shape mode. Right-to-left text swaps the left and right
	 * edges in both modes.
	 */
	private void applyRectangle(FloatRectangle bounds)
	{
		int x;
		int y;
		int width;
		int height;
		BlinkCursor cursor;
		// caret thickness along the axis that is not taken from the bounds
		width = 2;
		height = 2;
		if (this.inShapeMode)
		{
			if (writingDirection == TextDirection.HORZ)
			{
				x = (isRtlText() ? ((int)bounds.getLeft()) : ((int)bounds.getRight()));
				y = (int)bounds.getTop();
				height = (int)bounds.getHeight();
			}
			else
			{
				x = (int)bounds.getLeft();
				// In shape mode with vertical text, the bar sits at the bottom edge, after the
				// object, instead of the top.
				y = (int)bounds.getBottom();
				width = (int)bounds.getWidth();
			}
		}
		else if (writingDirection == TextDirection.HORZ)
		{
			x = (isRtlText() ? ((int)bounds.getRight()) : ((int)bounds.getLeft()));
			y = (int)bounds.getTop();
			height = (int)bounds.getHeight();
		}
		else
		{
			x = (int)bounds.getLeft();
			y = (int)bounds.getTop();
			width = (int)bounds.getWidth();
		}
		cursor = (BlinkCursor)getApp().getToolbarItem(10002);
		cursor.setBounds(x, y, width, height	);
		cursor.startBlink();
		return;
	}
	
	@Override
	protected final void initCommands()
	{
		// The superclass's actions are registered first. collectCommands visits actions in
		// registration order, so this list fixes the order of commands produced for one message.
		// The registry is keyed by class, so each class holds a single action.
		super.initCommands();
		commandSet.register(new TextLabelFactory());
		commandSet.register(new PictureAction());
		commandSet.register(new ShapeImageFactory());
		commandSet.register(new PointFactory());
		commandSet.register(new ClipboardPasteAction());
		commandSet.register(new ClipboardCopyAction());
		commandSet.register(new ShapeSizeFactory());
		commandSet.register(new ShapeOffsetFactory());
		commandSet.register(new PointHitFactory());
		commandSet.register(new SizeAdjustFactory());
		commandSet.register(new ClipboardCutAction());
		commandSet.register(new RowFactory());
		commandSet.register(new ColumnFactory());
		commandSet.register(new WidthFactory());
		commandSet.register(new LengthFactory());
		commandSet.register(new GroupFactory2());
		commandSet.register(new ElementListFactory());
		commandSet.register(new TagPointFactory());
		commandSet.register(new ToggleFactory());
		commandSet.register(new SpacingFactory());
		commandSet.register(new RangeFactory());
		commandSet.register(new SelectionActionFactory());
		commandSet.register(new BorderFactory());
		commandSet.register(new TextRunFactory());
		commandSet.register(new TextInputFactory());
		commandSet.register(new DeleteFactory());
		commandSet.register(new ListFactory());
		commandSet.register(new ListItemFactory());
		commandSet.register(new LineSpacingAction());
		commandSet.register(new ExpandableTextFactory());
		commandSet.register(new BadgeFactory());
		commandSet.register(new ProgressFactory());
		commandSet.register(new ScaledProgressFactory());
		commandSet.register(new PlainTextFactory());
		commandSet.register(new UndoAction2());
		commandSet.register(new AccountSessionFactory());
		commandSet.register(new BulletListAction());
		commandSet.register(new SeparatorFactory());
		commandSet.register(new SeparatorGroupFactory());
		commandSet.register(new ToggleActionFactory());
		return;
	}
	
	@Override
	public final void dispose()
	{
		super.dispose();
		// When the state's part is not a P2006_SP node, the TagPointFactory action is switched off
		// for good, because EditAction has no way to reactivate.
		if (getState().getPartRef().getNodeType() != OfficeXmlElement.P2006_SP)
		{
			EditAction action = commandSet.getAction(TagPointFactory.class);
			if (action != null)
			{
				action.deactivate();
			}
		}
		refreshState();
		return;
	}
	
	@Override
	public final void onIdle()
	{
		FloatRectangle bounds = new FloatRectangle();
		getState().measureInto(bounds);
		if (getApp() instanceof SlideCanvasController)
		{
			// Clears the canvas selection before refreshState redraws the caret or highlight.
			getApp().clearSelection();
		}
		refreshState();
	}
	
	public final TextRange getTextSelection()
	{
		// Null both when nothing is selected and when the selection is not a TextRange, such as a
		// ComponentHolder.
		TextRange result = null;
		if (currentSelection instanceof TextRange)
		{
			result = (TextRange)currentSelection;
		}
		return result;
	}
	
	public final EditRange getSelection()
	{
		return currentSelection;
	}
	
	public final void refreshState()
	{
		FloatRectangle bounds = null;
		ArrayList<FloatRectangle> selection = null;
		TextRange sortedSelection = null;
		TextRange resortedSelection = null;
		SlideCanvasController controller = null;
		Frame firstRun = null;
		Frame lastRun = null;
		// Does nothing unless the app is a SlideCanvasController.
		if (getApp() instanceof SlideCanvasController)
		{
			if (this.currentSelection instanceof TextRange)
			{
				sortedSelection = (TextRange)this.currentSelection;
				controller = (SlideCanvasController)getApp();
				writingDirection = getWritingDirection();
				// The caret bounds are taken from the start position and used only when the range
				// is collapsed.
				bounds = controller.getGestureHandler().caretBounds(sortedSelection.getStart());
				if (sortedSelection.isRange())
				{
					resortedSelection = getTextSelection();
					controller.getGestureHandler();
					firstRun = HitTester.findTextNode(resortedSelection.getStart());
					controller.getGestureHandler();
					lastRun = HitTester.findTextNode(resortedSelection.getEnd());
					// The highlight is drawn only when text nodes are found at both ends;
					// otherwise the previous rectangles are left as they were.
					if (firstRun != null && lastRun != null)
					{
						// The ends are compared by reference. resortedSelection is the stored
						// selection object itself, so a swap below persists in currentSelection.
						if (resortedSelection.getStart() != resortedSelection.getEnd())
						{
							FloatRectangle start = firstRun.measureInto(new FloatRectangle());
							FloatRectangle endBound = lastRun.measureInto(new FloatRectangle());
							// The horizontal cases swap when the end sits on the same line to the
							// left of the start, or on a line above it. Example: start (top 10,
							// right 80) and end (top 10, right 30) are swapped.
							if (writingDirection == TextDirection.HORZ && (start.getTop() == endBound.getTop()) && endBound.getRight() < start.getRight())
							{
								reverseSelection(resortedSelection);
							}
							else if (writingDirection == TextDirection.HORZ && endBound.getBottom() < start.getBottom())
							{
								reverseSelection(resortedSelection);
							}
							else if (writingDirection == TextDirection.EAVERT && (start.getRight() == endBound.getRight()) && endBound.getTop() < start.getTop())
							{
								reverseSelection(resortedSelection);
							}
							else if (writingDirection == TextDirection.EAVERT && endBound.getRight() > start.getRight())
							{
								reverseSelection(resortedSelection);
							}
						}
						selection = collectRanges(resortedSelection);
						controller.setSelectionRects(selection);
					}
				}
				else
				{
					applyRectangle(bounds);
				}
			}
			if (this.currentSelection instanceof ComponentHolder)
			{
				// The caret bounds come from the shape found three first-child levels below the
				// holder's text body; shape mode is set first so applyRectangle places the caret
				// at the far edge.
				bounds = ((SubContainerShape)((ComponentHolder)this.currentSelection).getTextBodyNode().getChildren().getFirst().getChildren().getFirst().getChildren().getFirst()).measureInto(new FloatRectangle());
				this.inShapeMode = true;
				applyRectangle(bounds);
			}
		}
		return;
	}

    // if selection is at begin of list item
	public final boolean isAtListStart()
	{
		TextRun root;
		boolean result = false;
		// True for a collapsed text range when the run two levels up is empty, or when the run is
		// followed by a sub-container, the offset is 0 and the tool is not in shape mode.
		if (currentSelection instanceof TextRange && !((TextRange)currentSelection).isRange())
		{
			TextPosition start = ((TextRange)currentSelection).getStart();
			root = (TextRun)start.getNode().getStartNode().getStartNode().getTreeCache();
			if (root.getText2().length() == 0)
			{
				result = true;
			}
			else if (root.isFollowedBySubContainer() && (start.getOffset() == 0) && !inShapeMode)
			{
				result = true;
			}
		}
		return result;
	}
	
	public final Color2 getParagraphState()
	{
		return paragraphState;
	}
	
	public final UnderlineType getNumberingState()
	{
		return numberingState;
	}
	
	public final void resetState()
	{
		paragraphState = null;
		bulletState = null;
		indentLevel = 0;
		numberingState = null;
		cursorState = null;
		return;
	}
	
	public final boolean hasState()
	{
		// An indent level of 0 counts as no state, matching what resetState sets.
		return paragraphState != null || bulletState != null || indentLevel != 0 || numberingState != null || cursorState != null;
	}
	
	/**
	 * Swaps the two ends in place, changing the range that the caller passed in.
	 */
	private static void reverseSelection(TextRange selection)
	{
		TextPosition start = selection.getStart();
		selection.setStart(selection.getEnd());
		selection.setEnd(start);
		return;
	}
	
	public final boolean isInShapeMode()
	{
		return this.inShapeMode;
	}
	
	public TextSelectionTool(SlideCanvasController app, Frame state)
	{
		super(app, state);
		// The selection field starts null, so a new tool has no selection and no formatting state.
		resetState();
		return;
	}
	
	public final void setInShapeMode(boolean inShapeMode)
	{
		this.inShapeMode = inShapeMode;
		return;
	}
	
	public final void setTextSelection(TextRange textSelection)
	{
		// updateSelection must run before the assignment so it can compare the old selection with
		// the new one; refreshState runs after it so it draws the new one.
		updateSelection(textSelection);
		this.currentSelection = textSelection;
		refreshState();
	}
	
	public final void setSelection(EditRange holder)
	{
		updateSelection(holder);
		this.currentSelection = holder;
		refreshState();
	}
	
	@Override
	public final void handleEvent(Message2 message)
	{
		super.handleEvent(message);
		// Only the active tool redraws after an event; an inactive tool still passes the event to
		// the superclass.
		if (getApp().getActiveTool().equals(this))
		{
			refreshState();
		}
		return;
	}
	
	public final void setParagraphState(Color2 state)
	{
		this.paragraphState = state;
		return;
	}
	
	public final void replaceTextSelection(TextRange textSelection)
	{
		updateSelection(textSelection);
		this.currentSelection = textSelection;
		refreshState();
	}
	
	public final void setBulletState(FontStyle2 state)
	{
		this.bulletState = state;
		return;
	}
	
	public final void setCursorState(FontWeight state)
	{
		this.cursorState = state;
		return;
	}
	
	public final void setNumberingState(UnderlineType state)
	{
		this.numberingState = state;
		return;
	}

	// Expands the text selection into the list of rectangles used to render its highlight.
	public final ArrayList<FloatRectangle> collectRanges(TextRange selection)
	{
		ArrayList<FloatRectangle> result = new ArrayList<FloatRectangle>();
		HitTester hitTester = getApp().getGestureHandler();
		TextPosition start = selection.getStart();
		TextPosition end = selection.getEnd();
		TextRun startNode = (TextRun)HitTester.findTextNode(start);
		TextRun endNode = (TextRun)HitTester.findTextNode(end);
		TextBodyNode grandfather = (TextBodyNode)startNode.getParent().getParent().getParent();
		TextBodyNode g2 = (TextBodyNode)endNode.getParent().getParent().getParent();
		TextBodyNode.class.isInstance(grandfather);
		TextBodyNode.class.isInstance(g2);
		// The positions are compared by reference; one identical position yields a single caret
		// rectangle.
		if (start == end)
		{
			result.add(hitTester.caretBounds(start));
			return result;
		}
		else if (startNode == endNode)
		{
			// Within one run, a single rectangle starts at the lower offset and has length
			// |difference| + 1. Example: offsets 7 and 3 give a rectangle from 3 of length 5.
			result.add(hitTester.boundsForPosition((end.getOffset() < start.getOffset()) ? end : start, Math.abs(end.getOffset() - start.getOffset()) + 1));
			return result;
		}
		List<Frame> visibleItems = collectItemsBetween(grandfather, g2, TextRun.class);
		int startIndex = visibleItems.indexOf(startNode);
		int endIndex = visibleItems.indexOf(endNode);
		// If the end run is not among the collected runs, no rectangles are returned.
		if (endIndex != -1)
		{
			List<Frame> elements = visibleItems.subList(startIndex, endIndex + 1);
			// starting rect, from the start position to the end of its run
			result.add(hitTester.boundsForPosition(start, startNode.getRunLength()));
			// Start at element 1 and go to element
			// list size minus 1.  These are middle
			// ranges that don't contain start or end
			for (int i = 1; i < elements.size() - 1; i++)
			{
				TextRun next = (TextRun)elements.get(i);
				TextPosition npos = next.getShapeInfo();
				if (npos != null)
				{
					int startOffs = next.getMinHeight();
					// Each middle run contributes one rectangle that starts at its getShapeInfo
					// position; runs with no such position are skipped.
					result.add(hitTester.boundsForPosition(npos, startOffs + next.getRunLength() - npos.getOffset() + 1));
				}
			}
			// end rect, from the start of the last run to the end position
			TextPosition term = new TextPosition(end.getNode(), endNode.getMinHeight());
			// Example: an end offset of 12 with getMinHeight 8 gives a rectangle of length 5
			// starting at offset 8.
			result.add(hitTester.boundsForPosition(term, end.getOffset() - endNode.getMinHeight() + 1));
			// Clearing the subList view removes these runs from visibleItems too, which is local
			// to this call.
			elements.clear();
		}
		return result;
	}
	
	@Override
	public final void deactivate()
	{
		super.deactivate();
		// Passing null makes the renderer redraw the focused shape if a selection was held;
		// currentSelection itself is not changed here.
		updateSelection((EditRange)null	);
		return;
	}
	
	public final void setIndentLevel(int level)
	{
		this.indentLevel = level;
		return;
	}
}
