package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Push transition: Front slides out while Back slides in along options.slideDirection. It works by
 * cropping and placing rectangles, with no scaling.
 */
public final class SlideTransition extends PageFlipAnimation {
  public SlideTransition(ChartHolder chartHolder, Bitmap background, Bitmap front,
      Bitmap back) {
    super(chartHolder, background, front, back);

    // The controller must be a PushTransition. A null side falls back to L.
    options = (PushTransition) controller;

    if (options.slideDirection == null) {
      options.slideDirection = Side.L;
    }
  }

  /**
   * Leftward push. With a width of 1080 and progress 0.25, offset is 270. Front columns 270..1080
   * are drawn at 0..810, and Back columns 0..270 at 810..1080. The frame is only fully covered
   * when Back and Front have the same width.
   */
  private void drawSplit(float progress) {
    fillColor(Color.BLACK);

    int offset = (int) (Front.getWidth() * progress);
    Rect srcFront = new Rect(offset, 0, Front.getWidth(), Front.getHeight());
    Rect dstFront = new Rect(0, 0, Front.getWidth() - offset, Front.getHeight());
    drawBitmap(Front, srcFront, dstFront, paint);

    offset = (int) (Back.getWidth() * progress);
    Rect srcBack = new Rect(0, 0, offset, Back.getHeight());
    Rect dstBack = new Rect(dstFront.right, 0, dstFront.right + offset, Back.getHeight());
    drawBitmap(Back, srcBack, dstBack, paint);
  }

  @Override public void release() {
    super.release();
  }

  @Override public void onProgress(float progress) {
    super.onProgress(progress);

    // L and any unlisted side both use drawSplit.
    switch (options.slideDirection) {
      case D:
        fillColor(Color.BLACK);

        // Front moves down by offset, and the bottom offset rows of Back fill the gap at the top.
        // The cast to int truncates, so the strips always stay within the bitmaps while progress
        // is in 0..1.
        int offset = (int) (Front.getHeight() * progress);
        Rect srcFront = new Rect(0, 0, Front.getWidth(), Front.getHeight() - offset);
        Rect dstFront = new Rect(0, offset, Front.getWidth(), Front.getHeight());
        drawBitmap(Front, srcFront, dstFront, paint);

        offset = (int) (Back.getHeight() * progress);
        Rect srcBack =
            new Rect(0, Back.getHeight() - offset, Back.getWidth(), Back.getHeight());
        Rect dstBack = new Rect(0, 0, Back.getWidth(), offset);
        drawBitmap(Back, srcBack, dstBack, paint);
        break;
      case R:
        fillColor(Color.BLACK);

        offset = (int) (Front.getWidth() * progress);
        srcFront = new Rect(0, 0, Front.getWidth() - offset, Front.getHeight());
        dstFront = new Rect(offset, 0, Front.getWidth(), Front.getHeight());
        drawBitmap(Front, srcFront, dstFront, paint);

        offset = (int) (Back.getWidth() * progress);
        srcBack = new Rect(Back.getWidth() - offset, 0, Back.getWidth(), Back.getHeight());
        dstBack = new Rect(0, 0, offset, Back.getHeight());
        drawBitmap(Back, srcBack, dstBack, paint);
        break;
      case U:
        fillColor(Color.BLACK);
        offset = (int) (Front.getHeight() * progress);
        srcFront = new Rect(0, offset, Front.getWidth(), Front.getHeight());
        dstFront = new Rect(0, 0, Front.getWidth(), Front.getHeight() - offset);
        drawBitmap(Front, srcFront, dstFront, paint);

        offset = (int) (Back.getHeight() * progress);
        srcBack = new Rect(0, 0, Back.getWidth(), offset);
        // Back is placed directly under the shifted Front, so the two strips meet without a gap.
        dstBack = new Rect(0, dstFront.bottom, Back.getWidth(), dstFront.bottom + offset);
        drawBitmap(Back, srcBack, dstBack, paint);
        break;
      case L:
        drawSplit(progress);
        break;
      default:
        drawSplit(progress);
        break;
    }
  }

  private PushTransition options;
}
