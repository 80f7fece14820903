package unnamed;

/**
 * Lightweight adapter exposing a text payload from a TextOutlineEffect element.
 * 
 * This class will extract and return the string contained by the
 * underlying TextOutlineEffect instance. Accessor methods do not create
 * content beyond returning the stored string.
 */
public final class TextValueWrapper extends TextValueHolder {

    private TextOutlineEffect source;

    /**
     * Construct an adapter backed by the supplied TextOutlineEffect element.
     * No eager extraction is performed; the element reference is
     * retained and the string is read on demand.
     */
    public TextValueWrapper(TextOutlineEffect ti) {
        super();
        source = ti;
    }

    /**
     * Return the text string contained by the underlying TextOutlineEffect
     * element. The method simply forwards to the underlying
     * asXml() accessor.
     */
    @Override
    public final String getTextValue() {
        // The text is read from the element on every call and not cached, so later edits to the
        // element show through. A null is returned as it comes.
        TextOutlineEffect ti = source;
        return ti.asXml();
    }
}
