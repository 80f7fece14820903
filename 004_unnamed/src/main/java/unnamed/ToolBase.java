/*
 * Routes scrolling, zooming and shape updates to the view of the InputDelegate it was built with.
 * Subclasses such as ClampedZoomTool override zoomAt to change the factor first.
 */
package unnamed;

public abstract class ToolBase {
    private InputDelegate host2;
    
    public ToolBase(InputDelegate host2) {
        this.host2 = host2;
    }
    
    public void scrollBy(float dx, float dy) {
        host2.getView().scrollToPoint(dx, dy);
    }
    
    public final SlideCanvasController getView() {
        return host2.getView();
    }

    public void zoomAt(FloatPoint location2, float factor) {
        host2.getView().zoomTo(location2, factor);
    }
    
    public final void select(Region2 data, boolean prioritize) {
        host2.getView().updateShape(data);
    }
}
