/*
 * Carries a selection endpoint's document, start and end points, offset and index, all set once by
 * the constructor. The fields are package-visible, so other classes in this package can change
 * them directly.
 */
package unnamed;

import android.graphics.PointF;

public final class SelectionHandle
{

    public SelectionHandle(DocumentView document, PointF s, PointF e, int offset, int index)
    {
        this.document = document;
        start = s;
        end = e;
        this.index = index;
        this.offset = offset;
    }

    public final int getOffset()
    {
        return offset;
    }

    public final PointF getStart()
    {
        return start;
    }

    public final int getIndex()
    {
        return index;
    }

    public final float getRatio()
    {
        return ratio;
    }

    public final DocumentView getDocument()
    {
        return document;
    }

    float ratio;
    DocumentView document;
    PointF start;
    PointF end;
    int index;
    int offset;
}
