/*
 * Walks a line's runs by going depth first through a tree of ChainState nodes, where each leaf's
 * textStyle is the current run. The stack holds one cursor per tree level, from the box's children
 * down to the current leaf. reset and each next leave the top cursor on a leaf. When the line has
 * columns, each column has its own tree root in its style, and the walk moves to the next column
 * once its tree is used up. offsetX grows by each run's width as the walk moves on.
 */
package unnamed;

import java.util.Stack;

public final class InlineSegmentCursor extends SegmentCursor {


  /**
   * Path from the root's children down to the current leaf; the top cursor always points at the
   * run that current() returns.
   */
  Stack<CircularList.Cursor2<ChainState>> stack;

  /**
   * Root of the tree being walked. reset keeps the last assigned root when the line has no
   * columns.
   */
  ChainState currentBox;


  public InlineSegmentCursor(BlockNode anyLine) {
    super(anyLine);
    stack = new Stack<>();
    
    if (null != segmentIter) 
      currentBox = segmentIter.value().style;
    else
      currentBox = anyLine.getStyle();
    
    reset();
  }


  @Override
  public final void reset() {
    CircularList.Cursor2<ChainState> cursor;
    stack.clear();

    if (null != segmentIter) {
      if (line.isFlagFive()) {
        segmentIter.resetToLast();
        ChildNode2 segment = segmentIter.value();
        // Example: segment width 200 and last run right 150 give a starting offsetX of 50.
        offsetX = segment.width() - segment.children.last().getRight();
      } else {
        segmentIter.resetToFirst();
        offsetX = 0f;
      }
      currentBox = segmentIter.value().style;
    } else {
      if (line.isFlagFive())
        offsetX = line.width() - ((TextRun4) line.getChildren().last()).getRight();
      else
        offsetX = 0f;
    }
    // descend the styleTree to leaf
    
    cursor = currentBox.children.iterator();
    stack.push(cursor);

    // Follows the first child at each level until it reaches a node with no children, so the top
    // of the stack is a leaf.
    for (ChainState node = cursor.value(); node.hasChildren();) {
      cursor = node.children.iterator();
      stack.push(cursor);
      node = cursor.value();
    }
  }


  @Override
  public final void next() {
    if (isDone())
      return;

    TextRun4 run = current();
    offsetX += run.width();

    // Moves the deepest cursor forward. At the end of a level, that level is popped and its parent
    // is advanced instead. The stack empties only after every leaf under the root has been
    // visited.
    while (!stack.isEmpty()) {
      CircularList.Cursor2<ChainState> cursor = stack.peek();
      cursor.next();
      
      if (!cursor.isEnd()) 
        break;
      
      stack.pop();
    }
    
    // The tree for this column is used up, so the walk moves to the next column and rebuilds the
    // stack from that column's root.
    if (stack.isEmpty() && (null != segmentIter) && !segmentIter.isEnd()) {
      advanceSegment();
     
      if (!segmentIter.isEnd()) {
        currentBox = segmentIter.value().style;
        
        CircularList.Cursor2<ChainState> cursor = currentBox.children.iterator();
        stack.push(cursor);
        
        for (ChainState node = cursor.value(); node.hasChildren();) {
          cursor = node.children.iterator();
          stack.push(cursor);
          node = cursor.value();
        }
        // gap to the right margin
        offsetX = 0f;
        if (line.isFlagFive()) {
          ChildNode2 segment = segmentIter.value();
          offsetX = segment.width() - segment.children.last().getRight();
        }
      }
    }

    // Moving a parent cursor forward can land on a node that has children, so the walk goes back
    // down to its first leaf. Without this step, current() would read a textStyle from a node that
    // is not a leaf.
    if (!isDone()) {                      // descend to the leaf
      CircularList.Cursor2<ChainState> cursor = stack.peek();
   
      for (ChainState node = cursor.value(); node.hasChildren();) {
        cursor = node.children.iterator();
        stack.push(cursor);
        node = cursor.value();
      }
    }
  }


  @Override
  public final boolean isDone() {
    // A line without columns finishes when the stack empties. A line with columns finishes only
    // when the column cursor passes the last column.
    return line.getColumns().isEmpty() ? stack.isEmpty(): (null != segmentIter) && segmentIter.isEnd();
  }


  @Override
  public final TextRun4 current() {
    return isDone() ? null : stack.peek().value().textStyle;
  }

}
