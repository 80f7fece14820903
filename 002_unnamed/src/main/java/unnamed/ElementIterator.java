package unnamed;

/**
 * Walks the runs of one line in visual order (see SegmentCursor), giving each run's bounds as they
 * fall on the line.
 */
public interface ElementIterator
{
  /** Goes back to the line's first run in its direction. */
  void reset();
  
  /** Steps to the next run; does nothing when done. */
  void next();
  
  boolean isDone();
  
  /** The run the iterator is on, or null when done. */
  TextRun4 current();
  
  /** The current run's bounds within the line's page. */
  void computeRunBounds(BoundsProvider bounds);
}
