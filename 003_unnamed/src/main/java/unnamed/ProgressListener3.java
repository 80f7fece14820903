package unnamed;

/**
 * Told how far a full calculation has come: the number of formulas, each one done, the end.
 */
public interface ProgressListener3 {

    void setTotal(int total);

    void increment();

    void finish();
}
