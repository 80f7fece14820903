package unnamed;

/**
 * The activity that hosts a zoomable sheet view: the view's pinch and gesture controllers are
 * built with it as their owner (EvBaseViewerActivity).
 */
public interface PinchCallback {
}
