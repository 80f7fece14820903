/*
 * Adapts a level-override element to the TabStopSet getters, reading the source afresh on every
 * call without caching.
 */
package unnamed;

public final class ParagraphIndentSettings extends TabStopSet {
  public ParagraphIndentSettings(LvlOverride source) {
    this.source = source;
  }

  /**
   * Returns null unless both the start override and its value exist; otherwise it returns the
   * value's long form.
   */
  @Override
  public final Long getTabPosition() {
    Long result;
    result = null;
    IntegerAttributes so = source.getStartOverride();
    if (so != null) {
      RawElement soValue = so.getVal();
      if (soValue != null) {
        result = soValue.getLongValue();
      }
    }
    return result;
  }

  @Override
  public final Long getTabLeft() {
    Long result;
    RawElement source2 = source.getIlvl();
    if (source2 == null) {
      result = null;
    } else {
      result = source2.getLongValue();
    }
    return result;
  }

  /**
   * Wraps the override's level in a new ParagraphProperties2 on each call, so two calls give two
   * distinct objects.
   */
  @Override
  public final ParagraphLayout getTabAlign() {
    ParagraphLayout result;
    Level2 source2 = source.getLvl();
    if (source2 == null) {
      result = null;
    } else {
      result = new ParagraphProperties2(source2);
    }
    return result;
  }

  private LvlOverride source;
}
