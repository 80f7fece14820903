/*
 * Marks whether a transition is still playing or has finished.
 */
package unnamed;

public enum TransitionState {
    PLAYING,
    DONE
}
