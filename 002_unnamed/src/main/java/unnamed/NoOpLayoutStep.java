/*
 * Line layouter that never places floats, since tryPlaceFloats always returns false.
 */
package unnamed;

/**
 Line step used by PageLayoutContext. */
public final class NoOpLayoutStep extends LineLayouter {
  public NoOpLayoutStep(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override()
  protected final boolean tryPlaceFloats() {
    return false;
  }
}
