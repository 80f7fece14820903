package unnamed;

/**
 * The size of an inline picture of a Word binary document, from its PICF: the intended width and
 * height in twips and the horizontal and vertical scale in thousandths.
 */
public final class PictureInfo
{
    public int widthTwips;
    public int heightTwips;
    public int scaleX;
    public int scaleY;
}
