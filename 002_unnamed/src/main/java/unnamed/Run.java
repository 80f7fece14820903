/*
 * Adds steps to the next and previous runs, used to walk runs in both directions.
 */
package unnamed;

public interface Run extends RunCollection.RunCursor {

    Run next3();

    Run previous();

    @Deprecated
    boolean isLastRun();

    @Deprecated
    int getLength();

} // Run
