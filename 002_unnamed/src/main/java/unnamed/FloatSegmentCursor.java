/*
 * Walks the runs of a line one at a time, keeping offsetX as the horizontal position of the
 * current run. If the line has columns, the walk covers each column's runs and then moves to the
 * next column through the base class's advanceSegment. When the line's flag five is set, both
 * columns and runs are walked from last to first. In that direction, offsetX begins at the gap
 * between the last run's right edge and the container's width.
 */
package unnamed;

public final class FloatSegmentCursor extends SegmentCursor {

  /**
   * Cursor over the runs of the current column, or over the line's own children when the line has
   * no columns.
   */
  CircularList.Cursor2<TextRun4> runIter = null;
  
  
  public FloatSegmentCursor(BlockNode anyLine) {
    super(anyLine);
    
    if (null != segmentIter) 
      runIter = segmentIter.value().children.iterator();
    else
      runIter = anyLine.getChildren().iterator();
    
    reset();
  }

    
  @Override
  public final void reset() {
    // Reverse walk example: column width 300 and last run right 260 give a starting offsetX of 40.
    if (line.isFlagFive()) {
      runIter.resetToLast();
      TextRun4 run = runIter.value();
      
      if (null != segmentIter)
        offsetX = segmentIter.value().width() - run.getRight();
      else
        offsetX = line.width() - run.getRight();
    } else {
      runIter.resetToFirst();
      offsetX = runIter.value().getLeft();
    }
  }

  
  @Override
  public final void next()  {
    if (isDone())
      return;

    // Adds the width of the run being left before moving, so offsetX always matches the run the
    // cursor is about to reach.
    offsetX += current().width();
    
    if (line.isFlagFive())
      runIter.previous();
    else
      runIter.next();
    
    // When a column's runs run out, the cursor moves to the next column and starts over on its
    // runs. A forward walk restarts offsetX at 0 there.
    if (runIter.isEnd() && (null != segmentIter) && !segmentIter.isEnd()) {
      advanceSegment();
      if (!segmentIter.isEnd()) {
        runIter = segmentIter.value().children.iterator();
        
        if (line.isFlagFive()) {
          runIter.resetToLast();
          TextRun4 run = runIter.value();
          offsetX = segmentIter.value().width() - run.getRight();
        } else {
          offsetX = 0f;
        }
      }
    }
  }
  
  
  @Override
  public final boolean isDone() {
    // With columns, only the column cursor decides completion, because running out of runs inside
    // a column triggers a column change in next().
    return line.getColumns().isEmpty() ? runIter.isEnd() : (null != segmentIter) && segmentIter.isEnd();
  }

  
  @Override
  public final TextRun4 current()  {
    return isDone() ? null: runIter.value();
  }

}
