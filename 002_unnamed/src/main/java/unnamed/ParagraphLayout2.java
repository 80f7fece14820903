/*
 * Adapts a table-row-height element to the LineSpacing getters. Its height rule becomes a LineRule
 * and its value becomes a Long, each cached after the first non-null read.
 */
package unnamed;

public final class ParagraphLayout2 extends LineSpacing {
  static {
    FormatRegistries.registerLineSpacing();
  }

  public ParagraphLayout2(TableRowHeight source) {
    this.source = source;
    alignment = null;
    indentWidth = null;
  }

  /**
   * A missing hRule returns null and is not cached, so later calls check the source again.
   */
  @Override
  public final LineSpacing.LineRule getLineRule() {
    LineSpacing.LineRule result;
    if (alignment != null) {
      result = alignment;
    } else {
      TableRowHeight source2 = source;
      NamedValue5 source3 = source.getHRule();
      if (source3 == null) {
        result = null;
      } else {
        alignment = LineSpacing.LineRule.fromInt(source3.code);
        result = alignment;
      }
    }
    return result;
  }

  @Override
  public final Long getLineValue() {
    Long result;
    if (indentWidth != null) {
      result = indentWidth;
    } else {
      TableRowHeight source2 = source;
      LongMeasure source3 = source.getVal();
      if (source3 == null) {
        result = null;
      } else {
        indentWidth = source3.getLongValue();
        result = indentWidth;
      }
    }
    return result;
  }

  private LineSpacing.LineRule alignment;

  private Long indentWidth;

  private TableRowHeight source;
}
