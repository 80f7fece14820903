package unnamed;

/**
 * The laid-out result of one field: the field and the range its result takes, both ends
 * inclusive. An evaluated field (second flag) has its result string in the layout's own text
 * buffer, at offsets from 1073741824 on; otherwise the range lies in the document text, or is
 * absent when the field shows nothing.
 */
public final class RangeState
{
  public FieldLayer.FieldRange field;
  private Span range;
  private int flags;
  
  public RangeState()
  {
    this.field = null;
    this.range = null;
    this.flags = 0;
  }
  
  public RangeState(final FieldLayer.FieldRange field)
  {
    this();
    this.field = field;
  }
  
  /** Bit 0: the field is laid out as its begin mark only. */
  public final boolean isFirstFlag()
  {
    return BitFields.getFlag(this.flags, 0);
  }
  
  /** Bit 1: the field was evaluated and its result string stands in the layout's buffer. */
  public final boolean isSecondFlag()
  {
    return BitFields.getFlag(this.flags, 1);
  }
  
  public final void setSecondFlag(final boolean value)
  {
    this.flags = BitFields.setFlag(this.flags, 1, value);
  }
  
  public final boolean hasRange()
  {
    return this.range != null;
  }
  
  /** The result range, both ends inclusive; null when there is none. */
  public final Span getRange()
  {
    return this.range;
  }
  
  public final void setRange(final int start, final int end)
  {
    this.range = new Span(start, end);
  }
  
  /** Takes [start, end) as the inclusive range start..end - 1. */
  public final void setExclusiveRange(final int start, final int end)
  {
    this.setRange(start, end - 1);
  }
  
  /** A copy of range, or no range for null. */
  public final void copyRange(final Span range)
  {
    this.range = range == null ? null : new Span(range);
  }
}
