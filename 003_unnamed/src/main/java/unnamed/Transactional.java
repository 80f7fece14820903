package unnamed;

/**
 * Lifecycle calls begin, start, commit and reset for a transactional object.
 */
public interface Transactional {
    void commit();

    void begin();

    void reset();

    void start();
}
