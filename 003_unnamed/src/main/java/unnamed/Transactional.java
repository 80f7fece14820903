package unnamed;

/**
 * A transaction of changes: start opens it, commit keeps its changes as one undo step, begin
 * cancels it (undoing what it changed), reset forgets all steps.
 */
public interface Transactional {
    void commit();

    void begin();

    void reset();

    void start();
}
