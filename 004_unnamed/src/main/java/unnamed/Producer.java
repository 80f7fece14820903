package unnamed;

/**
 * Abstract source of a value; subclasses decide what produce returns.
 */
public abstract class Producer {

    /**
     * Implemented by subclasses to produce their value.
     *
     * @return the produced object
     */
    public abstract Object produce();
}
