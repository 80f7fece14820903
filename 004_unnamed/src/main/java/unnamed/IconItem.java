/*
 * Draws a slide-list tile as a padded, shadowed rectangle with a centered square icon in place of
 * a slide thumbnail. The icon comes from the loader with index -1 in NEWPPT mode. This constructor
 * leaves the loader unset, so setImageLoader must be called before draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class IconItem
  extends SlideItem
{
  private boolean pressed;
  private float iconRatio = 0.273F;
  
  public IconItem(int index) {
    super(index);
    this.imageMode = SlideType.NEWPPT;
    this.paint.setColor(-1);
  }
  
  @Override
  public final void draw(Canvas canvas) {
    if (canvas != null) {
      if (!this.visible) {
        return;
      }
      
      Rect bounds = this.bounds;
      if (this.displayRect != null) {
        bounds = this.displayRect;
      }
      
      // Nothing is drawn, not even the frame, while the loader has no icon.
      Bitmap icon = this.imageLoader.getBitmap(-1, this.imageMode);
      
      if (icon != null) {
        Rect rect = new Rect(bounds.left + this.padding.left, 
          bounds.top + this.padding.top, 
          bounds.right - this.padding.right, 
          bounds.bottom - this.padding.bottom);
        
        // The shadow pass goes first and the fill on top, leaving only the shadow's blur around
        // the edges.
        canvas.drawRect(rect, this.shadowPaint);
        
        canvas.drawRect(rect, this.paint);
        
        Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        
        Rect dst = new Rect();
        
        // Center a square icon scaled to a fraction of the item width.
        int dim = (int)(rect.width() * this.iconRatio);
        // For example, a 300 by 200 rect gives dim 81, so the icon sits 109 px from the left and
        // 59 px from the top.
        dst.left = (rect.left + (rect.width() - dim) / 2);
        dst.top = (rect.top + (rect.height() - dim) / 2);
        dst.right = (dst.left + dim);
        dst.bottom = (dst.top + dim);
        canvas.drawBitmap(icon, src, dst, this.paint);
      }
    }
  }
  
  public final boolean isPressed() {
    return this.pressed;
  }
  
  public final void setPressed(boolean press) {
    this.pressed = press;
  }
}
