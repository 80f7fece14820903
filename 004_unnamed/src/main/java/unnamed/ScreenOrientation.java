/*
 * Two screen orientations; the slide canvas lays root slides out by them.
 */
package unnamed;

public enum ScreenOrientation {
    PORTRAIT, LANDSCAPE;
}
