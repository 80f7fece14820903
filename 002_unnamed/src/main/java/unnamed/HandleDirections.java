/*
 * Sorts drag handles by the sides they move: the left or top side, or one of the two middle-edge
 * pairs.
 */
package unnamed;

public final class HandleDirections {
  protected static boolean isLeftEdge(DragHandle handle) {
    return ((handle == DragHandle.LeftTop) || (handle == DragHandle.LeftBottom) || (handle == DragHandle.Left));
  }

  protected static boolean isTopEdge(DragHandle handle) {
    return ((handle == DragHandle.LeftTop) || (handle == DragHandle.RightTop) || (handle == DragHandle.Top));
  }

  /**
   * Top and Bottom count as vertical because they move only along y; isHorizontal likewise covers
   * Left and Right.
   */
  protected static boolean isVertical(DragHandle handle) {
    return ((handle == DragHandle.Top) || (handle == DragHandle.Bottom));
  }

  protected static boolean isHorizontal(DragHandle handle) {
    return ((handle == DragHandle.Left) || (handle == DragHandle.Right));
  }

  public static boolean isCorner(DragHandle handle) {
    return ((handle == DragHandle.LeftTop) || (handle == DragHandle.LeftBottom)
        || (handle == DragHandle.RightTop) || (handle == DragHandle.RightBottom));
  }
}
