/*
 * Shows a floating copy of a list item's bitmap while it is dragged, framed by a border in the
 * item's outline colour, inside a PopupWindow centred on the list view. Position is kept as
 * offsetX and offsetY from the list view's centre. The constructor builds the bitmap and shows the
 * popup at once. A caller then starts run() on its own thread to pulse the size and calls update()
 * with drag deltas, which applies both the offset and the current size. dismiss() stops the pulse
 * loop and recycles the bitmap, so getBitmap() must be called before it.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;

import unnamed.Orientation4;
import unnamed.SlideItem;
import unnamed.ThumbnailLayout;

public final class DragPreviewPopup implements Runnable {
	private SlideItem source;
	/**
	 * Owned by this object. It is sized 2 * padding larger than the source bitmap on each axis and
	 * recycled in dismiss().
	 */
	private Bitmap previewBitmap;
	private CustomListView listView;
	private Context context;
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * screenWidth always holds the shorter display side and screenHeight the longer one, whatever
	 * the current rotation.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private ImageView imageView;
	private PopupWindow popupWindow;
	
	private int offsetX;// 偏移相对于listview的中心点
	private int offsetY;
	
	private int width;// 目前的大小
	private int height;
	
	private int count = 0; // 计数，动画停顿
	/**
	 * Cleared by dismiss() on the caller's thread and read by the run() loop on another thread, so
	 * it is volatile.
	 */
	private volatile boolean running = true;
	
	private int growStep = 3;// 动画速度
	/**
	 * Height divided by width, used by run() to keep the pulsing preview in proportion.
	 */
	private float aspectRatio;
	
	private int padding = 2; // 边框线宽度
	
	public DragPreviewPopup(SlideItem s, CustomListView l, Context c) {
		source = s;
		listView = l;
		context = c;
		Bitmap b = source.getBitmap();
		// Fills the whole enlarged bitmap with the outline colour, then draws the source inset by
		// padding, leaving a 2 px frame. A 100x75 source gives a 104x79 preview.
		previewBitmap = Bitmap.createBitmap(b.getWidth() + this.padding * 2, b.getHeight() + this.padding * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(previewBitmap);
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.right = previewBitmap.getWidth();
		rect.bottom = previewBitmap.getHeight();
		Paint p = new Paint();
		p.setColor(source.getOutlineColor().getArgb());
		canvas.drawRect(rect, p);
		canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(this.padding, this.padding, b.getWidth() + this.padding, b.getHeight() + this.padding), p);
		Rect sBounds = source.getBounds();
        bitmapWidth = previewBitmap.getWidth();
        bitmapHeight = previewBitmap.getHeight();
        aspectRatio = (bitmapHeight * 1.0f) / bitmapWidth;
        width = bitmapWidth;
        height = bitmapHeight;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.heightPixels < dm.widthPixels ? dm.heightPixels : dm.widthPixels;
        screenHeight = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
        switch (listView.getListOrientation()) {
        case HORZFR:
        case HORZ: {// 水平
            // Gravity.CENTER measures the popup offset from the list view's centre, so this is the
            // item's centre relative to that centre. With a list 1000 wide and an item at left 200
            // that is 100 wide: 200 - 500 + 50 = -250.
            offsetX = sBounds.left - listView.getWidth() / 2 + sBounds.width() / 2;
            Rect rect2 = new Rect();
			listView.getGlobalVisibleRect(rect2);
            offsetY = rect2.bottom / 2 - listView.getHeight() / 2
                    - ThumbnailLayout.marginPx / 2;
            break;
        }
        case VERT: {// 垂直				
			Rect rect2 = new Rect();
			listView.getGlobalVisibleRect(rect2);
			// Vertical lists move the preview along y from the item's top inside the visible rect,
			// and pin x to the list's column near the left of the long screen side.
			offsetY = rect2.top + sBounds.top - rect2.bottom / 2 + sBounds.height() / 2;
            offsetX = -screenHeight / 2 + listView.getWidth() / 2;
            break;
        }
        }
        imageView = new ImageView(context);
        imageView.setImageBitmap(previewBitmap);        
        popupWindow = new PopupWindow(imageView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(listView, Gravity.CENTER, offsetX, offsetY);
	}	
	
	/**
	 * 判断拖动时候出去屏幕
	 *
	 * @param offx
	 * @param offy
	 * @return
	 */
	public boolean isOutOfScreen(int offx, int offy) {
		boolean isMixin = false;
        // Adds the drag delta to the base offset and tests it against half the screen extents
        // around the centre. For a non-VERT list with screenWidth 1080, any x beyond ±540 counts
        // as out. In VERT the limits are -screenHeight/2 on x and ±screenWidth/2 on y.
        int x = offsetX + offx;
        int y = offsetY + offy;
        if (listView.getListOrientation() == Orientation4.VERT) {
            if (x < -screenHeight / 2) {
            	isMixin = true;
            }
            if (y > screenWidth / 2) {
            	isMixin = true;
            }
            if (y < -screenWidth / 2) {
            	isMixin = true;
            }
        } else {
            if (x > screenWidth / 2) {
            	isMixin = true;
            }
            if (x < -screenWidth / 2) {
            	isMixin = true;
            }
            if (y > screenHeight / 2) {
            	isMixin = true;
            }
            if (y < -screenHeight / 2) {
            	isMixin = true;
            }
        }
		return isMixin;
	}

	/**
	 * 返回bitmap的宽度
	 *
	 * @return
	 */
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	
	/**
	 * 返回bitmap的高度
	 *
	 * @return
	 */
	public int getBitmapHeight() {
		return bitmapHeight;
	}

	/**
	 * 返回当前的宽度
	 *
	 * @return
	 */
	public int getCurrentWidth() {
		return width;
	}
	
	/**
	 * 取消popubwindow
	 *
	 */
	public void dismiss() {
        // Detaches the bitmap from the view before it is recycled. Clearing running also ends the
        // run() loop, which then restores the source item.
        imageView.setImageBitmap(null);      
        popupWindow.dismiss();
        imageView = null;
        running = false;
		previewBitmap.recycle();
	}
	
    /**
     * 计算offset
     *
     * @param rect
     * @return
     */
    public int[] computeOffset(Rect rect) {
        // Recomputes the base offset for a new item rect using the constructor's formulas and
        // returns the change. If offsetX moves from -250 to -100, off[0] is 150.
        int[] off = {offsetX, offsetY};
        switch (listView.getListOrientation()) {
        case HORZFR:
        case HORZ: {// 水平
            offsetX = rect.left - listView.getWidth() / 2 + rect.width() / 2;
			Rect rect2 = new Rect();
			listView.getGlobalVisibleRect(rect2);
            offsetY = rect2.bottom / 2 - listView.getHeight() / 2
                    - ThumbnailLayout.marginPx / 2;
            break;
        }
        case VERT: {// 垂直
			Rect rect2 = new Rect();
			listView.getGlobalVisibleRect(rect2);
			offsetY = rect2.top + rect.top - rect2.bottom / 2 + rect.height() / 2;
            offsetX = -screenHeight / 2 + listView.getWidth() / 2;
            break;
        }
        }
        off[0] = offsetX - off[0];
        off[1] = offsetY - off[1];
        return off;
    }
    
    /**
     * 获取去掉边框的bitmap
     * 
     * @return
     */
    public Bitmap getBitmap() {
		// Copies the framed bitmap minus its padding frame into a new bitmap of the source's
		// original size, so this fails after dismiss() has recycled previewBitmap.
		Bitmap b = Bitmap.createBitmap(previewBitmap.getWidth() - this.padding * 2, previewBitmap.getHeight() - this.padding * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Rect rect1 = new Rect(this.padding, this.padding, previewBitmap.getWidth() - this.padding, previewBitmap.getHeight() - this.padding);
		Rect rect2 = new Rect(0, 0, b.getWidth(), b.getHeight());
		canvas.drawBitmap(previewBitmap, rect1, rect2, null);
		return b;
	}
    
	/**
	 * Changes only width and height. The popup shows the new size on the next update() call.
	 */
	public void run() {
		while (running) {// 伸缩动画
			SystemClock.sleep(180);
			// One cycle is six 180 ms ticks, with widths W, W+3, W+6, W+9, W+6, W+3, and then it
			// resets to W.
			if (count == 0) {// 初始状态
				width = bitmapWidth;
                height = bitmapHeight;
				count = 1;
			} else if (count <= 3) {// 放大
                width += growStep;
				height = (int) (aspectRatio * width);
				count++;
			} else if (count > 3) {// 缩小
				count++;
				if (count == 6) {
					count = 0;
				}
                width -= growStep;
				height = (int) (aspectRatio * width);				
			}
		}
		// Runs on the animation thread, so the list is redrawn with postInvalidate rather than
		// invalidate.
		source.setVisible(true);
		listView.postInvalidate();
	}
	
	/**
	 * A size set here lasts only until the next run() tick overwrites it.
	 */
	public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
	}
    
    public void update(int offx, int offy) {
        try {
            // Exceptions from PopupWindow.update are printed and swallowed, so a failed move
            // leaves the popup where it was.
            popupWindow.update(offsetX + offx, offsetY + offy, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
                
    }	
}
