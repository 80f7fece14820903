/*
 * Creates and aligns TextLineGroup line frames. createChildElement appends a new line to the last
 * child of the node's cached frame. applyInBounds inherits vertical direction and splits tables
 * and trailing pictures into linked continuations. resetState turns the parent's format state into
 * this line's state, and alignInParent moves blocks of consecutive TextRuns to end at the block's
 * right edge in default-direction lines.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import unnamed.BaseImporter;
import unnamed.FormatState;
import unnamed.Frame;
import unnamed.LayoutContext;
import unnamed.Node2;
import unnamed.Orientation;
import unnamed.PictureShape;
import unnamed.PackageContext;
import unnamed.TableShape;
import unnamed.TextBodyNode;
import unnamed.TextLineGroup;
import unnamed.TextRun;

public final class LineFormatter
  extends BaseImporter
{
  @Override
  public final LayoutContext createChildElement(PackageContext presentation, Node2 node)
  {
    TextLineGroup line = new TextLineGroup();
    node.getTreeCache().getChildren().getLast().getChildren().addLast(line);
    return LayoutContext.create(presentation, line, null);
  }

  @Override
  public final void applyInBounds(LayoutContext context)
  {
    super.applyInBounds(context);
    TextLineGroup line = (TextLineGroup) context.frame;
    if (line.getParent().getTextDirection() == Orientation.VERT_UTD) {
      line.setTextDirection(Orientation.VERT_UTD);
    }
    TextLineGroup currentLine = (TextLineGroup) context.frame;
    TextBodyNode body = (TextBodyNode) currentLine.getParent().getParent();
    Frame child = currentLine.getChildren().getFirst();
    // When isTextEmpty holds and the line has more than one item, each table is split off:
    // cloneLinked gets true when the table has a predecessor, and false when it comes first.
    if (body.isTextEmpty() && currentLine.getChildren().getItemCount() > 1) {
      for (; child != null; child = child.getNext()) {
        if (child instanceof TableShape && child.getParent().getChildren().getItemCount() > 1) {
          if (child.getPrevious() != null) {
            child.getParent().cloneLinked(child, true);
          } else {
            child.getParent().cloneLinked(child, false);
          }
        }
      }
    }
    // A trailing picture or table in a multi-item line is split off when isTextEmpty holds, or,
    // failing that, when the line has text.
    if ((currentLine.getChildren().getLast() instanceof PictureShape || currentLine.getChildren().getLast() instanceof TableShape)
        && currentLine.getChildren().getItemCount() > 1
        && (body.isTextEmpty() || body.isTextEmpty() != currentLine.hasText())) {
      currentLine.cloneLinked(currentLine.getChildren().getLast(), true);
    }
  }

  @Override
  public final void resetState(LayoutContext context)
  {
    Frame frame = context.frame;
    FormatState previousState = context.parent.state;
    // OK stays OK. NeedPutOutside and NotFit clone the parent frame when it has a previous
    // sibling, giving OK or Splitted respectively. Without a sibling, the right inset takes the
    // bounds' right and the state is NotFit. Other parent states leave the state untouched.
    if (FormatState.FormatStateType_OK == previousState) {
      context.state = FormatState.FormatStateType_OK;
    } else if (FormatState.FormatStateType_NeedPutOutside == previousState) {
      Frame previousFrame = context.parent.frame;
      if (previousFrame.getPrevious() != null) {
        frame.cloneLinked(previousFrame, true);
        context.state = FormatState.FormatStateType_OK;
      } else {
        context.frame.setRightInset(context.inBounds.getRight());
        context.state = FormatState.FormatStateType_NotFit;
      }
    } else if (FormatState.FormatStateType_NotFit == previousState) {
      Frame previousFrame = context.parent.frame;
      if (previousFrame.getPrevious() != null) {
        frame.cloneLinked(previousFrame, true);
        context.state = FormatState.FormatStateType_Splitted;
      } else {
        context.frame.setRightInset(context.inBounds.getRight());
        context.state = FormatState.FormatStateType_NotFit;
      }
    }
  }

  @Override
  public final void alignInParent(LayoutContext context)
  {
    super.alignInParent(context);
    TextLineGroup line = (TextLineGroup) context.frame;
    Orientation direction = line.getTextDirection();
    switch (direction) {
      case HORZ_RTL:
      case VERT_UTD:
      case VERT_DTU:
        break;
      default:
        {
          line.getParent().getParent();
          // Right-align consecutive text runs within the line
          if (line.hasText()) {
            Frame item = line.getChildren().getFirst();
            Frame runEnd = null;
            Frame runStart = null;
            for (; item != null; item = item.getNext()) {
              if (item instanceof TextRun) {
                if (runStart == null) {
                  runStart = item;
                } else {
                  runEnd = !(item.getNext() instanceof TextRun) ? item : runEnd;
                }
              } else {
                if (runStart != null) {
                  runStart = null;
                }
                if (runEnd != null) {
                  runEnd = null;
                }
              }
              // Runs are placed from runEnd back to runStart. With extraX 90 and widths 20 (end)
              // and 30 (start), the lefts are 70 and 40. Both markers then reset so the next block
              // starts fresh.
              if (runStart != null && runEnd != null) {
                Frame stop = runStart.getPrevious();
                float right = runEnd.getExtraX();
                for (; runEnd != stop; runEnd = runEnd.getPrevious()) {
                  right -= runEnd.getWidth();
                  runEnd.setLeft(right);
                }
                runEnd = null;
                runStart = null;
              }
            }
          }
          break;
        }
    }
  }
}
