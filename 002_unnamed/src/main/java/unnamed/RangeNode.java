/*
 * A layout element that covers a range of document indices. startIndex and endIndex hold raw
 * indices, with -1 meaning unset. getStartOffset and getEndOffset turn them into positions through
 * the nearest ancestor container's owner, and give -1 when there is no container.
 */
package unnamed;

public abstract class RangeNode extends LayoutElement
{
  /**
   * A mutable static sentinel set to -1; constructors and init copy whatever value it holds at
   * that moment.
   */
  public static int noIndex;
  int startIndex;
  int endIndex;
  
  public RangeNode()
  {
    this.startIndex = RangeNode.noIndex;
    this.endIndex = RangeNode.noIndex;
  }
  
  @Override
  public void init()
  {
    super.init();
    this.startIndex = RangeNode.noIndex;
    this.endIndex = RangeNode.noIndex;
  }
  
  public int getStartOffset()
  {
    final LayoutContainer container = this.getContainer();
    return (container == null) ? -1 : LayoutDocument.getStartPosition(this.startIndex, container.owner);
  }
  
  public int getEndOffset()
  {
    final LayoutContainer container = this.getContainer();
    return (container == null) ? -1 : LayoutDocument.getEndPosition(this.endIndex, container.owner);
  }
  
  public int getStartIndex()
  {
    return this.startIndex;
  }
  
  public void setStartIndex(final int start)
  {
    this.startIndex = start;
  }
  
  public final void setEndIndex(final int end)
  {
    this.endIndex = end;
  }
  
  public final int getEndIndex()
  {
    return this.endIndex;
  }
  
  /**
   * A half-open test: the start offset is included and the end offset is excluded. Both offsets
   * are re-resolved through the container on every call.
   */
  public final boolean containsIndex(final int index)
  {
    return index >= this.getStartOffset() && index < this.getEndOffset();
  }
  
  static
  {
    RangeNode.noIndex = -1;
  }
}
