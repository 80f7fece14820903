/*
 * Line builder that creates its float helper once as a NestedLayoutContext and later only
 * re-points it, and marks a status open and splitting before the base class places a float.
 */
package unnamed;

/**
 Builder layout handler that called on line segment created. */
public final class LineLayoutSink extends LineBuilder
{
  public LineLayoutSink(TaskFields endCache, PropertyResolver styleCache) {
    super(endCache, styleCache);
  }

  @Override
  protected final void addFloat(TaskState2 status) {
    if (floatHelper == null) {
      floatHelper = new NestedLayoutContext(status);
    } else {
      floatHelper.setContext(status);
    }
  }

  @Override
  protected final void placeFloat(TaskState2 status) {
    status.isOpen = true;
    status.isSplitting = true;
    super.placeFloat(status);
  }
}
