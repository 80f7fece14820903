package unnamed;

/**
 * Cursor over the runs of a block that keeps them split across ChildNode2 columns: it goes through
 * each column's child list in turn, as if they were one list.
 */
public final class ChildrenCursor implements CircularList.Cursor2<TextRun4>
{
  private final BlockNode block;
  private CircularList.Cursor2<ChildNode2> columnCursor;
  private CircularList.Cursor2<TextRun4> runCursor;
  
  public ChildrenCursor(final BlockNode block)
  {
    this.block = block;
    this.resetToFirst();
  }
  
  private ChildrenCursor(final ChildrenCursor other)
  {
    this.block = other.block;
    this.columnCursor = other.columnCursor.copy();
    this.runCursor = other.runCursor.copy();
  }
  
  /** From the current column on, skips columns whose run list is used up (forward). */
  private void skipForward()
  {
    while (this.runCursor.isEnd())
    {
      this.columnCursor.next();
      if (this.columnCursor.isEnd())
        return;
      this.runCursor = this.columnCursor.value().children.iterator();
    }
  }
  
  /** From the current column back, skips columns whose run list is used up (backward). */
  private void skipBackward()
  {
    while (this.runCursor.isEnd())
    {
      this.columnCursor.previous();
      if (this.columnCursor.isEnd())
        return;
      this.runCursor = this.columnCursor.value().children.iterator().resetToLast();
    }
  }
  
  @Override
  public final CircularList.Cursor2<TextRun4> resetToFirst()
  {
    this.columnCursor = this.block.getColumns().iterator();
    this.runCursor = this.columnCursor.isEnd() ? this.block.getChildren().iterator()
        : this.columnCursor.value().children.iterator();
    if (!this.columnCursor.isEnd())
      this.skipForward();
    return this;
  }
  
  @Override
  public final CircularList.Cursor2<TextRun4> resetToLast()
  {
    this.columnCursor = this.block.getColumns().iterator().resetToLast();
    this.runCursor = this.columnCursor.isEnd() ? this.block.getChildren().iterator().resetToLast()
        : this.columnCursor.value().children.iterator().resetToLast();
    if (!this.columnCursor.isEnd())
      this.skipBackward();
    return this;
  }
  
  @Override
  public final CircularList.Cursor2<TextRun4> copy()
  {
    return new ChildrenCursor(this);
  }
  
  @Override
  public final CircularList.Cursor2<TextRun4> moveTo(final TextRun4 node)
  {
    // The run's parent is the column that holds it.
    final CircularList.Cursor2<ChildNode2> columns = this.block.getColumns().iterator();
    while (!columns.isEnd())
    {
      if (columns.value() == node.getParent())
        break;
      columns.next();
    }
    this.columnCursor = columns;
    this.runCursor = columns.isEnd() ? this.block.getChildren().iterator()
        : columns.value().children.iterator();
    this.runCursor.moveTo(node);
    return this;
  }
  
  @Override
  public final boolean isEnd()
  {
    return this.runCursor.isEnd();
  }
  
  @Override
  public final TextRun4 value()
  {
    return this.runCursor.value();
  }
  
  @Override
  public final TextRun4 previous()
  {
    final TextRun4 result = this.runCursor.previous();
    if (result != null && !this.columnCursor.isEnd())
      this.skipBackward();
    return result;
  }
  
  @Override
  public final void insertBefore(final TextRun4 o)
  {
    this.runCursor.insertBefore(o);
  }
  
  @Override
  public final TextRun4 next()
  {
    final TextRun4 result = this.runCursor.next();
    if (result != null && !this.columnCursor.isEnd())
      this.skipForward();
    return result;
  }
  
  @Override
  public final TextRun4 remove()
  {
    final TextRun4 result = this.runCursor.remove();
    if (!this.columnCursor.isEnd())
      this.skipForward();
    return result;
  }
}
