/*
 * Base for cursors that walk a line's runs and report each run's position. It holds the line, an
 * optional cursor over the line's columns, and the start and end points of the current column, or
 * of the line if there are no columns. It also holds offsetX, which subclasses move along the
 * line. The constructor starts on the first column, or on the last one when the line's flag five
 * is set. advanceSegment moves in the same direction and refreshes the points.
 */
package unnamed;

public abstract class SegmentCursor implements ElementIterator {


  BlockNode line = null;

  /**
   * Null when the line has no columns. Subclasses then walk the line's own children instead.
   */
  CircularList.Cursor2<ChildNode2> segmentIter = null;     // on segments

  /**
   * The y values below are shifted by the line's content top minus its top. Example: bounds top
   * 100, content top 12 and line top 10 give 102.
   */
  float startX = 0f;

  float startY = 0f;

  float endX = 0f;

  float endY = 0f;

  float offsetX = 0f;


  /**
   * Steps one column in the walk direction. If a column remains, reloads startX/startY from
   * fillFrom and endX/endY from computeBounds, using a pooled rect that it returns afterwards.
   */
  final void advanceSegment() {
    if (line.isFlagFive())
      segmentIter.previous();
    else
      segmentIter.next();
    
    if (!segmentIter.isEnd()) {
      FloatRect bounds = ElementPools.obtainRect();
      ChildNode2 segment = segmentIter.value();
      
      segment.fillFrom(bounds);
      startX = bounds.left;
      startY = bounds.top + line.getContentTop() - line.getTop();
      
      segment.computeBounds(bounds);
      endX = bounds.left;
      endY = bounds.top + line.getContentTop() - line.getTop();
      ElementPools.recycleRect(bounds);
    }
  }


  /**
   * Places the current run at startX plus offsetX, and vertically at startY plus the run's own
   * top. Call it only while isDone is false, because current() is then null.
   */
  @Override
  public final void computeRunBounds(BoundsProvider bounds) {
    TextRun4 run = current();

    bounds.setLeft(startX + offsetX);
    bounds.setTop(startY + run.getTop());
    bounds.setWidth(run.width());
    bounds.setHeight(run.height());
  }


  public SegmentCursor(BlockNode anyLine) {
    FloatRect bounds;
    
    line = anyLine;
    bounds = ElementPools.obtainRect();
    // A line with no columns takes its points from the line itself. Otherwise it takes them from
    // the starting column.
    if (line.getColumns().isEmpty()) {
      line.fillFrom(bounds);
      startX = bounds.left;
      startY = bounds.top + line.getContentTop() - line.getTop();
      
      line.computeBounds(bounds);
      endX = bounds.left;
      endY = bounds.top + line.getContentTop() - line.getTop();
    }
    else {
      segmentIter = line.getColumns().iterator();
     
      if (line.isFlagFive())
        segmentIter.resetToLast();
      
      ChildNode2 segment = segmentIter.value();
      segment.fillFrom(bounds);
      startX = bounds.left;
      startY = bounds.top + line.getContentTop() - line.getTop();
    
      segment.computeBounds(bounds);
      endX = bounds.left;
      endY = bounds.top + line.getContentTop() - line.getTop();
    }
    ElementPools.recycleRect(bounds);
  }

}
