package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A small Badge that gets appended on a SlideItem drawing info 
 * about where the Slide lives in the Presentation.
 */
final class IndexBadge
{   
    /**
     * The SlideItem for this Badge to live on.
     */
    private SlideItem item;

    /**
     * The Paint for the plain SliceItem.
     */
    private Paint plainPaint;
    
    /**
     * The border color for un-highlighted badge.
     */
    private Color2 plainBorderColor;
    
    /**
     * The text color for un-highlighted badge.
     */
    private Color2 plainTextColor;
    
    /**
     * The background color for un-highlighted badge.
     */
    private Color2 plainBackgroundColor;
    
    /**
     * The Paint for the highlighted SliceItem.
     */
    private Paint highlightPaint;
    
    /**
     * The background color for the highlighted badge.
     */
    private Color2 highlightBackgroundColor;
    
    /**
     * The border color for the highlighted badge.
     */
    private Color2 highlightBorderColor;
    
    /**
     * The text color for the highlighted badge.
     */
    private Color2 highlightTextColor;
    
    /**
     * The bounding rectangle for the badge background and border.
     */
    private RectF badgeBounds;

    /**
     * The actual Point to draw the text at.
     */
    private Point textOrigin;
    
    /**
     * The text to draw.  This is a number representing where the item
     * is in the presentation.
     */
    private String indexText;

    /**
     * Whether this IndexBadge is visible.
     */
    private boolean visible = true;

    /**
     * Constructs a new IndexBadge with the given SlideItem.
     * 
     * @param item The SlideItem that this IndexBadge should be attached to.
     */
    public IndexBadge(SlideItem item)
    {
        this.item = item;
        plainPaint = new Paint();
        plainPaint.setAntiAlias(true);
        plainBorderColor = new Color2(-9931634);
        // Text and border of the plain badge share one color.
        plainTextColor = plainBorderColor;
        plainBackgroundColor = Color2.white();

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightBackgroundColor = new Color2(-1292908727);
        highlightBorderColor = new Color2(-2261480);
        highlightTextColor = Color2.white();
    }

    /**
     * Measures the text to draw in the bounding box of the associated item. 
     * 
     * @param label The text to measure.
     * @param paint The Paint object used to draw the text.
     * @return The point where the text should be drawn at.
     */
    private Point measureLabel(String label, Paint paint)
    {
        Rect bounds;
        // The display rect takes precedence, so the badge follows items shifted by a slide-out.
        if(item.getDisplayRect() == null)
        {
            bounds = item.getBounds();
        } else {
            bounds = item.getDisplayRect();
        }

        float[] widths = new float[label.length()];
        paint.getTextWidths(label, widths);

        // Starting at 2 leaves one pixel each side of the text; textStart adds the left one.
        float bW = 2;
        for (int i = 0; i < widths.length; ++i)
        {
            bW += widths[i];
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        float bH = fm.descent - fm.ascent;

        badgeBounds = new RectF();

        // The badge is at least square. A one-digit label 10 wide and 14 high gets a width of 14,
        // while a label 20 wide stays 20.
        float maxDim = bW;
        if(bH > bW)
        {
            maxDim = bH;
        }
        badgeBounds.left = bounds.left + (bounds.width()/2) - (maxDim / 2);
        // The badge top sits one and a half text heights below the item's centre.
        badgeBounds.top = bounds.top + (bounds.height()/2) + (3*bH)/2;
        badgeBounds.bottom = badgeBounds.top + bH;

        badgeBounds.right = badgeBounds.left + maxDim;
        float textStart = badgeBounds.left + 1 + (badgeBounds.width() - bW)/2;
        // The baseline is a fixed 4 pixels above the badge bottom, whatever the font descent.
        float textBase = badgeBounds.bottom - 4;
        return new Point((int)textStart, (int)textBase);
    }

    /**
     * Draws the label. 
     */
    public void draw(Canvas canvas)
    {
        // Nothing is drawn for a null canvas or a hidden badge.
        if (canvas == null || !visible)
        {
            return;
        }

        // The index is 0-based and shown 1-based, so index 0 displays as "1".
        indexText = "" + (item.getIndex() + 1);
        if (item.isHighlighted())
        {
            // Text size is a fifth of the item's bounds height, for example 24 for 120, using
            // integer division.
            highlightPaint.setTextSize(item.getBounds().height()/5);
            textOrigin = measureLabel(indexText, highlightPaint);

            // The order is fill, then border, then text, so the text lands on top. The style must
            // return to FILL before text because the border leaves it at STROKE.
            if (highlightBackgroundColor != null)
            {
                highlightPaint.setColor(highlightBackgroundColor.getArgb());
                highlightPaint.setStyle(Paint.Style.FILL);			
                canvas.drawRect(badgeBounds, highlightPaint);
            }
            if (highlightBorderColor != null)
            {
                highlightPaint.setColor(highlightBorderColor.getArgb());
                highlightPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(badgeBounds, highlightPaint);
            }

            if (highlightTextColor != null)
            {
                highlightPaint.setStyle(Paint.Style.FILL);
                highlightPaint.setColor(highlightTextColor.getArgb());
                canvas.drawText(indexText, textOrigin.x, textOrigin.y, highlightPaint);
            }

        } else {
            plainPaint.setTextSize(item.getBounds().height()/5);
            textOrigin = measureLabel(indexText, plainPaint);

            if (plainBackgroundColor != null)
            {
                plainPaint.setColor(plainBackgroundColor.getArgb());
                plainPaint.setStyle(Paint.Style.FILL);          
                canvas.drawRect(badgeBounds, plainPaint);
            }
            if (plainBorderColor != null)
            {
                plainPaint.setColor(plainBorderColor.getArgb());
                plainPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(badgeBounds, plainPaint);
            }

            if (plainTextColor != null)
            {
                plainPaint.setStyle(Paint.Style.FILL);
                plainPaint.setColor(plainTextColor.getArgb());
                canvas.drawText(indexText, textOrigin.x, textOrigin.y, plainPaint);
            }
        }
    }

    /**
     * Sets whether this IndexBadge should be drawn for the associated SlideItem.
     * 
     * @param visible Whether this IndexBadge should be drawn for the associated SlideItem.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

}
