/*
 * Resizes a drag preview popup over the animation's duration. Each update eases the width from the
 * bitmap width toward that width plus offset, derives the height from the bitmap's aspect ratio
 * and redraws the popup. Call update with uptime-clock times until isFinished returns true.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.presentation.ui.views.DragPreviewPopup;

public class ResizeAnimation extends Animation2
{
  private int width;
  private int height;
  private int startWidth;
  private int startHeight;
  private float aspectRatio;
  private DragPreviewPopup target;
  private boolean first = true;
  private boolean expand;
  private float shrinkFactor = 0.2F;
  private int offset;
  
  public ResizeAnimation(SlideListManager host, DragPreviewPopup target, boolean expand) {
    super(host);
    this.target = target;
    this.expand = expand;
    this.startWidth = target.getBitmapWidth();
    this.startHeight = target.getBitmapHeight();
    this.width = this.startWidth;
    this.height = this.startHeight;
    this.aspectRatio = (this.height * 1.0F / this.width);
    // Expanding adds 20% of the start width, so 200 grows to 240. Otherwise the offset is the
    // bitmap width minus the popup's current width.
    if (this.expand) {
      this.offset = ((int)(this.startWidth * this.shrinkFactor));
    } else {
      this.offset = (this.startWidth - target.getCurrentWidth());
    }
    this.startTime = SystemClock.uptimeMillis();
  }
  
  @Override
  public final void update(float time)
  {
    super.update(time);
    
    float fraction = 1.0F * (time - startTime) / duration;
    
    // The first update past the end applies the final size without finishing; the next such update
    // sets finished.
    if (fraction >= 1.0F) {
      if (!first) {
        finished = true;
      }
      first = false;
      fraction = 1.0F;
    }
    
    this.width = ((int)(startWidth + this.offset * easeInOut(fraction)));
    // Height follows the eased width, e.g. 240 wide with ratio 0.75 gives 180.
    this.height = ((int)(width * this.aspectRatio));
    target.setSize(width, height);
    target.update(0, 0);
  }
  
  @Override
  public void stop() {
    super.stop();
  }
}
