/*
 * Maps the tab-stop value under key 201 to a line-height rule at the start of the step. Values
 * other than the five listed leave the rule unchanged.
 */
package unnamed;

/** Index handler in the layout flow. */
public final class JustifyStep extends EffectProcessor {
  public JustifyStep(LayoutCoordinator layouter) {
    super(layouter);
  }

  @Override
  protected final void onStart() {
    super.onStart();
    if (env.tabStops.contains(201) ||
        env.tabStops.contains(202) ||
        env.tabStops.contains(200)) {
      // Any of keys 200, 201 or 202 opens this branch, but only key 201 is read, with 0 as the
      // fallback argument.
      switch (env.tabStops.getInt(201, 0)) {
        case -16:
        case -8:
          env.lineHeightRule = 2;
          break;
                  
        case -12:
        case 0:
          env.lineHeightRule = 0;
          break;
                  
        case -4:
          env.lineHeightRule = 1;
          break;
      }
    }
  }
}
