/*
 * Sizes and lays out a single frame built on a fresh PictureShape that sits inside a line of text.
 * createChildElement wraps that shape in a LayoutContext, and layout runs the formatter steps over
 * it. alignInParent then gives the frame one dimension taken from its previous sibling: a width in
 * vertical top-to-bottom text, or a height in left-to-right text. Frames in other directions keep
 * the bounds they already had.
 */
package cn.norvavio.moffice.presentation.core.layouter.formatters.text;

import unnamed.FloatRectangle;
import unnamed.FormatState;
import unnamed.Frame;
import unnamed.LayoutContext;
import unnamed.Node2;
import unnamed.Orientation;
import unnamed.PictureShape;
import unnamed.PackageContext;
import unnamed.SubContainerShape;
import unnamed.TextBodyNode;
import unnamed.TextRenderer2;
import unnamed.TextRun;
import unnamed.TextStyle2;
import unnamed.TextUtil;

public final class CharFormatter
  extends TextUtil
{
  @Override
  public final LayoutContext createChildElement(PackageContext presentation, Node2 node)
  {
    return LayoutContext.create(presentation, new PictureShape(), null);
  }

  @Override
  public final void alignInParent(LayoutContext context)
  {
    float height = 0.0F;
    Frame frame = context.frame;
    Orientation direction = frame.getParent().getTextDirection();
    // In vertical text the width is a measured glyph height when a SubContainerShape comes first,
    // or the previous TextRun's width; any other case, including no previous frame, gives 0.
    if (direction == Orientation.VERT_UTD) {
      frame.setBoundsFrom(context.inBounds);
      Frame previous = frame.getPrevious();
      float width;
      if (previous != null) {
        if (previous instanceof SubContainerShape) {
          // The value of getMaxWidth on the shape style three parents up is used as the font size.
          int fontSize = ((TextBodyNode) frame.getParent().getParent().getParent()).getTextBody().getShapeStyle().getMaxWidth();
          TextRenderer2 renderer = context.presentation.getCanvas();
          // push and restore bracket the font change so the shared canvas style is back as it was
          // for later drawing.
          renderer.push();
          TextStyle2 style = renderer.getTextStyle();
          style.setFontFamily("Arial");
          style.setSize(fontSize);
          width = renderer.measureFontHeight("\u4eba");
          renderer.restore();
        } else if (previous instanceof TextRun) {
          width = previous.getWidth();
        } else {
          width = 0.0F;
        }
      } else {
        width = 0.0F;
      }
      frame.setWidth(width);
    } else if (direction == Orientation.HORZ_LTR) {
      frame.setBoundsFrom(context.inBounds);
      Frame previous = frame.getPrevious();
      // The height is copied from a preceding TextRun. With no previous frame, or a
      // SubContainerShape before it, the width of a space at the body's font size is used instead.
      // Any other kind of previous frame leaves 0.
      if (previous != null && !SubContainerShape.class.isInstance(previous)) {
        if (TextRun.class.isInstance(previous)) {
          height = previous.getHeight();
        }
      } else {
        int fontSize = ((TextBodyNode) frame.getParent().getParent().getParent()).getTextBody().getShapeStyle().getMaxWidth();
        height = measureSpaceWidth(context.presentation.getCanvas(), fontSize);
      }
      frame.setHeight(height);
    }
  }

  @Override
  public final void layout(LayoutContext context)
  {
    // Nothing runs unless the frame is positioned or sized. resetState runs before alignInParent,
    // so alignment sees the final state.
    if (context.frame.isPositioned() || context.frame.isSized()) {
      if (context.nested) {
        readContent(context);
      }
      context.outBounds = new FloatRectangle();
      context.frame.copyGeometryTo(context.outBounds);
      if (context.frame.isPositioned()) {
        applyInBounds(context);
      }
      if (context.allowLayout && !context.frame.isCollapsible() && context.frame.isSized()) {
        context.setOutBounds(measureContent(new FloatRectangle(), context));
        beforeChildren(context);
        layoutChildren(context);
        afterChildren(context);
      }
      if (context.frame.isPositioned()) {
        resetState(context);
        alignInParent(context);
      }
      // The flags are cleared only on OK, so a split or not-fitting frame stays marked for another
      // pass.
      if (FormatState.FormatStateType_OK == context.state) {
        context.frame.setPositioned(false);
        context.frame.setSized(false);
      }
      context.frame.setGrouped(true);
      context.parent = null;
      new FloatRectangle();
    }
  }
}
