/*
 * Holds red, green, blue, alpha and a position, all set only by the constructors; the
 * four-argument form sets alpha to 255.
 */
package unnamed;

/**
 * 色标
 *
 */
public final class ColorStop2
{

    private int red;
    private int green;
    private int blue;
    private int position;
    private int alpha;


    public ColorStop2(int red, int green, int blue, int position)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.position = position;
        this.alpha = 255;
    }

    /**
     * Here alpha is the second parameter, between red and green.
     */
    public ColorStop2(int red, int alpha, int green, int blue, int position)
    {
        this.red = red;
        this.alpha = alpha;
        this.green = green;
        this.blue = blue;
        this.position = position;
    }
}
