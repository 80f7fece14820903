package unnamed;

/**
 * Effect step of the page layout flow.
 */
public final class TextFlowStep extends EffectProcessor {

  /**
   * Adds no behavior; all effect handling comes from EffectProcessor.
   */
  public TextFlowStep(LayoutCoordinator layouter) {
    super(layouter);
  }
}
