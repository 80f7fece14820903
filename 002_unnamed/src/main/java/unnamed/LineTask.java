/*
 * Coordinates the line-by-line layout of one cell section, with every step object sharing one
 * TaskState2 context. createHandlers wires the steps, and runNodeHandler seeds the line buffer
 * from saved frames before running a pass. rewindAndRun restores state from the line buffer and
 * then runs a pass. A pass clears the context cache, starts the section step, then lays out lines
 * until the text range is used up or the state reports pending content. onNodesProcessed resets
 * the context and records where the chosen trailing child ends so later layout can resume from it.
 */
package unnamed;

public class LineTask extends LayoutCoordinator {
	public LineTask(LayoutEnv env) {
		super(env);
	}
	
	private void runPass() {
		this.contextHandler.clearCache();
		this.endHandler.start();
		TaskState2 s2 = (TaskState2) this.context;
		do {
			// hasMore is read before each line, so a line that sets it stops the loop once that
			// line has finished.
			if (this.context.lastLineEnd >= this.context.range.end || s2.hasMore) {
				break;
			}
			
			this.nodeHandler.processNextLine();
		} while (true);
		
		// The iterator is resumed and the section step ended only when the text was consumed
		// exactly up to the range end; an overshoot or an early stop skips both.
		if (this.context.lastLineEnd == this.context.range.end) {
			this.resumeFromIterator();
			this.endHandler.end();
		}
		
		((CellNode) this.context.section).setFlagEleven(s2.hasMore);
		// The section's flagged state is cleared after every pass, however the loop ended.
		this.context.section.setFlagged(false);
	}

	@Override
	public final void runNodeHandler() {
		TaskState2 s2 = (TaskState2) this.context;
		// The buffer starts at the cached end index, and each saved frame is appended as a
		// snapshot before the pass.
		s2.lineBuffer.setLineIndex(s2.endCacheIndex);
		
		if (!s2.frames.isEmpty()) {
			CircularList.Cursor2<TaskState2> frame;
			for (frame = s2.frames.iterator(); !frame.isEnd();) {
				TaskState2 t = frame.next();
				s2.lineBuffer.getChildren().addLast(TextFlowLayout.toSnapshot(t));
			}
		}
		
		this.runPass();
	}

	@Override
	protected final void onNodesProcessed() {
		this.indexHandler.end();
		this.revisionHandler.end();
		this.context.cursorRange.clear();
		// Returning the frames to the pool also recycles their nested frames and cached tails.
		NodePool2.recycleAll(this.context.frames);
		this.context.baseX = this.context.lineSpacing;
		TaskState2 s2 = (TaskState2) this.context;
		
		// The resume position is the buffer's line index, converted to a text offset.
		this.context.endCacheIndex = s2.lineBuffer.getLineIndex();
		this.context.lastLineEnd = LayoutDocument.getStartPosition(this.context.endCacheIndex, this.context.text);
		
		if (!s2.lineBuffer.getChildren().isEmpty()) {
			TextFlowLayout.addChildren(s2, s2.lineBuffer);
		}
		
		ChildNode firstChild = ((ChildNode) this.context.section.getChildren().first());
		CircularList.Cursor2<ChildNode> c = this.context.section.getChildren().iterator();
		c.resetToLast();
		
		// Walk back from the last child to the nearest flagged block
		do {
			// Non-block children are never a stop point; running off the start leaves the cursor
			// at its end state, which the branch below handles.
			if (!c.isEnd()) {
				ChildNode child = c.value();
				boolean b = false;
				if (1 == child.getType()) {
					BlockNode block = (BlockNode) child;
					b = block.isFlagZero();
				}
				
				if (b) {
					break;
				}
				
				c.previous();
			} else {
				break;
			}
		} while (true);
		
		// Takes the child before the flagged block unless that block is the first child; with no
		// flagged block it uses the child before the last, or the last itself when it is also the
		// first. For example, [A, B flagged, C] picks A, and [A, B, C] with no flag picks B.
		if (!c.isEnd() && c.value() != firstChild) {
			c.previous();
		} else {
			c.resetToLast();
			if (c.value() != firstChild) {
				c.previous();
			}
		}
		
		ChildNode child1 = c.value();
		// These end positions feed NodeStep.finishLine's check of lastLineEnd >= lastColIndex
		// while isLastRow is true.
		this.context.lastColIndex = child1.getEndOffset();
		this.context.lastRowIndex = child1.getEndIndex();
		// The section container is recycled only after its child's end positions have been read.
		ElementPools.recycleContainer(this.context.section);
		this.context.isFirstRow = false;
		this.context.isLastRow = true;
		this.context.pendingIterator.resetToFirst();
	}

	@Override
	protected void createHandlers() {
		this.endHandler = new SectionStartStep(this);
		this.indexHandler = new IndexStep(this);
		this.nodeHandler = new NodeStep(this);
		this.breakHandler = new TextFlowLayout(this);
		this.revisionHandler = new FloatingLayout(this);
		this.formatHandler = new InlineLayout(this);
	}
	
	/**
	 * Performs the same reset as onNodesProcessed, without the child scan, and then runs a new
	 * pass directly.
	 */
	public final void rewindAndRun() {
		this.indexHandler.end();
		this.revisionHandler.end();
		this.context.cursorRange.clear();
		NodePool2.recycleAll(this.context.frames);
		this.context.baseX = this.context.lineSpacing;
		TaskState2 s2 = (TaskState2) this.context;
		
		this.context.endCacheIndex = s2.lineBuffer.getLineIndex();
		this.context.lastLineEnd = LayoutDocument.getStartPosition(this.context.endCacheIndex, this.context.text);
		
		if (!s2.lineBuffer.getChildren().isEmpty()) {
			TextFlowLayout.addChildren(s2, s2.lineBuffer);
		}
		
		this.runPass();
	}
}
