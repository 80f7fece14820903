/*
 * Lays out the lines of one paragraph block into the current section and records, for nested
 * cells, enough state to resume or compare a split layout. prepareLines finds the block and
 * starting line from env.lastLineEnd, then either lays lines out directly through childLayouter,
 * or first wraps them in a DrawingObject through getOrCreateLine and layoutLine. Both paths share
 * one TaskFields object whose flags the LineBuilders set and finishItem reads to decide how far
 * env advances. The static helpers build pooled TaskState2 trees from row and cell nodes or from
 * TypoCellState snapshots, turn trees back into snapshots, and compare the two.
 */
package unnamed;

public class TextFlowLayout extends AbstractLayoutStep
{

    /**
     * Tried first in layoutWithState through relayoutPrevious; childLayouter runs only when this
     * builder is absent or returns false.
     */
    protected LineBuilder spareLayouter;
    
    /**
     * Main line builder; layoutWithState and layoutLine call its layout after filling the cursor,
     * border, position and limit in state.
     */
    protected LineBuilder childLayouter;

    /**
     * Shared with both LineBuilders: inputs such as cursor, border, position and limit go in, and
     * outcome flags such as isPaused, isReady and isReadyToEnd come back out.
     */
    protected TaskFields state;

    /**
     * Set by getOrCreateLine when a drawing already exists at endCacheIndex; layoutFloating then
     * skips lowering baseY to the drawing's top.
     */
    protected boolean hasExistingLine;

    /**
     * Line of paragraph that contains env.lastLineEnd; an index of 0 marks the block's first line.
     */
    protected Line startRow;

    protected boolean atLineStart;

    protected Block paragraph;

    public TextFlowLayout(LayoutCoordinator layouter)
    {
        super(layouter);
        startRow = null;
        paragraph = null;
        state = new TaskFields();
        hasExistingLine = false;
        atLineStart = false;
        state.task = env;
        // The sub-layouters are built after state exists because each LineBuilder is handed this
        // same TaskFields object.
        initSubLayouters();
    }

    /**
     * Builds an item from a cell node, copying its edges, offset range, flags, paddings and span,
     * with columnCount one deeper than the context. When the cell is wrapped but not locked and
     * its leftmost node is locked, a cachedTail is built recursively from that node; without
     * trackDirty the leftmost node must also carry flag eleven. The resume point comes from the
     * cell's last child only when the cell has more content, is not a wrapped unlocked cell, and
     * has children.
     */
    private static TaskState2 buildItem(LayoutEnv context, CellNode row, boolean trackDirty, boolean useRowSnapshot)
    {
        TaskState2 task = newItem(context);
        task.lineSpacing2 = row.getLeft();
        task.paragraphSpacing = row.getRight();
        task.range.set(row.getStartOffset(), row.getEndOffset());
        task.columnCount = context.columnCount + 1;
        task.isWrapped = row.isFlagEight();
        task.isFlushed = row.isFlagTen();
        task.isLocked = row.isFlagNine();
        task.hasMore = row.isFlagEleven();
        task.paddingLeft = row.getMarginLeft();
        task.paddingRight = row.getMarginTop();
        task.paddingTop = row.getMarginRight();
        task.paddingBottom = row.getMarginBottom();
        task.layoutStyle = row.placement;
        task.lineCount2 = row.getSpanValue();
        // Only with trackDirty does the item keep a reference back to its cell node.
        if(trackDirty)
        {
            task.section = row;
        }
        if(task.isWrapped && !task.isLocked)
        {
            CellNode cachedSibling = row.getLeftmost();
            if(cachedSibling.isFlagNine() && (trackDirty || !trackDirty && cachedSibling.isFlagEleven()))
            {
                task.cachedTail = buildItem(context, cachedSibling, trackDirty, useRowSnapshot);
            }
        }
        // Example: hasMore false, a wrapped unlocked cell, or a cell with no children counts as
        // complete, so lastLineEnd = range.end and endCacheIndex = -1 marks no pending line.
        if(!task.hasMore || task.isWrapped && !task.isLocked || !row.hasChildren())
        {            
            task.lastLineEnd = task.range.end;
            task.endCacheIndex = -1;
        } else
        {
            ChildNode rowElement = row.getChildren().last();
            // A type-3 last child is treated as a RowNode and expanded into this item's frames
            // through addLayoutNodes.
            if(3 == rowElement.getType())            
            {
                addLayoutNodes(task, (RowNode)rowElement, trackDirty, useRowSnapshot);
            } else
            {                
                // Otherwise resume at the position after the child's end index, with lastLineEnd
                // set to that position's start offset so both fields agree.
                task.endCacheIndex = LayoutDocument.getNextPosition(rowElement.getEndIndex(), task.text);
                task.lastLineEnd = LayoutDocument.getStartPosition(task.endCacheIndex, task.text);
            }
        }
        return task;
    }

    /**
     * Rebuilds parent.frames from a LineNode snapshot by pairing each snapshot child, in order,
     * with a run of the line at parent.lastLineEnd. It adds nothing when the snapshot has no
     * children or when its child count differs from the line's run count.
     */
    public static void addChildren(LayoutEnv parent, LineNode lineElement)
    {
        if(lineElement.getChildren().isEmpty())
        {
            return;
        }
        Block paragraphBlock = parent.text.getFieldSet().findAtLevel(parent.lastLineEnd, parent.columnCount);
        Line line = paragraphBlock.findLineAt(parent.lastLineEnd);
        boolean lineIsEmpty = line.isHidden();
        int lineSize = line.size();
        if(lineElement.getChildren().size() != lineSize)
        {
            return;
        }
        CircularList.Cursor2<TypoCellState> iterator = lineElement.getChildren().iterator();
        for(int i = 0; i < lineSize; i++)
        {
            TypoCellState sliceElement = iterator.next();
            TableCell3 layoutElement = line.getRun(i);
            // Depth 1 opens a chain of cells: the item covers this first cell, and cachedTail
            // describes the last cell reached by following getNextCell.
            if(1 == layoutElement.getTableDepth())
            {
                TaskState2 item = newItem(parent);
                item.lineSpacing2 = layoutElement.getLeftEdge();
                item.paragraphSpacing = layoutElement.getRightEdge();
                item.range.copyFrom(layoutElement.getCellRange());
                item.isWrapped = true;
                item.isFlushed = layoutElement.isTableEnd();
                item.section = null;
                // Walk to the last element of the chain
                TableCell3 layoutElement1 = layoutElement.getNextCell();
                for(TableCell3 layoutElement2 = layoutElement1.getNextCell(); layoutElement2 != null; layoutElement2 = layoutElement2.getNextCell())
                {
                    layoutElement1 = layoutElement2;
                }

                // A depth-1 run must have a next cell, because that cell is used before any null
                // check.
                boolean currentEmpty = layoutElement1.getRangeList().isHidden();
                TaskState2 cachedItem = newItem(parent);
                cachedItem.lineSpacing2 = layoutElement1.getLeftEdge();
                cachedItem.paragraphSpacing = layoutElement1.getRightEdge();
                cachedItem.range.copyFrom(layoutElement1.getCellRange());
                cachedItem.columnCount = parent.columnCount + 1;
                cachedItem.isWrapped = (layoutElement1.getTableLevel() != 0);
                cachedItem.isLocked = (layoutElement1.getTableLevel() == 3);
                cachedItem.layoutStyle = layoutElement1.getBackgroundColor();
                cachedItem.paddingRight = layoutElement1.getMarginTop();
                cachedItem.paddingLeft = layoutElement1.getMarginLeft();
                cachedItem.paddingTop = layoutElement1.getMarginRight();
                cachedItem.paddingBottom = layoutElement1.getMarginBottom();
                // A wrapped tail is never marked dirty; otherwise its dirtiness follows whether
                // the tail's range list is hidden.
                if(cachedItem.isWrapped)
                {                    
                    currentEmpty = false;
                }
                cachedItem.isDirty = currentEmpty;
                cachedItem.lineCount2 = layoutElement1.getAlign();
                item.cachedTail = cachedItem;
                item.layoutStyle = item.cachedTail.layoutStyle;
                // Without a next state in the snapshot, the tail goes back to the pool and is
                // dropped; otherwise its resume point and frames come from that state.
                if(sliceElement.getNextState() == null)
                {
                    NodePool2.recycle(item.cachedTail);
                    item.cachedTail = null;
                } else
                {                    
                    applyRunInfo(item.cachedTail, sliceElement.getNextState());
                }
                item.lineCount2 = layoutElement.getAlign();
                item.columnCount = parent.columnCount + 1;
                parent.frames.addLast(item);
            } else
            if(2 == layoutElement.getTableDepth())
            {
                // Depth 2 continues a chain, so no item is added; only the right edge of the last
                // frame moves to this run's right edge. This relies on an earlier depth-1 run
                // having added that frame.
                TaskState2 item = parent.frames.last();
                item.paragraphSpacing = layoutElement.getRightEdge();
            } else
            {
                TaskState2 item = newItem(parent);
                item.lineSpacing2 = layoutElement.getLeftEdge();
                item.paragraphSpacing = layoutElement.getRightEdge();
                item.range.copyFrom(layoutElement.getCellRange());
                item.columnCount = parent.columnCount + 1;
                item.isWrapped = (layoutElement.getTableLevel() != 0);
                item.isLocked = (layoutElement.getTableLevel() == 3);
                item.layoutStyle = layoutElement.getBackgroundColor();
                item.paddingLeft = layoutElement.getMarginLeft();
                item.paddingRight = layoutElement.getMarginTop();
                item.paddingTop = layoutElement.getMarginRight();
                item.paddingBottom = layoutElement.getMarginBottom();
                // A plain run is dirty only when it is unwrapped and the whole line is hidden.
                item.isDirty = !item.isWrapped && lineIsEmpty;
                item.lineCount2 = layoutElement.getAlign();
                // applyRunInfo sets hasMore and the resume point, and may recurse into addChildren
                // for this item's own frames.
                applyRunInfo(item, sliceElement);
                parent.frames.addLast(item);
            }
        }

    }

    /**
     * Replaces context.frames with one item per cell of a row and sets the context's resume point.
     * A row with flag one is swapped for the last row of the active start item at its primary
     * index. If any cell has flag eleven without flag eight, resume at the row's start and build
     * items for every cell. Otherwise resume at the row's end and build items only when some cell
     * is wrapped but not flushed, or when useRowSnapshot is set.
     */
    public static void addLayoutNodes(LayoutEnv context, RowNode rowElement, boolean trackDirty, boolean useRowSnapshot)
    {
        if(context == null || rowElement == null)
        {
            return;
        }
       
        
        // Old frames go back to the pool before any new items are added.
        NodePool2.recycleAll(context.frames);
        if(rowElement.isFlagOne())        
        {
            DrawingObject drawingElement = rowElement.getContainer().findActiveStartItem(rowElement.getPrimaryIndex());
            rowElement = (RowNode)drawingElement.border.getChildren().last();
        }
        // Look for a cell that continues without being wrapped
        boolean requiresRestore = false;
        // The labeled block acts as a search: a matching cell breaks out with requiresRestore
        // true, reaching the end breaks out with it false, and the assignment below runs only for
        // a null row.
        label0:
        {
            if(rowElement != null)
            {
                CircularList.Cursor2<CellNode> iterator = rowElement.getCells().iterator();
                do
                {
                    if(iterator.isEnd())
                    {
                        break label0;
                    }
                    CellNode boxElement = iterator.next();
                    if(boxElement.isFlagEleven() && !boxElement.isFlagEight())
                    {    
                        requiresRestore = true;
                        break label0;
                    }
                } while(true);
            }
            requiresRestore = false;
        }
        if(requiresRestore)
        {
            // Example: a row whose second cell has flag eleven but not eight resumes at the row's
            // start offset, with endCacheIndex set to the row's primary index.
            context.lastLineEnd = rowElement.getStartOffset();
            context.endCacheIndex = rowElement.getPrimaryIndex();
            CircularList.Cursor2<CellNode> iterator = rowElement.getCells().iterator();
            while(!iterator.isEnd())            
            {
                CellNode boxElement = iterator.next();
                TaskState2 item = buildItem(context, boxElement, trackDirty, useRowSnapshot);
                context.frames.addLast(item);
            }
        }
        else
        {
            context.lastLineEnd = rowElement.getEndOffset();
            context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
            if(hasUnbrokenRun(rowElement) || useRowSnapshot)
            {
                CircularList.Cursor2<CellNode> iterator = rowElement.getCells().iterator();
                while(!iterator.isEnd())                
                {
                    CellNode boxElement = iterator.next();
                    TaskState2 i = buildItem(context, boxElement, trackDirty, useRowSnapshot);
                    context.frames.addLast(i);
                }
            }
        }
    }

    /**
     * Copies a snapshot's resume point into an item. A line index of -1 marks the item finished,
     * so it resumes at range.end. Any other index becomes endCacheIndex, with lastLineEnd at that
     * index's start offset, and the snapshot's children rebuild the item's frames through
     * addChildren.
     */
    static void applyRunInfo(TaskState2 taskState, TypoCellState typoCellState)
    {
        if(-1 == typoCellState.getLineIndex())
        {
            taskState.hasMore = false;
            taskState.endCacheIndex = -1;
            taskState.lastLineEnd = taskState.range.end;
        } else
        {
            taskState.hasMore = true;
            taskState.endCacheIndex = typoCellState.getLineIndex();
            taskState.lastLineEnd = LayoutDocument.getStartPosition(typoCellState.getLineIndex(), taskState.text);
            if(!typoCellState.getChildren().isEmpty())
            {
                addChildren((LayoutEnv)taskState, (LineNode)typoCellState);
                return;
            }
        }
    }

    /**
     * Compares items with a snapshot's children pairwise through itemMatches, and is true only if
     * both run out together. Example: both empty gives true, and an empty snapshot with a
     * non-empty list gives false. Two items against three children fail once the items run out.
     */
    public static boolean sameChildren(CircularList<TaskState2> list, LineNode lineElement)
    {
        if(list.isEmpty() && lineElement.getChildren().isEmpty())
        {
            return true;
        }
        if(lineElement.getChildren().isEmpty())
        {
            return false;
        }
        CircularList.Cursor2<TypoCellState> iterator1 = lineElement.getChildren().iterator();
        CircularList.Cursor2<TaskState2> iterator2 = list.iterator();
        do
        {
            if(iterator2.isEnd())
            {
                return iterator1.isEnd();
            }
            if(iterator1.isEnd())
            {
                return false;
            }
            TaskState2 taskState = iterator2.next();
            TypoCellState typoCellState = iterator1.next();
            if(!itemMatches(taskState, typoCellState))
            {
                return false;
            }
        } while(true);
    }

    /**
     * Checks that an item's resume point agrees with a cell. A childless cell requires a finished
     * item, with lastLineEnd equal to range.end. A cell with children must start at the item's
     * endCacheIndex, and a type-3 first child must also match the item's frames through
     * matchesLine.
     */
    private static boolean matchesItem(CellNode rowElement, TaskState2 taskState)
    {
        if(!rowElement.hasChildren() && taskState.range.end != taskState.lastLineEnd)
        {
            return false;
        }
        if(rowElement.hasChildren())
        {
            ChildNode layoutElement = rowElement.getChildren().first();
            if(layoutElement.getPrimaryIndex() != taskState.endCacheIndex)            
            {
                return false;
            }
            if(3 == layoutElement.getType() && !matchesLine((RowNode)layoutElement, taskState.frames))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that each item corresponds, in order, to a cell of the row, with the same start and
     * end positions, and then checks its resume state. A row with flag one is compared through the
     * first row of its active start item. Leftover cells after the items run out are accepted, but
     * leftover items make the match fail.
     */
    public static boolean matchesLine(RowNode rowElement, CircularList<TaskState2> list)
    {
        boolean isFirstRow = rowElement.getContainer().getChildren().first() == rowElement;
        RowNode mappedRow = rowElement;
        if(rowElement.isFlagOne())
        {
            DrawingObject drawing = rowElement.getContainer().findActiveStartItem(rowElement.getPrimaryIndex());
            mappedRow = (RowNode)drawing.border.getChildren().first();
        }
        CircularList.Cursor2<CellNode> iterator1 = mappedRow.getCells().iterator();
        CircularList.Cursor2<TaskState2> iterator2 = list.iterator();
        while(!iterator2.isEnd()) 
        {
            TaskState2 taskState = iterator2.next();
            if(iterator1.isEnd())
            {
                return false;
            }
            CellNode rowElement1 = iterator1.next();
            if(rowElement1.getPrimaryIndex() != LayoutDocument.convertPosition(taskState.range.start, taskState.text))            
            {
                return false;
            }
            // The item's range end is treated as exclusive, so range.end - 1 is converted before
            // comparing it with the cell's end index.
            if(rowElement1.getEndIndex() != LayoutDocument.convertPosition(taskState.range.end - 1, taskState.text))
            {
                return false;
            }
            // Unwrapped or locked cells are checked directly. Wrapped unlocked cells are checked
            // only in the container's first row, and then against their left sibling.
            if(!rowElement1.isFlagEight() || rowElement1.isFlagNine())
            {
                if(!matchesItem(rowElement1, taskState))
                {
                    return false;
                }
            } else
            if(rowElement1.isFlagEight() && !rowElement1.isFlagNine() && isFirstRow)
            {
                // In that case a missing cachedTail requires no left sibling, and a present one
                // requires a left sibling that matches it.
                if(taskState.cachedTail == null) 
                {
                    if(rowElement1.leftSibling != null)                    
                    {                            
                        return false;
                    }
                }
                else
                if(rowElement1.leftSibling == null || !matchesItem(rowElement1.leftSibling, taskState.cachedTail))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * atLineStart becomes true only for the block's first line when env has no pending frames.
     */
    private void updateFirstLineFlag()
    {
        if(startRow.getIndex() != 0)
        {
            atLineStart = false;
            return;
        }
        if(!env.frames.isEmpty())
        {
            atLineStart = false;
        } else
        {
            atLineStart = true;
        }
    }

    /**
     * True when any cell of the row is wrapped (flag eight) but not flushed (flag ten); a null row
     * gives false.
     */
    public static boolean hasUnbrokenRun(RowNode rowElement)
    {
        if(rowElement != null)
        {
            CircularList.Cursor2<CellNode> iterator = rowElement.getCells().iterator();
            do
            {
                if(iterator.isEnd())
                {
                    return false;
                }
                CellNode rowElement1 = iterator.next();
                if(rowElement1.isFlagEight() && !rowElement1.isFlagTen())
                {
                    return true;
                }
            } while(true);
        } else
        {
            return false;
        }
    }

    /**
     * A wrapped unlocked item matches only if its cachedTail and the snapshot's next state are
     * both absent, or both present and matching recursively; its frames are not compared. Any
     * other item needs hasMore to agree with a line index other than -1, equal indices when it has
     * more, and frames that match the snapshot's children.
     */
    private static boolean itemMatches(TaskState2 item, TypoCellState sliceElement)
    {
        if(item.isWrapped && !item.isLocked)
        {
            return (item.cachedTail == null || sliceElement.getNextState() != null) && (item.cachedTail != null || sliceElement.getNextState() == null) && (item.cachedTail == null || sliceElement.getNextState() == null || itemMatches(item.cachedTail, sliceElement.getNextState()));
        }
        if(item.hasMore)
        {
            if(-1 == sliceElement.getLineIndex() || item.endCacheIndex != sliceElement.getLineIndex())            
            {
                return false;
            }
        } else
        if(-1 != sliceElement.getLineIndex())        
        {
            return false;
        }
        return sameChildren(item.frames, sliceElement);
    }

    /**
     * Takes an item from the pool and copies the context's document references and spacing
     * settings, with columnIndex one deeper. Callers set columnCount and the range themselves.
     */
    public static TaskState2 newItem(LayoutEnv context)
    {
        TaskState2 item = NodePool2.obtain();
        item.text = context.text;
        item.document = context.document;
        item.editor = context.editor;
        item.spaceBefore = context.spaceBefore;
        item.spaceAfter = context.spaceAfter;
        item.anchorType = context.anchorType;
        item.gutterOffset = context.gutterOffset;
        item.isSplitting = context.isSplitting;
        item.view = context.view;
        item.columnIndex = context.columnIndex + 1;
        return item;
    }

    /**
     * Records endCacheIndex when the item has more and -1 otherwise, then adds cachedTail as the
     * next state and each frame as a child, recursively. This is the form that applyRunInfo and
     * itemMatches read back.
     */
    public static TypoCellState toSnapshot(TaskState2 item)
    {
        TypoCellState sliceElement = ElementPools.obtainSlice();
        sliceElement.setLineIndex(item.hasMore ? item.endCacheIndex : -1);
        if(item.cachedTail != null)        
        {
            sliceElement.setNextState(toSnapshot(item.cachedTail));
        }
        CircularList.Cursor2<TaskState2> iter = item.frames.iterator();
        while(!iter.isEnd())        
        {
            TaskState2 child = iter.next();
            sliceElement.getChildren().addLast(toSnapshot(child));
        }
        return sliceElement;
    }

    @Override
    protected final void onEnd()
    {
    }

    /**
     * Copies env.isSplitting into state.isStopped, then takes the drawing path when the block has
     * shading and the direct path otherwise.
     */
    public final void prepareLines()
    {
        paragraph = env.text.getFieldSet().findAtLevel(env.lastLineEnd, env.columnCount);
        startRow = paragraph.findLineAt(env.lastLineEnd);
        state.isStopped = env.isSplitting;
        if(hasPendingLine())
        {
            layoutFloating();
            return;
        } else
        {
            layoutWithState();
            return;
        }
    }

    @Override
    protected final void onRectChanged()
    {
        // Points state.task at the current env again, because the builders read the environment
        // through state.
        state.task = env;
    }

    /**
     * True when a boolean setting in env.tabStops is on and columnCount is at most an integer
     * setting that defaults to 1.
     */
    public boolean isWithinLimit()
    {
        return ((env.tabStops.getBoolean(183, false)) && env.columnCount <= (env.tabStops.getInt(184, 1)));
    }

    protected final void layoutWithState()
    {
        updateFirstLineFlag();
        if(atLineStart)        
        {
            state.isCancelled = false;
        }
        // The section counts as started when it has no children, or when the pending iterator
        // still points at its first child.
        state.isStarted = !env.section.hasChildren() || env.pendingIterator.value() == env.section.getChildren().first();
        state.cursor = env.pendingIterator;
        state.styleRef = env.section;
        state.border = startRow;
        state.lineTop = env.firstLineIndent;
        state.position = env.baseX;
        state.limit = env.minHeight;
        // spareLayouter gets the first chance to relayout a previous result; childLayouter runs
        // only when spareLayouter is absent or declines.
        if(spareLayouter == null || !spareLayouter.relayoutPrevious())        
        {
            childLayouter.layout();
        }
        // finishItem reads the flags the builder left in state to decide how far env advances.
        finishItem();
    }

    /**
     * Lays the block's lines into a drawing anchored at the current position. An empty drawing is
     * removed and recycled, env returns to the block start, and node processing resumes. Otherwise
     * a new group node carrying the drawing's index range and flag one is inserted as the anchor.
     * The outcome flags then decide between handing off to the coordinator and jumping env to the
     * block end.
     */
    protected void layoutFloating()
    {
        // Cleared before getOrCreateLine, which sets it only when it reuses an existing drawing.
        hasExistingLine = false;
        updateFirstLineFlag();
        DrawingObject drawing = getOrCreateLine();
        if(!drawing.border.hasChildren())
        {        
            env.lastLineEnd = paragraph.getBlockStart();
            env.endCacheIndex = LayoutDocument.convertPosition(env.lastLineEnd, env.text);
            DrawingObject detached = env.section.getStartItems().removeNode(drawing);
            ElementPools.recycleElement(detached);
            layouter.processNodes(env.pendingIterator);
        } else
        {
            RowNode detachedBox = ElementPools.obtainGroup();
            detachedBox.offsetTo(0.0F, env.baseX);
            drawing.setAnchor(detachedBox);
            detachedBox.setParent(env.section);
            env.pendingIterator.insertBefore(detachedBox);
            env.pendingIterator.next();
            env.baseY = env.baseX;
            // For a newly built drawing, baseY becomes the smaller of baseX and the drawing's top.
            if(!hasExistingLine)
            {                
                FloatRect bounds = ElementPools.obtainRect();
                drawing.copyBoundsTo(bounds);
                env.baseY = Math.min(env.baseY, bounds.getTop());
                ElementPools.recycleRect(bounds);
            }
            detachedBox.setPrimaryIndex(drawing.border.getPrimaryIndex());
            detachedBox.setEndIndex(drawing.border.getEndIndex());
            detachedBox.setFlagOne(true);
            // When the coordinator splits at the anchor, this method does nothing more.
            if(layouter.splitAtNode(detachedBox))
            {
                return;
            }
            if(state.isPaused || state.isReady)
            {
                layouter.processNodes(env.pendingIterator);
                return;
            }
            if(state.isReadyToEnd)
            {
                layouter.processNodes(env.pendingIterator);
                return;
            } else
            {                
                env.lastLineEnd = paragraph.getBlockEnd();
                env.endCacheIndex = LayoutDocument.convertPosition(env.lastLineEnd, env.text);
                layouter.indexHandler.end();
                return;
            }
        }
    }

    /**
     * Space left in the section, for example a minHeight of 500 with lineSpacing 120 leaves 380.
     */
    protected final float getAvailableHeight()
    {
        return env.minHeight - env.lineSpacing;
    }

    protected boolean hasPendingLine()
    {
        return paragraph.getShading() != null;
    }

    /**
     * Advances env according to the builder's flags. Paused or ready hands the pending iterator
     * back to the coordinator. ReadyToEnd steps past the current child and hands off, first
     * committing the line end when the state is started, blocked and final. Marked clears the
     * cursor range and steps on without moving lastLineEnd, and blocked but not final also steps
     * on. Every other case commits startRow's line end as the new resume point.
     */
    protected void finishItem()
    {
        if(state.isPaused || state.isReady)
        {
            layouter.processNodes(env.pendingIterator);
            return;
        }
        if(state.isReadyToEnd)
        {
            // Here state.cursor also advances, the task's frames are recycled, and isCancelled
            // records that the line was committed.
            if(state.isStarted && state.isBlocked && state.isFinal)            
            {                
                env.lastLineEnd = startRow.getLineEnd();
                env.endCacheIndex = LayoutDocument.convertPosition(env.lastLineEnd, env.text);
                layouter.indexHandler.end();
                state.position = state.cursor.value().getBottom();
                state.cursor.next();
                NodePool2.recycleAll(state.task.frames);
                state.isCancelled = true;
            }
            // baseX takes the bottom of the child just laid out before the iterator moves past it.
            env.baseX = env.pendingIterator.value().getBottom();
            env.pendingIterator.next();
            layouter.processNodes(env.pendingIterator);
            return;
        }
        if(state.isMarked)
        {            
            env.cursorRange.clear();
            layouter.indexHandler.end();
            env.baseX = env.pendingIterator.value().getBottom();
            env.pendingIterator.next();
            return;
        }
        if(state.isBlocked && !state.isFinal)        
        {
            layouter.indexHandler.end();
            env.baseX = env.pendingIterator.value().getBottom();
            env.pendingIterator.next();
            return;
        } else
        {
            // lastLineEnd and endCacheIndex stay in step through convertPosition before
            // indexHandler.end runs.
            env.lastLineEnd = startRow.getLineEnd();
            env.endCacheIndex = LayoutDocument.convertPosition(env.lastLineEnd, env.text);
            layouter.indexHandler.end();
            env.baseX = env.pendingIterator.value().getBottom();
            env.pendingIterator.next();
            return;
        }
    }

    protected void initSubLayouters()
    {
        // Both builders share state and the coordinator's style cache, so a flag set by either one
        // is visible to this stage.
        childLayouter = new LineBuilder(state, layouter.styleCache);
        spareLayouter = new LineBuilder(state, layouter.styleCache);
    }

    /**
     * Reuses the active start item at endCacheIndex when one exists. Otherwise it creates a locked
     * drawing with an empty border container and lays the block's lines into it within the
     * available height. It then pads the drawing through revisionHandler and, unless at line
     * start, shifts it so its top sits at env.lineSpacing.
     */
    protected DrawingObject getOrCreateLine()
    {
        DrawingObject drawing = env.section.findActiveStartItem(env.endCacheIndex);
        if(drawing != null)
        {
            hasExistingLine = true;
        } else
        {
            drawing = ElementPools.obtainItem();
            env.section.addStartItem(drawing);
            drawing.setKind(6);
            drawing.setLocked(true);
            drawing.border = ElementPools.obtainImage();
            drawing.border.setParent(drawing);
            drawing.border.setOwner(env.text);
            drawing.border.setMargin(0.0F, 0.0F, 0.0F, 0.0F);
            drawing.setIndex(env.endCacheIndex);
            // The first pass limits the builder to the height left in the section.
            state.limit = getAvailableHeight();
            state.isStarted = !env.section.hasChildren();
            boolean sectionWasEmpty = !env.section.hasChildren();
            layoutLine(drawing);
            layouter.revisionHandler.layoutWithPadding(drawing, paragraph, env.baseX, sectionWasEmpty);
            if(!atLineStart)
            {
                // Example: lineSpacing 120 and a drawing top of 40 move the drawing down by 80.
                float offsetY = env.lineSpacing - drawing.getTop();
                drawing.offset(0.0F, offsetY);
                drawing.moveBy(0.0F, offsetY);
            }
            // Too tall for the remaining space: lay out again with a reduced limit
            if(drawing.getBottom() > env.minHeight)
            {
                // The first pass's border container is recycled. The second limit is the space
                // from the drawing's top to minHeight, so minHeight 500 and a top of 120 give 380.
                ElementPools.recycleContainer(drawing.border);
                state.limit = env.minHeight - drawing.getTop();
                state.isStarted = !env.section.hasChildren();
                layoutLine(drawing);
                layouter.revisionHandler.layoutWithPadding(drawing, paragraph, env.baseX, sectionWasEmpty);
                if(!atLineStart)
                {
                    float offsetY = env.lineSpacing - drawing.getTop();
                    drawing.offset(0.0F, offsetY);
                    drawing.moveBy(0.0F, offsetY);
                }
            }
            // The drawing's index range runs from its first laid-out child to its last.
            if(drawing.border.hasChildren())
            {
                drawing.border.setPrimaryIndex(drawing.border.getChildren().first().getPrimaryIndex());
                drawing.border.setEndIndex(drawing.border.getChildren().last().getEndIndex());
            }
        }
        return drawing;
    }

    /**
     * Lays lines of paragraph from startRow onward into drawing.border, stopping once the builder
     * reports paused, ready or readyToEnd. A paused or ready result discards the child just
     * produced, and readyToEnd keeps it without committing. A normal result commits the line end
     * to env. Afterwards the border's height is the accumulated position, and the drawing takes
     * the border's size.
     */
    protected final void layoutLine(DrawingObject drawing)
    {
        state.cursor = drawing.border.getChildren().iterator();
        state.styleRef = drawing.border;
        state.lineTop = env.firstLineIndent;
        state.position = 0.0F;
        state.isPaused = false;
        state.isReady = false;
        state.isReadyToEnd = false;
        state.isStopped = false;
        Margin rect = paragraph.getBorder();
        // The border width is the paragraph border's bottom minus its top, and type-3 children are
        // shifted by the negative of that top.
        drawing.border.setWidth(rect.bottom - rect.top);
        float offsetX = -rect.top;
        for(int i = startRow.getIndex(); i < paragraph.size(); i++)
        {
            if(state.isPaused || state.isReady || state.isReadyToEnd)
            {
                break;
            }
            state.border = paragraph.getLine(i);
            childLayouter.layout();
            if(!state.cursor.isEnd() && 3 == state.cursor.value().getType())            
            {
                ((RowNode)state.cursor.value()).setOffsetX(offsetX);
            }
            if(state.isPaused || state.isReady)
            {
                if(!state.cursor.isEnd())
                {
                    ElementPools.recycleElement(state.cursor.remove());
                }
            } else
            if(state.isReadyToEnd)
            {
                state.position = state.cursor.value().getBottom();                
                state.cursor.next();
            } else
            {                
                env.lastLineEnd = state.border.getLineEnd();
                env.endCacheIndex = LayoutDocument.convertPosition(env.lastLineEnd, env.text);
                layouter.indexHandler.end();
                state.position = state.cursor.value().getBottom();                
                state.cursor.next();
            }
            // Only the first line of a pass can be laid out with isStarted true.
            state.isStarted = false;
        }

        if(drawing.border.hasChildren())
        {
            drawing.border.setPrimaryIndex(((RowNode)drawing.border.getChildren().first()).getPrimaryIndex());
            drawing.border.setEndIndex(((RowNode)drawing.border.getChildren().last()).getEndIndex());
        }
        drawing.border.setHeight(state.position);
        drawing.border.offsetTo(0.0F, 0.0F);
        drawing.setWidth(drawing.border.width());
        drawing.setHeight(drawing.border.height());
    }

    @Override
    public final void dispose()
    {
        // Releases state's references, then both builders and NodePool2. spareLayouter is disposed
        // only after the superclass dispose.
        if(state != null)
        {
            state.task = null;
            state.styleRef = null;
            state.cursor = null;
            state.border = null;
            state = null;
        }
        startRow = null;
        paragraph = null;
        if(childLayouter != null)
        {
            childLayouter.dispose();
            childLayouter = null;
        }
        NodePool2.dispose();
        super.dispose();
        if(spareLayouter != null)
        {
            spareLayouter.dispose();
            spareLayouter = null;
        }
    }

    @Override
    protected final void onStart()
    {
    }
}
