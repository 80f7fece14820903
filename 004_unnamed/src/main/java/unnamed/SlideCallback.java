package unnamed;

/**
 * Receives a slide wrapper frame together with the slide frame taken from its formatted slide.
 */
public interface SlideCallback {
    void attachSlideFrame(SlideShapeNode slide, SlideBase slideFrame);
}
