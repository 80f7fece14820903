/*
 * Renders one frame of a push-style slide between a front and a back bitmap by cropping each with
 * source and destination rectangles, so the front moves out one side while the matching strip of
 * the back fills the vacated side. onProgress picks the layout from options.slideDirection, and L
 * and any unlisted value share drawSplit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public final class SlideTransition extends PageFlipAnimation {
  public SlideTransition(ChartHolder chartHolder, Bitmap background, Bitmap front,
      Bitmap back) {
    super(chartHolder, background, front, back);

    // The controller must be a PushTransition, and a null slideDirection is stored back into it as
    // Side.L.
    options = (PushTransition) controller;

    if (options.slideDirection == null) {
      options.slideDirection = Side.L;
    }
  }

  /**
   * Front slides left and back enters from the right; with width 1000 and progress 0.3, front
   * columns 300 to 1000 go to 0 to 700 and back columns 0 to 300 go to 700 to 1000.
   */
  private void drawSplit(float progress) {
    fillColor(Color.BLACK);

    int offset = (int) (frontBitmap.getWidth() * progress);
    Rect srcFront = new Rect(offset, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
    Rect dstFront = new Rect(0, 0, frontBitmap.getWidth() - offset, frontBitmap.getHeight());
    drawBitmap(frontBitmap, srcFront, dstFront, paint);

    offset = (int) (backBitmap.getWidth() * progress);
    Rect srcBack = new Rect(0, 0, offset, backBitmap.getHeight());
    // The back strip starts at dstFront.right, so the two strips meet without a gap.
    Rect dstBack = new Rect(dstFront.right, 0, dstFront.right + offset, backBitmap.getHeight());
    drawBitmap(backBitmap, srcBack, dstBack, paint);
  }

  @Override public void release() {
    super.release();
  }

  @Override public void onProgress(float progress) {
    super.onProgress(progress);

    switch (options.slideDirection) {
      // D: the front's top part is drawn lower by offset, and the back's bottom strip of height
      // offset fills the top.
      case D:
        fillColor(Color.BLACK);

        int offset = (int) (frontBitmap.getHeight() * progress);
        Rect srcFront = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight() - offset);
        Rect dstFront = new Rect(0, offset, frontBitmap.getWidth(), frontBitmap.getHeight());
        drawBitmap(frontBitmap, srcFront, dstFront, paint);

        offset = (int) (backBitmap.getHeight() * progress);
        Rect srcBack =
            new Rect(0, backBitmap.getHeight() - offset, backBitmap.getWidth(), backBitmap.getHeight());
        Rect dstBack = new Rect(0, 0, backBitmap.getWidth(), offset);
        drawBitmap(backBitmap, srcBack, dstBack, paint);
        break;
      // R: horizontal mirror of drawSplit, with the back's rightmost strip appearing at the left.
      case R:
        fillColor(Color.BLACK);

        offset = (int) (frontBitmap.getWidth() * progress);
        srcFront = new Rect(0, 0, frontBitmap.getWidth() - offset, frontBitmap.getHeight());
        dstFront = new Rect(offset, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        drawBitmap(frontBitmap, srcFront, dstFront, paint);

        offset = (int) (backBitmap.getWidth() * progress);
        srcBack = new Rect(backBitmap.getWidth() - offset, 0, backBitmap.getWidth(), backBitmap.getHeight());
        dstBack = new Rect(0, 0, offset, backBitmap.getHeight());
        drawBitmap(backBitmap, srcBack, dstBack, paint);
        break;
      // U: the back's top strip is placed directly below the front's destination bottom, as
      // drawSplit does horizontally.
      case U:
        fillColor(Color.BLACK);
        offset = (int) (frontBitmap.getHeight() * progress);
        srcFront = new Rect(0, offset, frontBitmap.getWidth(), frontBitmap.getHeight());
        dstFront = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight() - offset);
        drawBitmap(frontBitmap, srcFront, dstFront, paint);

        offset = (int) (backBitmap.getHeight() * progress);
        srcBack = new Rect(0, 0, backBitmap.getWidth(), offset);
        dstBack = new Rect(0, dstFront.bottom, backBitmap.getWidth(), dstFront.bottom + offset);
        drawBitmap(backBitmap, srcBack, dstBack, paint);
        break;
      case L:
        drawSplit(progress);
        break;
      // Any other side falls back to the L layout.
      default:
        drawSplit(progress);
        break;
    }
  }

  private PushTransition options;
}
