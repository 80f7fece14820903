/*
 * Collects the rectangles of a highlighted range in order, together with a bounding box and the
 * metrics of the paragraph's first line. setBounds stores the box exactly as given; it is not
 * computed from the rectangles.
 */
package unnamed;

import java.util.ArrayList;

public final class HighlightPath
{
    private ArrayList<BoundsRect> rects = new ArrayList<BoundsRect>();

    private float top = 0f;
    private float left = 0f;
    private float right = 0f;
    private float bottom = 0f;

    /** Text height and space before of the paragraph's first line. */
    private float lineHeight = 0f;
    private float spaceBefore = 0f;

    private BoundsRect rectAt(int index)
    {
        return rects.get(index);
    }

    /**
     * Throws IndexOutOfBoundsException from ArrayList.get when no rectangle has been added;
     * getLast does the same.
     */
    public final BoundsRect getFirst()
    {
        return rectAt(0);
    }

    public final BoundsRect getLast()
    {
        return rectAt(rects.size() - 1);
    }

    public final float getLeft()
    {
        return left;
    }

    public final float getTop()
    {
        return top;
    }

    public final float getRight()
    {
        return right;
    }

    public final float getBottom()
    {
        return bottom;
    }

    /**
     * Inserts at the given position and shifts later rectangles one place up, so the index must
     * lie between 0 and the current count.
     */
    public final void add(int index, BoundsRect rect)
    {
        rects.add(index, rect);
    }

    public final void add(BoundsRect rect)
    {
        rects.add(rect);
    }

    public final void setBounds(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float getLineHeight()
    {
        return lineHeight;
    }

    public final float getSpaceBefore()
    {
        return spaceBefore;
    }

    public final void setLineMetrics(float lineHeight, float spaceBefore)
    {
        this.lineHeight = lineHeight;
        this.spaceBefore = spaceBefore;
    }
}
