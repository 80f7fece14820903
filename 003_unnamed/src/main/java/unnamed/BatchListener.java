/*
 * Callback contract for the four notifications that BatchNotifier delivers to each registered
 * listener.
 */
package unnamed;

public interface BatchListener {
    void onBatchCommit();

    void onBatchEnd();

    void onBatchFinish();

    void onBatchStart();
}
