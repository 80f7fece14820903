/*
 * Adapts a line-spacing element to the DroppedCap getters and caches both answers after first use.
 */
package unnamed;

public final class ListLevelSettings extends DroppedCap {
  public ListLevelSettings(LineSpacingProperty source) {
    this.source = source;
    enabledValue = null;
    startValue = null;
  }

  /**
   * Returns true exactly when the source has an auto-spacing value. Both outcomes are cached, so
   * the source is read only once.
   */
  @Override
  public final boolean isDropped() {
    boolean result;
    if (enabledValue != null) {
      result = enabledValue;
    } else {
      LineSpacingProperty source2 = source;
      if (source.getAutoSpacing() == null) {
        enabledValue = Boolean.valueOf(false);
      } else {
        enabledValue = Boolean.valueOf(true);
      }
      result = enabledValue;
    }
    return result;
  }

  @Override
  public final Integer getDropLines() {
    Integer result;
    if (startValue != null) {
      result = startValue;
    } else {
      LineSpacingProperty source2 = source;
      // A null integer is stored as null and is therefore read again on later calls.
      startValue = source.getInteger();
      result = startValue;
    }
    return result;
  }

  private Boolean enabledValue;

  private Integer startValue;

  private LineSpacingProperty source;
}
