package unnamed;

/**
 * A group of related elements.
 */
public abstract class Container2 implements Styled {
    /**
     * Get the children.
     *
     * @return the children
     */
    public abstract Styled[] getChildren();

    /**
     * Get the textstream.
     *
     * @return the textstream
     */
    @Deprecated
    public abstract String getLegacyText();

    /**
     * Check whether this container leads to a pagebreak.
     *
     * @return whether this container leads to a pagebreak
     */
    public abstract Boolean isPageBreak();
}
