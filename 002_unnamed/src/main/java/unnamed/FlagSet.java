package unnamed;

/**
 * Represents a set of optional boolean flags.
 *
 */
public abstract class FlagSet {

    /**
     * Each flag is a Boolean, so null (not given) is possible besides true and false.
     */
    public abstract Boolean getLocked();
    public abstract Boolean getSelected();
    public abstract Boolean getVisible();
    public abstract Boolean getRotated();
    public abstract Boolean getFlipped();
    public abstract Boolean getHidden();
}
