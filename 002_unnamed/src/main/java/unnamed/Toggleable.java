package unnamed;

/**
 * Class for use when wrapping style items that can be toggled.
 */
public abstract class Toggleable {
    /**
     * Get the flag.
     *
     * @return the flag
     */
    public abstract Boolean isEnabled();
}
