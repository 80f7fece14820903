/*
 * Reports whether playback is running and the current slide index.
 */
package unnamed;

public interface SlideState {
    public boolean isPlaying();

    public int getSlideIndex();
}
