/*
 * Draws a check-mark bitmap near the top-right corner of one slide item when the badge is both
 * visible and selected. setVisible and setSelected only store flags. draw reads those flags on
 * each call, fetches the bitmap from the BitmapSource using the shared
 * ThumbnailLayout.nextPageIndex and the MULTIPLE type, and places it using the item's bounds and
 * padding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final class SelectionBadge
{
    private BitmapSource bitmapSource;

    private Bitmap mCheckBitmap;

    private SlideItem item;
    private Paint paint;

    private boolean selected = false;
    private boolean visible = false;

    public SelectionBadge(SlideItem item, BitmapSource bitmapSource)
    {
        this.item = item;
        this.bitmapSource = bitmapSource;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public final void draw(Canvas canvas) {
        if (canvas == null || !visible)
        {
            return;
        }

        if (isSelected())
        {
            // The bitmap is fetched again on every draw, so a null result from the source hides
            // the badge for that frame.
            mCheckBitmap = bitmapSource.getBitmap(ThumbnailLayout.nextPageIndex, SlideType.MULTIPLE);
        }
        else
        {
            mCheckBitmap = null;
        }

        if (mCheckBitmap == null)
        {
            return;
        }

        Rect bounds = item.bounds;

        if (mCheckBitmap != null)
        {
            Rect layout = new Rect(bounds.left + item.padding.left, bounds.top + item.padding.top,
                            bounds.right - item.padding.right, bounds.bottom - item.padding.bottom);

            Rect checkRect = new Rect();
            checkRect.left = layout.left - 2;
            checkRect.top = layout.top - 2;
            checkRect.right = checkRect.left + layout.width() + 4;

            checkRect.bottom = checkRect.top + layout.height() + 4;

            int checkWidth = mCheckBitmap.getWidth();
            int checkHeight = mCheckBitmap.getHeight();

            // Example: a padded area with left 10, right 110 and top 20 gives a checkRect from 8
            // to 112 starting at top 18. A 24-pixel-wide check then lands at left 112-24-6=82 and
            // top 24.
            int left = checkRect.right - checkWidth - 6;
            int top = checkRect.top + 6;

            canvas.drawBitmap(mCheckBitmap, left, top, paint);
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
