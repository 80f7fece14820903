package unnamed;

/**
 * A group of containers from the source document.
 */
public abstract class ContainerList implements Styled {
    /**
     * Get the textstream.
     *
     * @return the textstream
     */
    @Deprecated
    public abstract String getLegacyText();

    /**
     * Get the containers.
     *
     * @return the containers
     */
    public abstract Styled[] getContainers();
}
