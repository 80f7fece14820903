package unnamed;

/**
 * Lightweight adapter exposing a caption text payload from a TextOutlineAlt element.
 * 
 * This class will extract and return the string contained by the
 * underlying TextOutlineAlt instance. Accessor methods do not create
 * content beyond returning the stored string.
 */
public final class AltTextValueWrapper extends CaptionTextHolder {

    private TextOutlineAlt source;

    /**
     * Construct an adapter backed by the supplied TextOutlineAlt element.
     * No eager extraction is performed; the element reference is
     * retained and the string is read on demand.
     */
    public AltTextValueWrapper(TextOutlineAlt ti) {
        super();
        source = ti;
    }

    /**
     * Return the caption text string contained by the underlying TextOutlineAlt
     * element. The method simply forwards to the underlying
     * asXml() accessor.
     */
    @Override
    public final String getCaptionText() {
        // The caption text is read from the element on every call and not cached, so later edits
        // to the element show through. A null is returned as it comes.
        TextOutlineAlt ti = source;
        return ti.asXml();
    }
}
