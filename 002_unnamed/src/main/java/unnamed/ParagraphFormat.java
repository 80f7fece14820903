package unnamed;

/**
 * Representation of the records attached to a paragraph format.
 */
public abstract class ParagraphFormat {
    /**
     * Get the list of attached borders.
     *
     * @return the borders
     */
    public abstract ValueAcceptor getBorders();

    /**
     * Get the attached background shading.
     *
     * @return the shading record
     */
    public abstract NameMatcher getShading();

    /**
     * Get the attached frame.
     *
     * @return the frame record
     */
    public abstract KeyMatcher getFrame();

    /**
     * Get the list of flow controls.
     *
     * @return the list
     */
    public abstract LabelAcceptor getTextFlow();
}
