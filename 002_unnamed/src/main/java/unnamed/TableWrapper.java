/*
 * Adapts a marker element to LegacyStyle. getIndentRight returns its id as a Long, or null, and
 * getName2 returns its value; both are read again on each call.
 */
package unnamed;

public final class TableWrapper extends LegacyStyle {
  public TableWrapper(MarkerBase source) {
    this.source = source;
  }

  @Override
  public final Long getIndentRight() {
    Long result;
    RawElement source2 = source.getId();
    if (source2 == null) {
      result = null;
    } else {
      result = source2.getLongValue();
    }
    return result;
  }

  @Override
  public final String getName2() {
    String result;
    result = source.getValue();
    return result;
  }

  private MarkerBase source;
}
