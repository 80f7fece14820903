/*
 * Exposes a shape's image-related settings as abstract getters: hidden, underline, italic, strike
 * and caps flags, a color and a string.
 */
package unnamed;

/**
 * Represents the image properties of a shape.
 *
 */
public abstract class ImageProperties {

    public abstract Boolean getHidden();
    public abstract TextStyle3 getColor();
    public abstract Boolean getUnderline();
    public abstract Boolean getItalic();
    public abstract Boolean getStrike();
    public abstract Boolean getCaps();
    public abstract String getString();
}
