package unnamed;

/**
 * The note area of a page (pool type 8): a container below the page's text whose start items are
 * the footnote, endnote and comment items that NoteLayout stacks in it, with markers from the
 * reference positions to the notes' string offsets. Its bounds are its own rectangle within the
 * page.
 */
public final class BreakNode extends LayoutContainer
{
  @Override
  public final void fillFrom(final BoundsProvider bounds)
  {
    bounds.copyFrom(this);
  }
  
  @Override
  public final void computeBounds(final BoundsProvider bounds)
  {
    bounds.copyFrom(this);
    final LayoutContainer container = this.getContainer();
    if (container != null)
      bounds.offset(container.mMarginLeft, container.mMarginTop);
  }
  
  @Override
  public final int getType()
  {
    return 8;
  }
  
  /**
   * The start item of the given kind created for the (primary, secondary) pair: NoteLayout keeps
   * the first of the pair as the item's secondary index and the second as its primary index.
   */
  public final DrawingObject findItem(final int kind, final int primary, final int secondary)
  {
    final CircularList.Cursor2<DrawingObject> cursor = this.startItems.iterator();
    while (!cursor.isEnd())
    {
      final DrawingObject item = cursor.next();
      if (item.getKind() == kind && item.secondaryIndex == primary && item.primaryIndex == secondary)
        return item;
    }
    return null;
  }
  
  /**
   * The endnote item (kind 5) laid out for the note at the given index.
   */
  public final DrawingObject findItemByIndex(final int index)
  {
    final CircularList.Cursor2<DrawingObject> cursor = this.startItems.iterator();
    while (!cursor.isEnd())
    {
      final DrawingObject item = cursor.next();
      if (item.getKind() == 5 && item.getIndex() == index)
        return item;
    }
    return null;
  }
  
  /**
   * Records that the reference at index points at the note whose name starts at the given string
   * offset; a second call for the same index replaces the value.
   */
  public final void putMarker(final int index, final int offset)
  {
    final CircularList.Cursor2<CellIndexState> cursor = this.markers.iterator();
    while (!cursor.isEnd())
    {
      final CellIndexState marker = cursor.next();
      if (marker.startIndex == index)
      {
        marker.baseline = offset;
        return;
      }
    }
    final CellIndexState marker = ElementPools.markerPool.acquire();
    marker.startIndex = index;
    marker.baseline = offset;
    this.markers.addLast(marker);
  }
  
  public static final class Factory implements CircularList.NodeSource
  {
    @Override
    public final CircularList.ListNode getNode()
    {
      return new BreakNode();
    }
  }
}
