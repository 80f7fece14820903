package unnamed;

/**
 * Abstract holder; subclasses supply the shape settings.
 */
public abstract class ShapeHolder
{
  /**
   * Returns the shape settings.
   */
  public abstract SpacingSettings getShape();
}
