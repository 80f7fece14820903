package unnamed;

/**
 * Abstract holder; subclasses supply the image data.
 */
public abstract class ImageHolder
{
  /**
   * Returns the image data.
   */
  public abstract ImageData getImage();
}
