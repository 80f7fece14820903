/*
 * Builds an Android Path for a GraphNode shape, scaled into given bounds. toPath first maps the
 * shape's stored coordinate pairs from the shape's original size into the bounds. It then walks
 * the shape's PathCommand list: each command's offset indexes into the scaled point list, and its
 * type code picks move, line, cubic, quadratic, arc or close. The path and the point list are
 * instance fields that toPath adds to and never clears.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class PathBuilder
{
    private GraphNode shape;
    private Path path;
    /**
     * Scaled coordinates stored as flat x,y pairs in the shape's order; command offsets index into
     * this list.
     */
    List<Integer> points;

    public PathBuilder(GraphNode shape)
    {
        this.shape = shape;
        path = new Path();
        points = new ArrayList<Integer>();
    }

    public final Path toPath(RectF bounds)
    {
        PathCommand[] pathData = this.shape.getChildren();
        // The original size falls back to the paint's size when the target reports zero width or
        // height.
        float originalWidth = this.shape.getTarget().getWidth();
        if (0.0F == originalWidth)
        {
            originalWidth = this.shape.getPaint().getWidth();
        }
        float originalHeight = this.shape.getTarget().getHeight();
        if (0.0F == originalHeight)
        {
            originalHeight = this.shape.getPaint().getHeight();
        }
        float actualWidth = bounds.width();
        float actualHeight = bounds.height();
        // scale the stored x/y pairs from the original size into the target bounds
        for (int index = 0; index < this.shape.getIndices().size(); index += 2)
        {
            // For example, a stored x of 50 with an original width of 200, bounds left 10 and
            // bounds width 400 gives 10 + 0.25 * 400 = 110. If the original width is still zero
            // after the fallback, every x collapses to bounds.left.
            float xValue = (0.0F == originalWidth) ? bounds.left : bounds.left +
                    (this.shape.getIndices().get(index).intValue() / (float)originalWidth) * actualWidth;
            float yValue = (0.0F == originalHeight) ? bounds.top : bounds.top +
                    (this.shape.getIndices().get(index + 1).intValue() / (float)originalHeight) * actualHeight;
            // The cast truncates the scaled values, so fractional positions are lost before
            // drawing.
            this.points.add(Integer.valueOf((int)xValue));
            this.points.add(Integer.valueOf((int)yValue));
        }
        for (int index = 0; index < pathData.length; index++)
        {
            PathCommand pathCommand = pathData[index];
            // The offset is the index of the command's first value in points. The pair just before
            // it is the previous point, which arcs use as their corner; that pair stays 0,0 when
            // the offset is below 2.
            int pointOffset = pathData[index].offset;
            int lastX = 0;
            int lastY = 0;
            if (pointOffset >= 2)
            {
                lastX = this.points.get(pointOffset - 2).intValue();
                lastY = this.points.get(pointOffset - 1).intValue();
            }
            // Each case reads consecutive values from the offset: moveTo and lineTo read one pair,
            // quadTo reads two pairs, cubicTo reads three, and the arc reads a width, a height and
            // two angles. Codes not listed here add nothing to the path.
            switch (pathCommand.type)
            {
                case 0:
                    path.lineTo(this.points.get(pointOffset).intValue(), this.points.get(pointOffset +
                            1).intValue());
                    break;
                case 32:
                    path.cubicTo(this.points.get(pointOffset).intValue(), this.points.get(pointOffset +
                            1).intValue(), this.points.get(pointOffset + 2).intValue(), this.points.
                            get(pointOffset + 3).intValue(), this.points.get(pointOffset + 4).intValue(),
                            this.points.get(pointOffset + 5).intValue());
                    break;
                case 64:
                    path.moveTo(this.points.get(pointOffset).intValue(), this.points.get(pointOffset +
                            1).intValue());
                    break;
                case 96:
                    path.close();
                    break;
                case 163:
                    // arc box starts at the previous point and spans the given width and height
                    RectF arcBounds = new RectF(lastX, lastY, lastX + this.points.get(pointOffset).
                            intValue(), lastY + this.points.get(pointOffset + 1).intValue());
                    int startAngle = this.points.get(pointOffset + 2).intValue();
                    int sweepAngle = this.points.get(pointOffset + 3).intValue();
                    // Android's arcTo draws along the oval inscribed in this box, with angles in
                    // degrees, and adds a line from the current point to the arc's start.
                    path.arcTo(arcBounds, startAngle, sweepAngle);
                    break;
                case 169:
                    path.quadTo(this.points.get(pointOffset).intValue(), this.points.get(pointOffset +
                            1).intValue(), this.points.get(pointOffset + 2).intValue(), this.points.
                            get(pointOffset + 3).intValue());
                    break;
            }
        }
        // Returns the builder's own Path object, so later calls keep extending the same object.
        return this.path;
    }
}
