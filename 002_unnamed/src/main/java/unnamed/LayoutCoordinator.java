/*
 * Re-lays out a section's child nodes through one shared LayoutEnv and a set of handler objects
 * that each receive this coordinator. Construction either builds the env from a document and view
 * or takes a given one. It then creates the property resolver, the text segmenter that depends on
 * it, and finally the other handlers. runNodeHandler asks the line layouter for lines until the
 * range is covered and leaves a pending iterator in the env. processNodes, reached through
 * resumeFromIterator, uses that iterator to pick a resume point, trims and recycles trailing
 * nodes, and may rewind via splitAtNode. setContext rebinds every handler to a new env, and
 * dispose releases all of them.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public class LayoutCoordinator
{
	public SectionUpdateStep endHandler = null;
	public EffectProcessor indexHandler = null;
	public LineLayouter nodeHandler = null;
	public TextFlowLayout breakHandler = null;
	public TextSegmenter contextHandler = null;
	public FloatingLayout revisionHandler = null;
	public InlineLayout formatHandler = null;
	public PropertyResolver styleCache = null;
	/**
	 * Shared with every handler; setContext replaces it and rebinds them all.
	 */
	public LayoutEnv context = null;

	public LayoutCoordinator(LayoutDocument doc, LayoutConfig view)
	{
		initContext(createContext(doc, view));
	}

	public LayoutCoordinator(LayoutEnv ctx)
	{
		initContext(ctx);
	}

	// Detaches end and start items whose parent is no longer attached to anything.
	public static void clearEmptyBorders(LayoutContainer section)
	{
		CircularList.Cursor2<DrawingObject> it = section.getEndItems().iterator();
		while (!it.isEnd())
		{
			DrawingObject item = it.next();
			if (item.getAnchor() != null && item.getAnchor().getParent() == null)
				item.setAnchor(null);
		}

		// Start items get the same treatment; neither list loses entries, only the anchor
		// reference is cleared.
		it = section.getStartItems().iterator();
		while (!it.isEnd())
		{
			DrawingObject item = it.next();
			if (item.getAnchor() != null && item.getAnchor().getParent() == null)
				item.setAnchor(null);
		}
	}

	private void initContext(LayoutEnv ctx)
	{
		context = ctx;
		// The resolver reads the env's text, so context must be set first; createHandlers runs
		// last because the handlers are handed this coordinator.
		styleCache = new PropertyResolver(context.text);
		contextHandler = new TextSegmenter(context, styleCache);
		createHandlers();
	}

	// Updates the last column index from the locked start items anchored to the given node;
	// returns whether any such item was found.
	private boolean updateRunRange(ChildNode node)
	{
		boolean updated = false;
		// Only nodes of type 1 are scanned; any other type returns false at once.
		if (1 == node.getType())
		{
			CircularList.Cursor2<DrawingObject> it = context.section.getStartItems().iterator();
			while (!it.isEnd())
			{
				DrawingObject item = it.next();
				if (!item.isLocked() || item.getAnchor() != node)
					continue;

				// The first matching item sets lastColIndex to the smaller start position of its
				// set indexes; later items raise it with max. Example: item A with starts 12 and 8
				// gives 8, then item B with start 15 gives max(8, 15) = 15.
				if (-1 == context.lastColIndex)
				{
					if (-1 != item.primaryIndex)
						context.lastColIndex = LayoutDocument.getStartPosition(item.primaryIndex, context.text);
					if (-1 != item.secondaryIndex)
					{
						if (-1 == context.lastColIndex)
							context.lastColIndex = LayoutDocument.getStartPosition(item.secondaryIndex, context.text);
						else
							context.lastColIndex = Math.min(context.lastColIndex, LayoutDocument.getStartPosition(item.secondaryIndex, context.text));
					}
				}
				else
				{
					int colIndex = -1;
					if (-1 != item.primaryIndex)
						colIndex = LayoutDocument.getStartPosition(item.primaryIndex, context.text);
					if (-1 != item.secondaryIndex)
					{
						if (-1 == colIndex)
							colIndex = LayoutDocument.getStartPosition(item.secondaryIndex, context.text);
						else
							colIndex = Math.min(colIndex, LayoutDocument.getStartPosition(item.secondaryIndex, context.text));
					}
					context.lastColIndex = Math.max(context.lastColIndex, colIndex);
				}
				// An item counts as found even when neither index is set and lastColIndex is left
				// unchanged.
				updated = true;
			}
		}
		return updated;
	}

	protected LayoutEnv createContext(LayoutDocument doc, LayoutConfig view)
	{
		LayoutEnv env = new LayoutEnv();
		env.document = doc;
		env.editor = doc.getDocument();
		env.text = doc.getDocument().getMainStory();
		env.view = view;
		return env;
	}

	public final void processNodes(CircularList.Cursor2<ChildNode> restartIterator)
	{
		// A null iterator leaves the layout untouched.
		if (restartIterator != null)
		{
			ChildNode resumePoint = null;
			// The resume point is the node before the cursor, or the last child when the cursor is
			// past the end; a cursor on the first child has none.
			if (restartIterator.isEnd())
			{
				if (context.section.hasChildren())
					resumePoint = context.section.getChildren().last();
			}
			else if (restartIterator.value() != context.section.getChildren().first())
			{
				restartIterator.previous();
				resumePoint = restartIterator.next();
			}
			if (resumePoint != null)
			{
				// Floating layout past the resume point's end offset is dropped before
				// splitAtNode; if the split happens, the trimming below is skipped.
				context.baseY = resumePoint.getTop();
				revisionHandler.removeFrom(resumePoint.getEndOffset());
				revisionHandler.end();
				if (splitAtNode(resumePoint))
					return;
			}
			if (restartIterator.isEnd())
			{
				// isLayoutNeeded returns false in this class, so here the section is always
				// finished at this point unless a subclass overrides it.
				if (resumePoint == null || !context.section.hasStartItemBeyond(resumePoint.getEndOffset())
					|| !isLayoutNeeded(resumePoint))
				{
					endHandler.end();
					context.isLastRow = false;
					context.isFirstRow = false;
				}
			}
			else
			{
				ChildNode node = restartIterator.value();
				// With the default isLayoutNeeded, this test always passes and the tail is
				// trimmed.
				if (!(context.section.hasStartItemBeyond(node.getEndOffset()) && isLayoutNeeded(node)))
				{
					ChildNode removeStart = restartIterator.value();
					// Nodes are removed from the last back toward removeStart. Trimming stops
					// early, keeping what remains, as soon as a node anchors a locked start item.
					restartIterator.resetToLast();
					while (restartIterator.value() != removeStart)
					{
						ChildNode child = restartIterator.previous();
						if (updateRunRange(child))
						{
							onNodesProcessed();
							return;
						}
						context.section.getChildren().removeNode(child);
						ElementPools.recycleElement(child);
					}
					// removeStart is kept if it anchors locked items or start items lie beyond its
					// end offset.
					if (updateRunRange(removeStart) || context.section.hasStartItemBeyond(removeStart.getEndOffset()))
					{
						onNodesProcessed();
						return;
					}
					context.section.getChildren().removeNode(removeStart);
					ElementPools.recycleElement(removeStart);
					// Removed nodes may still be anchors, so orphaned anchors are cleared before
					// the section is finished.
					clearEmptyBorders(context.section);
					endHandler.end();
					context.isLastRow = false;
					context.isFirstRow = false;
				}
			}
		}
	}

	public void setContext(LayoutEnv ctx)
	{
		context = ctx;
		endHandler.bind(ctx);
		indexHandler.bind(ctx);
		nodeHandler.bind(ctx);
		breakHandler.bind(ctx);
		contextHandler.setContext(ctx);
		styleCache.setContext(ctx.text);
		revisionHandler.bind(ctx);
		formatHandler.bind(ctx);
	}

	public void runNodeHandler()
	{
		// Each processNextLine call must advance lastLineEnd, or this loop never ends.
		context.lastLineEnd = context.range.start;
		// This iterator is what resumeFromIterator and splitAtNode later walk.
		context.pendingIterator = context.section.getChildren().iterator();
		while (context.lastLineEnd < context.range.end)
		{
			nodeHandler.processNextLine();
		}
	}

	public final void finishLayout()
	{
		ElementPools.recycleList(context.document.getPages());
		context.document.editor.reset();
	}

	public final void resumeFromIterator()
	{
		if (context.section != null && context.section.hasChildren())
			processNodes(context.pendingIterator);
	}

	/**
	 * Hook called when processNodes stops early because trailing nodes must be kept.
	 */
	protected void onNodesProcessed()
	{
	}

	protected void createHandlers()
	{
		endHandler = new SectionUpdateStep(this);
		indexHandler = new EffectProcessor(this);
		nodeHandler = new LineLayouter(this);
		breakHandler = new TextFlowLayout(this);
		revisionHandler = new FloatingLayout(this);
		formatHandler = new InlineLayout(this);
	}

	/**
	 * Hook deciding whether layout must continue past a node; false means the section can be
	 * finished.
	 */
	protected boolean isLayoutNeeded(ChildNode node)
	{
		return false;
	}

	// Rewinds the pending iterator to the base position and drops every node after it.
	public final boolean splitAtNode(ChildNode node)
	{
		boolean split = false;
		// A split needs start items in the section and a node lying below baseY.
		if (context.section.hasStartItems() && context.baseY < node.getTop())
		{
			context.isFirstRow = true;
			indexHandler.end();
			context.firstRowIndex = node.getEndIndex();
			context.pendingIterator.resetToFirst();
			// This loop stops at the first node whose top is at least baseY.
			while (context.pendingIterator.value().getTop() < context.baseY)
				context.pendingIterator.next();

			context.baseX = context.pendingIterator.value().getTop();
			if (context.pendingIterator.value().getType() == 3)
			{
				RowNode row = (RowNode) context.pendingIterator.value();
				// A row with flag two set and flag three clear is skipped, and the following node
				// is read as a row.
				if (row.isFlagTwo() && !row.isFlagThree())
				{
					context.pendingIterator.next();
					row = (RowNode) context.pendingIterator.value();
				}
				context.endCacheIndex = row.getPrimaryIndex();
				context.lastLineEnd = row.getStartOffset();
			}
			else
			{
				ChildNode child = context.pendingIterator.value();
				context.endCacheIndex = child.getPrimaryIndex();
				context.lastLineEnd = child.getStartOffset();
			}
			// Every node from the cursor position to the end is removed and recycled.
			context.cursorRange.clear();
			while (!context.pendingIterator.isEnd())
			{
				ChildNode removeNode = context.pendingIterator.remove();
				ElementPools.recycleElement(removeNode);
			}
			clearEmptyBorders(context.section);
			split = true;
		}
		return split;
	}

	public void dispose()
	{
		// Each field is nulled after disposal, so a second dispose call does nothing; the shared
		// env is disposed too.
		if (endHandler != null)
		{
			endHandler.dispose();
			endHandler = null;
		}
		if (indexHandler != null)
		{
			indexHandler.dispose();
			indexHandler = null;
		}
		if (nodeHandler != null)
		{
			nodeHandler.dispose();
			nodeHandler = null;
		}
		if (breakHandler != null)
		{
			breakHandler.dispose();
			breakHandler = null;
		}
		if (revisionHandler != null)
		{
			revisionHandler.dispose();
			revisionHandler = null;
		}
		if (styleCache != null)
		{
			styleCache.dispose();
			styleCache = null;
		}
		if (contextHandler != null)
		{
			contextHandler.dispose();
			contextHandler = null;
		}
		if (context != null)
		{
			context.dispose();
			context = null;
		}
		if (formatHandler != null)
		{
			formatHandler.dispose();
			formatHandler = null;
		}
	}
}
