/*
 * Measures the focused shape's bounds on the slide and maps them to pixels through the
 * presentation controller's metrics. The PointF variant keeps only the top-left corner.
 */
package unnamed;

import android.graphics.PointF;

import cn.norvavio.moffice.presentation.Presentation;

public final class PresentationUtils
{

    public static FloatRectangle getSlideCoordinates(Presentation p)
    {
        SlideCanvasController controller = p.getPresentationController();
        Frame focusShape = controller.getFocusShape();
        FloatRectangle viewOnSlide = new FloatRectangle();
        FloatRectangle focusRect = focusShape.measureInto(viewOnSlide);
        return controller.getMetrics().mapRectToPixel(focusRect);
    }
    public static PointF getSlideCoordinatesF(Presentation p) {
        FloatRectangle rect = getSlideCoordinates(p);
        // The width and height of the pixel rectangle are dropped.
        return new PointF(rect.getLeft(), rect.getTop());
    }

}
