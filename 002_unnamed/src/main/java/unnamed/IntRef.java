package unnamed;

/**
 * Mutable int holder used as an output parameter.
 */
public final class IntRef {
  /**
   * Set by the callee; callers read it after the call.
   */
  public int value;
}
