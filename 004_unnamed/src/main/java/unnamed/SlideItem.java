/*
 * Draws one slide thumbnail tile and its decorations: a highlight fill, a clip highlight and the
 * shadowed bitmap inset by padding, then the index badge, the selection badge and any child items
 * on top. Bitmaps are fetched from the BitmapSource by index and SlideType on every draw, with
 * DEFAULTBMP used when NORMAL has none. Bounds and a loader must be set before draw. Bounds,
 * displayRect and padding are kept as the caller's own objects, so later changes to them show on
 * the next draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class SlideItem
{
  private ArrayList<SlideItem> children;
  private Rect clipRect;
  private IndexBadge indexBadge;
  private IntSize2 listener;
  private SelectionBadge selectionBadge;
  protected Bitmap bitmap;
  protected Rect bounds;
  protected Paint paint;
  protected Paint shadowPaint;
  protected Rect displayRect;
  protected int index;
  protected boolean highlighted;
  private Color2 highlightColor;
  protected BitmapSource imageLoader;
  protected boolean visible = true;
  protected Rect padding = new Rect();
  protected SlideType imageMode = SlideType.NORMAL;
  private Priority2 priority = Priority2.LOW;
  private boolean alwaysDraw = false;
  private Color2 outlineColor;
  
  public SlideItem(int index, BitmapSource loader) {
    this.index = index;
    this.imageLoader = loader;
    init();
  }
  
  public SlideItem(int index) {
    this.index = index;
    init();
  }
  
  private void init() {
    this.children = new ArrayList<SlideItem>();
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.highlightColor = new Color2(-11773);
    this.outlineColor = new Color2(-7564902);
    this.shadowPaint = new Paint();
    this.shadowPaint.setAntiAlias(true);
    this.shadowPaint.setShadowLayer(6.0F, 0.0F, 0.0F, 1275068416);
    this.indexBadge = new IndexBadge(this);
    // The badge receives the loader held at this point: with the index-only constructor that is
    // null, and a later setImageLoader does not pass a loader on to the badge.
    this.selectionBadge = new SelectionBadge(this, this.imageLoader);
  }
  
  /**
   * Stores the object that getListener returns.
   */
  public final void setSize(IntSize2 listener)
  {
    this.listener = listener;
  }
  
  public final void setImageLoader(BitmapSource loader) {
    this.imageLoader = loader;
  }
  
  public final Rect getPadding()
  {
    return this.padding;
  }
  
  public final IntSize2 getListener() {
    return this.listener;
  }
  
  public final boolean isHighlighted()
  {
    return this.highlighted;
  }
  
  /**
   * The thumbnail as the loader holds it now: the one drawn last may have been recycled since,
   * when the loader rendered the slide again.
   */
  public final Bitmap getBitmap()
  {
    return this.imageLoader.getBitmap(this.index, SlideType.NORMAL);
  }
  
  public final Rect getBounds()
  {
    return this.bounds;
  }
  
  public final Rect getDisplayRect()
  {
    return this.displayRect;
  }
  
  public final Priority2 getPriority()
  {
    return this.priority;
  }
  
  public final boolean isAlwaysDraw()
  {
    return this.alwaysDraw;
  }
  
  public final SlideType getImageMode()
  {
    return this.imageMode;
  }
  
  public final Color2 getOutlineColor() {
    return this.outlineColor;
  }
  
  /**
   * Checked state is kept in the selection badge and set through setChecked.
   */
  public final boolean isChecked() {
    return this.selectionBadge.isSelected();
  }
  
  public final void setBounds(Rect bounds)
  {
    this.bounds = bounds;
  }
  
  public void draw(Canvas canvas)
  {
    if (canvas != null) {
      // alwaysDraw lets the bitmap be drawn while the item is hidden, but badges and children
      // still need visible to be true.
      if ((this.alwaysDraw) || (this.visible)) {
        this.bitmap = this.imageLoader.getBitmap(this.index,
          SlideType.NORMAL);
        // The highlight fills the whole bounds, not displayRect, and is drawn before the bitmap so
        // that it shows around the padded thumbnail.
        if (this.highlighted) {
          this.paint.setColor(this.highlightColor.getArgb());
          canvas.drawRect(this.bounds, this.paint);
        }
        if (this.clipRect != null) {
          this.paint.setColor(this.highlightColor.getArgb());
          canvas.drawRect(this.clipRect, this.paint);
        }
        // When displayRect is set, it replaces bounds for placing the bitmap only.
        Rect vRect = this.bounds;
        if (this.displayRect != null)
          vRect = this.displayRect;
        // Falls back to the DEFAULTBMP image when no NORMAL one is ready; with neither, only the
        // badges and children are drawn.
        if (this.bitmap == null)
          this.bitmap = this.imageLoader.getBitmap(
            this.index, SlideType.DEFAULTBMP);
        if (this.bitmap != null) {
          Rect vDest = new Rect(vRect.left + this.padding.left, 
                                vRect.top + this.padding.top,
                                vRect.right - this.padding.right, 
                                vRect.bottom - this.padding.bottom);
          
          // Padding larger than the rect collapses it to an empty rect: a width of 10 with 8
          // padding on each side gives -6, so nothing is drawn.
          if ((vDest.width() < 0) || (vDest.height() < 0)) {
            vDest = new Rect();
          }
          // A highlighted tile gets no shadow; the highlight fill frames it instead.
          if (!this.highlighted) {
            canvas.drawRect(vDest, this.shadowPaint);
          }
          // A null source rect scales the whole bitmap into the padded rect.
          canvas.drawBitmap(this.bitmap, null, vDest, this.paint);
        }
        
        if (this.visible) {
          if (this.indexBadge != null) {
            this.indexBadge.draw(canvas);
          }
          
          if (this.selectionBadge != null) {
            this.selectionBadge.draw(canvas);
          }
          // Children are drawn last, over this item's badges.
          for (int i = 0; i < this.children.size(); i++) {
            ((SlideItem)this.children.get(i)).draw(canvas);
          }
        }
      }
    }
  }
  
  public final void setClipRect(Rect clipRect)
  {
    this.clipRect = clipRect;
  }
  
  /**
   * Toggles only the index badge.
   */
  public final void setFrameVisible(boolean visible)
  {
    if (this.indexBadge != null)
      this.indexBadge.setVisible(visible);
  }
  
  public final void setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
  }
  
  public final void setCheckVisible(boolean visible)
  {
    this.selectionBadge.setVisible(visible);
  }
  
  public final void setChecked(boolean checked) {
    this.selectionBadge.setSelected(checked);
  }
  
  public final void setDisplayRect(Rect displayRect)
  {
    this.displayRect = displayRect;
  }
  
  public final int getIndex()
  {
    return this.index;
  }
  
  public final void setIndex(int index)
  {
    this.index = index;
  }
  
  public final void setPadding(Rect padding)
  {
    this.padding = padding;
  }
  
  public final void setVisible(boolean visible)
  {
    this.visible = visible;
  }
}
