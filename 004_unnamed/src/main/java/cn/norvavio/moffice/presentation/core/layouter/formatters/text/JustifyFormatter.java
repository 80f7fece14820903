/*
 * Creates and aligns ShapeGroup frames placed under a text body. createChildElement appends each
 * new group to the node's cached frame. applyInBounds adjusts the group's direction, and
 * resetState turns the parent's format state into the group's state, cloning linked continuations
 * when needed. alignInParent first moves blocks of consecutive text lines to end at the block's
 * last right edge. It then applies body-direction work: a right-edge placement and vertical shift
 * for HORZ_RTL, or for VERT_UTD a column inset, an alignment shift and distributed spacing.
 * Finally it reverses line order when isTextEmpty holds.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import unnamed.BaseImporter;
import unnamed.BodyProperties;
import unnamed.FormatState;
import unnamed.Frame;
import unnamed.LayoutContext;
import unnamed.Node2;
import unnamed.Orientation;
import unnamed.PictureShape;
import unnamed.PackageContext;
import unnamed.Shadow;
import unnamed.ShapeGroup;
import unnamed.SubContainerShape;
import unnamed.TableShape;
import unnamed.TextAlign;
import unnamed.TextBodyNode;
import unnamed.TextLineGroup;
import unnamed.TextRun;
import unnamed.TextShape;

public final class JustifyFormatter
  extends BaseImporter
{
  @Override
  public final LayoutContext createChildElement(PackageContext presentation, Node2 node)
  {
    ShapeGroup group = new ShapeGroup();
    node.getTreeCache().getChildren().addLast(group);
    return LayoutContext.create(presentation, group, null);
  }

  @Override
  public final void applyInBounds(LayoutContext context)
  {
    super.applyInBounds(context);
    ShapeGroup group = (ShapeGroup) context.frame;
    // A group whose parent is HORZ_RTL is given VERT_UTD as its own direction.
    if (group.getParent().getTextDirection() == Orientation.HORZ_RTL) {
      group.setTextDirection(Orientation.VERT_UTD);
    }
  }

  @Override
  public final void resetState(LayoutContext context)
  {
    Frame frame = context.frame;
    Frame previousFrame = context.parent.frame;
    FormatState previousState = context.parent.state;
    // If the parent did not fit and its frame has a previous sibling, a linked clone carries the
    // rest and the state becomes Splitted. With no sibling, NotFit passes upward.
    if (FormatState.FormatStateType_NotFit == previousState) {
      if (previousFrame.getPrevious() != null) {
        frame.cloneLinked(previousFrame, true);
        context.state = FormatState.FormatStateType_Splitted;
      } else {
        context.state = FormatState.FormatStateType_NotFit;
      }
    } else {
      // Only NeedPutOutside clones the parent frame here, and every non-NotFit state ends as OK.
      if (FormatState.FormatStateType_Splitted != previousState && FormatState.FormatStateType_NeedPutOutside == previousState) {
        frame.cloneLinked(context.parent.frame, true);
      }
      context.state = FormatState.FormatStateType_OK;
    }
  }

  @Override
  public final void alignInParent(LayoutContext context)
  {
    TextBodyNode body = (TextBodyNode) context.frame.getParent();
    ShapeGroup group = (ShapeGroup) context.frame;
    Orientation direction = group.getTextDirection();
    // Only the group's default direction runs the line-block pass; the three listed directions
    // skip it.
    switch (direction) {
      case HORZ_RTL:
      case VERT_UTD:
      case VERT_DTU:
        break;
      default:
        {
          // Right-align consecutive lines that contain text
          if (!((TextBodyNode) group.getParent()).isTextEmpty()) {
            Frame runStart = null;
            TextLineGroup runEnd = null;
            // runStart marks the first text line of a block. runEnd is set only at a text line
            // whose next line has no text, so it ends up on the block's last text line.
            for (Frame child = group.getChildren().getFirst(); child != null; child = child.getNext()) {
              TextLineGroup line = (TextLineGroup) child;
              if (line.hasText()) {
                if (runStart == null) {
                  runStart = line;
                } else {
                  TextLineGroup nextLine = (TextLineGroup) line.getNext();
                  if (nextLine != null && nextLine.hasText()) {
                    line = runEnd;
                  }
                  runEnd = line;
                }
              } else {
                if (runStart != null) {
                  runStart = null;
                }
                if (runEnd != null) {
                  runEnd = null;
                }
              }
              // Lines are placed left to right, ending at runEnd's right edge. With extraX 100 and
              // widths 30 and 20, the lines get lefts 70 and 50.
              if (runStart != null && runEnd != null) {
                Frame stop = runEnd.getNext();
                float right = runEnd.getExtraX();
                for (; runStart != stop; runStart = runStart.getNext()) {
                  right -= runStart.getWidth();
                  runStart.setLeft(right);
                }
              }
            }
            break;
          }
          // Reached when isTextEmpty holds: the same scan runs backward from the last line,
          // placing the block's lines toward earlier ones.
          Frame runStart = null;
          TextLineGroup runEnd = null;
          for (Frame child = group.getChildren().getLast(); child != null; child = child.getPrevious()) {
            TextLineGroup line = (TextLineGroup) child;
            if (line.hasText()) {
              if (runStart == null) {
                runStart = line;
              } else {
                TextLineGroup nextLine = (TextLineGroup) line.getPrevious();
                if (nextLine != null && nextLine.hasText()) {
                  line = runEnd;
                }
                runEnd = line;
              }
            } else {
              if (runStart != null) {
                runStart = null;
              }
              if (runEnd != null) {
                runEnd = null;
              }
            }
            if (runStart != null && runEnd != null) {
              Frame stop = runEnd.getPrevious();
              float right = runEnd.getExtraX();
              for (; runStart != stop; runStart = runStart.getPrevious()) {
                right -= runStart.getWidth();
                runStart.setLeft(right);
              }
            }
          }
          break;
        }
    }
    // The second pass depends on the body's direction, not the group's.
    Orientation bodyDirection = body.getTextDirection();
    switch (bodyDirection) {
      case HORZ_RTL:
        {
          // After base alignment the group sits against the right of its bounds: a bounds width of
          // 200 with a group width of 150 gives left 50.
          super.alignInParent(context);
          float width = context.frame.getWidth();
          float boundsWidth = context.inBounds.getWidth();
          context.frame.setLeft(boundsWidth - width);
          TextAlign align = body.getTextBody().getFont();
          // getFont supplies the alignment. Free space comes from a trailing picture or table's
          // height, or from the parent height minus the last line's extraY when a TextRun is last;
          // anything else gives 0.
          if (!context.frame.isFixed() && (TextAlign.R == align || TextAlign.CTR == align)) {
            Frame frame = context.frame;
            Frame lastLine = frame.getChildren().getLast();
            Frame lastItem = lastLine.getChildren().getLast();
            float space;
            if (!(lastItem instanceof PictureShape) && !(lastItem instanceof TableShape)) {
              if (lastItem instanceof TextRun) {
                space = frame.getParent().getHeight() - lastLine.getExtraY();
              } else {
                space = 0.0F;
              }
            } else {
              space = lastItem.getHeight();
            }
            if (space > 0.0F) {
              // CTR halves the space (40 becomes 20), and each line keeps its height while its
              // center y is set to the shift.
              float shift = align == TextAlign.CTR ? space / 2.0F : space;
              for (Frame line = frame.getChildren().getFirst(); line != null; line = line.getNext()) {
                float height = line.getHeight();
                line.setCenterY(shift);
                line.setHeight(height);
              }
            }
          }
          break;
        }
      case VERT_UTD:
        {
          Frame frame = context.frame;
          Frame line = context.frame.getChildren().getFirst();
          // The tallest line sets the group's top inset, and shorter lines get the difference on
          // the right: max 24 and a line of 18 gives 6.
          float maxHeight = 0.0F;
          for (; line != null; line = line.getNext()) {
            if (line.getHeight() > maxHeight) {
              maxHeight = line.getHeight();
            }
          }
          frame.setTopInset(maxHeight);
          for (Frame child = frame.getChildren().getFirst(); child != null; child = child.getNext()) {
            float height = child.getHeight();
            if (height != maxHeight) {
              child.setRight(maxHeight - height);
            }
          }
          TextAlign align = body.getTextBody().getFont();
          Frame current = context.frame;
          boolean shouldShift;
          // A fixed frame never shifts. Otherwise R or CTR shifts when isTextEmpty is false, and L
          // or CTR shifts when it is true.
          if (!current.isFixed()) {
            TextBodyNode currentBody = (TextBodyNode) current.getParent();
            boolean empty = currentBody.isTextEmpty();
            TextAlign currentAlign = currentBody.getTextBody().getFont();
            shouldShift = !empty && (TextAlign.R == currentAlign || TextAlign.CTR == currentAlign);
            if (empty && (TextAlign.L == currentAlign || TextAlign.CTR == currentAlign)) {
              shouldShift = true;
            }
          } else {
            shouldShift = false;
          }
          if (shouldShift) {
            Frame target = context.frame;
            Frame lastLine = target.getChildren().getLast();
            Frame lastItem = lastLine.getChildren().getLast();
            if (lastItem != null) {
              // Used width is the last line's extraX minus trailing space. That is a run's width
              // minus its inner width, or a picture or table's width plus a preceding run's
              // trailing space or table width.
              float usedWidth = lastLine.getExtraX();
              float trailing;
              if (!(lastItem instanceof PictureShape) && !(lastItem instanceof TableShape)) {
                if (lastItem instanceof TextRun) {
                  TextRun run = (TextRun) lastItem;
                  trailing = run.getWidth() - run.getInnerWidth();
                  usedWidth -= trailing;
                } else {
                  trailing = 0.0F;
                }
              } else {
                trailing = lastItem.getWidth() + 0.0F;
                if (lastItem.getPrevious() != null) {
                  if (lastItem.getPrevious() instanceof TextRun) {
                    TextRun run = (TextRun) lastItem.getPrevious();
                    trailing = run.getWidth() - run.getInnerWidth() + trailing;
                  } else if (lastItem.getPrevious() instanceof TableShape) {
                    trailing = lastItem.getPrevious().getWidth() + trailing;
                  }
                }
                usedWidth -= trailing;
              }
              BodyProperties shape = (BodyProperties) target.getParent().getParent();
              float space;
              // With no autofit and either rtlColumns or upright set, space is measured against
              // the grandparent width divided by 1.3 instead of the group's inner width.
              if (shape != null && shape.getAutoFit() == Shadow.NONE
                  && (shape.getRtlColumns().booleanValue() || shape.getUpright().booleanValue())) {
                space = target.getParent().getParent().getWidth() / 1.3F - usedWidth;
              } else {
                space = target.getInnerWidth() - usedWidth;
              }
              if (space > 0.0F) {
                boolean empty = ((TextBodyNode) target.getParent()).isTextEmpty();
                // When isTextEmpty is false, CTR halves the space.
                if (!empty && (TextAlign.R == align || TextAlign.CTR == align) && TextAlign.CTR == align) {
                  space /= 2.0F;
                }
                // When isTextEmpty holds, L moves lines by minus the space and CTR by minus half
                // of it; every other case moves by plus the space. For space 40 with CTR this
                // gives 20 when not empty and -20 when empty.
                float shift = empty && (TextAlign.L == align || TextAlign.CTR == align) ? TextAlign.CTR == align ? -space / 2.0F : -space
                    : space;
                for (Frame child = target.getChildren().getFirst(); child != null; child = child.getNext()) {
                  float width = child.getWidth();
                  child.setBottom(shift);
                  child.setWidth(width);
                }
                // After the shift, a trailing picture or table is collapsed to zero width.
                if (trailing != 0.0F && (lastItem instanceof PictureShape || lastItem instanceof TableShape)) {
                  lastItem.setWidth(0.0F);
                }
              }
            }
          }
          // Distributed alignment: spread the free space evenly between characters
          distribute: {
            if (TextAlign.DIST == align) {
              // Counts characters and sums inner widths over all runs; the bullet width is that of
              // the last SubContainerShape found.
              int charCount = 0;
              float textWidth = 0.0F;
              Frame distLine = context.frame.getChildren().getFirst();
              float bulletWidth = 0.0F;
              for (; distLine != null; distLine = distLine.getNext()) {
                for (Frame item = distLine.getChildren().getFirst(); item != null; item = item.getNext()) {
                  if (item instanceof TextRun) {
                    charCount += ((TextRun) item).getText2().length();
                    textWidth = item.getInnerWidth() + textWidth;
                  } else if (item instanceof SubContainerShape) {
                    bulletWidth = item.getWidth();
                  }
                }
              }
              float gap;
              // With inner width 200, text width 140, no bullet and 7 characters, the gap is 60 /
              // 6 = 10.
              if (charCount > 1) {
                gap = (context.frame.getInnerWidth() - bulletWidth - textWidth) / (charCount - 1);
              } else {
                // A single character is centered in the free space, skipping a leading bullet, and
                // the spacing pass is skipped. Zero characters use a gap of 0.
                if (charCount == 1) {
                  float offset = (context.frame.getInnerWidth() - bulletWidth - textWidth) / 2.0F;
                  Frame item = context.frame.getChildren().getFirst().getChildren().getFirst();
                  if (item instanceof SubContainerShape) {
                    item = item.getNext();
                  }
                  item.setBottom(offset - item.getOffsetX());
                  break distribute;
                }
                gap = 0.0F;
              }
              float itemRight = 0.0F;
              float lineRight = 0.0F;
              Frame distributedLine = context.frame.getChildren().getFirst();
              boolean firstLine = true;
              // Each line after the first starts one gap past the previous line's right edge, and
              // each run after the first starts one gap past the previous run.
              for (; distributedLine != null; distributedLine = distributedLine.getNext()) {
                boolean firstItem = true;
                float lineWidth = 0.0F;
                if (firstLine) {
                  firstLine = false;
                } else {
                  distributedLine.setBottom(lineRight + gap - distributedLine.getOffsetX());
                }
                for (Frame item = distributedLine.getChildren().getFirst(); item != null; item = item.getNext()) {
                  if (item instanceof TextRun) {
                    float width = item.getWidth();
                    float extraChars = ((TextRun) item).getText2().length() - 1;
                    if (firstItem) {
                      firstItem = false;
                    } else {
                      item.setBottom(itemRight + gap - item.getOffsetX());
                    }
                    // A run is widened by one gap per extra character: 3 characters with gap 10
                    // adds 20.
                    item.setWidth(extraChars * gap + width);
                    lineWidth = item.getWidth() + lineWidth;
                    itemRight = item.getExtraX();
                  } else if (item instanceof PictureShape) {
                    // A picture moves to its line's right edge and gets zero width.
                    item.setBottom(distributedLine.getExtraX() - item.getOffsetX());
                    item.setWidth(0.0F);
                  }
                }
                distributedLine.setWidth(lineWidth);
                lineRight = distributedLine.getExtraX();
              }
            }
          }
          // Base alignment runs after all the vertical adjustments.
          super.alignInParent(context);
          break;
        }
      default:
        break;
    }
    // In a right-to-left paragraph (isTextEmpty answers the style's rtl), the lines are placed end
    // to end from the first line's x, starting with the last one, so the text ends at the right.
    // With x 10 and a last line 30 wide, the next line lands at 40. Requires at least one line.
    if (body.isTextEmpty()) {
      Frame child = group.getChildren().getLast();
      float left = group.getChildren().getFirst().getOffsetX();
      for (; child != null; child = child.getPrevious()) {
        child.setLeft(left);
        left += child.getWidth();
      }
    }
  }
}
