/*
 * Abstract base exposing a single getter for an image source hyperlink target.
 */
package unnamed;

public abstract class ImageFillHolder
{
  public abstract HyperlinkTarget getImageSource();
}
