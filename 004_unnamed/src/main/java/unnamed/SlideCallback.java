package unnamed;

/**
 * Receives a notes slide together with the event dispatcher taken from a formatted slide.
 */
public interface SlideCallback {
    void call(SlideShapeNode slide, EventDispatcher dispatcher);
}
