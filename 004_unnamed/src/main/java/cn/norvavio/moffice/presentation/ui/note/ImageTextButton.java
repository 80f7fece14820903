/*
 * An ImageButton that can paint a bitmap centered in a size set through setWh, beneath the
 * button's own image content.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageTextButton extends ImageButton {
    /**
     * Only the one-argument constructor decodes this bitmap. With the XML constructor it stays
     * null and onDraw adds nothing.
     */
    private Bitmap centerBitmap = null;
    private int height;
    private int width;

    public ImageTextButton(Context context) {
        super(context);
        this.centerBitmap = BitmapFactory.decodeResource(getResources(), 2130838241);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(2130838251);
    }

    @Override // android.widget.ImageView, android.view.View
    protected void onDraw(Canvas canvas) {
        if (this.centerBitmap != null) {
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = this.centerBitmap.getWidth();
            src.bottom = this.centerBitmap.getHeight();
            // Centering uses the setWh size, not the view's measured size. For example, width 100
            // and bitmap width 40 give a left of 30. Without a setWh call both sizes are zero,
            // which gives a negative offset.
            int bmpLeft = (this.width - this.centerBitmap.getWidth()) >> 1;
            int bmpTop = (this.height - this.centerBitmap.getHeight()) >> 1;
            Rect dst = new Rect(bmpLeft, bmpTop, this.centerBitmap.getWidth() + bmpLeft, this.centerBitmap.getHeight() + bmpTop);
            canvas.drawBitmap(this.centerBitmap, src, dst, new Paint());
        }
        // The superclass draws after the bitmap, so the image content paints on top of it.
        super.onDraw(canvas);
    }

    /**
     * Stores the size only and does not invalidate, so the new centering appears at the next
     * redraw.
     */
    public void setWh(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
