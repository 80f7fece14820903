package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that renders a full-rect solid color.
 * Used as a color swatch (CheckBlockView base).
 */
public class BlockView extends TextView {
    private int color;
    private Paint paint;

    public BlockView(Context context) {
        this(context, null);
    }

    public BlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 is opaque white as an ARGB int, and it stays the color until setColor is called.
        this.color = -1;
        this.paint = new Paint();
        this.paint.setColor(this.color);
    }

    public final int getColor() {
        return this.color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn before super.onDraw so any text is painted over the swatch.
        canvas.drawRect(
                getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(),
                this.paint);
        super.onDraw(canvas);
    }

    /**
     * Set the fill color.
     * Color 0 is kept as 0 but drawn as white; any other color is made opaque.
     */
    public void setColor(int c) {
        if (c == 0) {
            this.color = c;
            this.paint.setColor(-1);
        } else {
            // Forcing the alpha byte makes the color opaque: 0x00FF0000 becomes 0xFFFF0000.
            // getColor returns the forced value.
            this.color = c | 0xff000000;
            this.paint.setColor(this.color);
        }
        invalidate();
    }
}
