/*
 * A layout element that owns other elements. It holds child nodes, start and end drawing-object
 * lists, cell-index markers, four margins, a flags word and the owning DocumentView. The
 * document's offsets are resolved through that owner. init and dispose manage the lists
 * differently: init returns their contents to ElementPools so the container can be reused from a
 * pool, while dispose disposes the lists and nulls them.
 */
package unnamed;

public abstract class LayoutContainer extends ChildNode
{
  /**
   * Flag position 0 is read and written through BitFields by isFlagged and setFlagged. setFlags
   * replaces the whole word.
   */
  int flags;
  DocumentView owner;
  float mMarginTop;
  float mMarginLeft;
  float mMarginBottom;
  float mMarginRight;
  CircularList<ChildNode> children;
  CircularList<DrawingObject> startItems;
  CircularList<DrawingObject> endItems;
  /**
   * Recycled in bulk through markerPool rather than element by element.
   */
  CircularList<CellIndexState> markers;
  static final int flagMask;
  
  public LayoutContainer()
  {
    this.flags = 0;
    this.owner = null;
    this.mMarginTop = 0.0f;
    this.mMarginLeft = 0.0f;
    this.mMarginBottom = 0.0f;
    this.mMarginRight = 0.0f;
    this.children = new CircularList<ChildNode>();
    this.startItems = new CircularList<DrawingObject>();
    this.endItems = new CircularList<DrawingObject>();
    this.markers = new CircularList<CellIndexState>();
  }
  
  /**
   * Uses this container's own owner directly, unlike RangeNode, which looks for an ancestor
   * container.
   */
  @Override
  public final int getStartOffset()
  {
    return LayoutDocument.getStartPosition(this.startIndex, this.owner);
  }
  
  @Override
  public final int getEndOffset()
  {
    return LayoutDocument.getEndPosition(this.endIndex, this.owner);
  }
  
  public final void setFlagged(final boolean isFlagged)
  {
    this.flags = BitFields.setFlag(this.flags, 0, isFlagged);
  }
  
  public final boolean isFlagged()
  {
    return BitFields.getFlag(this.flags, 0);
  }
  
  /**
   * After this call every list field is null, so the container cannot be reinitialized or queried.
   * Pooled reuse goes through init instead.
   */
  @Override
  public void dispose()
  {
    this.owner = null;
    if (this.children != null)
    {
      this.children.dispose();
      this.children = null;
    }
    if (this.startItems != null)
    {
      this.startItems.dispose();
      this.startItems = null;
    }
    if (this.endItems != null)
    {
      this.endItems.dispose();
      this.endItems = null;
    }
    if (this.markers != null)
    {
      this.markers.dispose();
      this.markers = null;
    }
    super.dispose();
  }
  
  /**
   * Before the container is reused, any remaining children and items are recycled into
   * ElementPools, so they are not leaked or shared. The lists themselves are kept and only
   * emptied.
   */
  @Override
  public void init()
  {
    super.init();
    this.owner = null;
    this.mMarginLeft = 0.0f;
    this.mMarginTop = 0.0f;
    this.mMarginRight = 0.0f;
    this.mMarginBottom = 0.0f;
    this.flags = 0;
    if (!this.children.isEmpty())
      ElementPools.recycleList(this.children);
    if (!this.startItems.isEmpty())
      ElementPools.recycleList(this.startItems);
    if (!this.endItems.isEmpty())
      ElementPools.recycleList(this.endItems);
    if (!this.markers.isEmpty())
      ElementPools.recycleMarkerList(this.markers);
  }
  
  public final void setMargin(final float top, final float left, final float bottom, final float right)
  {
    this.mMarginTop = top;
    this.mMarginLeft = left;
    this.mMarginBottom = bottom;
    this.mMarginRight = right;
  }
  
  /**
   * Inner size after margins. For example, width 100 with left margin 10 and right margin 5 gives
   * 85. The result can be negative if the margins exceed the size.
   */
  public final float getContentWidth()
  {
    return this.width() - this.mMarginLeft - this.mMarginRight;
  }
  
  public final float getContentHeight()
  {
    return this.height() - this.mMarginTop - this.mMarginBottom;
  }
  
  public final float getMarginBottom()
  {
    return this.mMarginBottom;
  }
  
  public final float getMarginLeft()
  {
    return this.mMarginLeft;
  }
  
  public final float getMarginRight()
  {
    return this.mMarginRight;
  }
  
  public final float getMarginTop()
  {
    return this.mMarginTop;
  }
  
  public final int getFlags()
  {
    return this.flags;
  }
  
  /**
   * A linear scan that returns the first start item whose index matches, or null. findEndItem does
   * the same over endItems.
   */
  public final DrawingObject findStartItem(final int index)
  {
    final CircularList.Cursor2<DrawingObject> iterator = this.startItems.iterator();
    while (!iterator.isEnd())
    {
      final DrawingObject item = iterator.next();
      if (item.getIndex() == index)
        return item;
    }
    return null;
  }
  
  public final DrawingObject findEndItem(final int index)
  {
    final CircularList.Cursor2<DrawingObject> iterator = this.endItems.iterator();
    while (!iterator.isEnd())
    {
      final DrawingObject item = iterator.next();
      if (item.getIndex() == index)
        return item;
    }
    return null;
  }
  
  /**
   * Matches only items that report isWrapTopBottom, so another item with the same index is
   * skipped.
   */
  public final DrawingObject findActiveStartItem(final int index)
  {
    final CircularList.Cursor2<DrawingObject> iterator = this.startItems.iterator();
    while (!iterator.isEnd())
    {
      final DrawingObject item = iterator.next();
      if (item.isWrapTopBottom() && item.getIndex() == index)
        return item;
    }
    return null;
  }
  
  /**
   * Only locked start items count. Each one's primaryIndex is resolved to a document position
   * through the owner and compared inclusively, so a position equal to index returns true.
   */
  public final boolean hasStartItemBeyond(final int index)
  {
    final CircularList.Cursor2<DrawingObject> iterator = this.startItems.iterator();
    while (!iterator.isEnd())
    {
      final DrawingObject item = iterator.next();
      if (!item.isLocked())
        continue;
      final int startOffset = LayoutDocument.getStartPosition(item.primaryIndex, this.owner);
      if (startOffset >= index)
        return true;
    }
    return false;
  }
  
  /**
   * A hidden key is searched among end items and any other key among start items. Items match by
   * reference identity of their active paint, not by equality.
   */
  public final DrawingObject findItemByKey(final Item _key)
  {
    if (_key.isHidden())
    {
      final CircularList.Cursor2<DrawingObject> cursor = this.endItems.iterator();
      while (!cursor.isEnd())
      {
        final DrawingObject item = cursor.next();
        if (item.getActivePaint() == _key)
          return item;
      }
    }
    else
    {
      final CircularList.Cursor2<DrawingObject> cursor = this.startItems.iterator();
      while (!cursor.isEnd())
      {
        final DrawingObject item = cursor.next();
        if (item.getActivePaint() == _key)
          return item;
      }
    }
    return null;
  }
  
  public final boolean hasChildren()
  {
    return !this.children.isEmpty();
  }
  
  public final boolean hasStartItems()
  {
    return !this.startItems.isEmpty();
  }
  
  /**
   * True as soon as one start item is locked. An empty list gives false.
   */
  public final boolean hasActiveStartItem()
  {
    final CircularList.Cursor2<DrawingObject> cursor = this.startItems.iterator();
    while (!cursor.isEnd())
    {
      final DrawingObject item = cursor.next();
      if (item.isLocked())
        return true;
    }
    return false;
  }
  
  public final boolean hasEndItems()
  {
    return !this.endItems.isEmpty();
  }
  
  /**
   * Appends the item and sets this container as its parent, so getContainer from the item resolves
   * here. addEndItem does the same for the end list.
   */
  public final void addStartItem(final DrawingObject _item)
  {
    this.startItems.addLast(_item);
    _item.setParent(this);
  }
  
  public final void addEndItem(final DrawingObject _item)
  {
    this.endItems.addLast(_item);
    _item.setParent(this);
  }
  
  final CircularList<CellIndexState> getMarkers()
  {
    return this.markers;
  }
  
  public final CircularList<ChildNode> getChildren()
  {
    return this.children;
  }
  
  public final CircularList<DrawingObject> getStartItems()
  {
    return this.startItems;
  }
  
  public final CircularList<DrawingObject> getEndItems()
  {
    return this.endItems;
  }
  
  public final DocumentView getOwner()
  {
    return this.owner;
  }
  
  public final void setOwner(final DocumentView _owner)
  {
    this.owner = _owner;
  }
  
  public final void setMarginTop(final float top)
  {
    this.mMarginTop = top;
  }
  
  public final void setMarginBottom(final float bottom)
  {
    this.mMarginBottom = bottom;
  }
  
  public final void setFlags(final int flags)
  {
    this.flags = flags;
  }
  
  static
  {
    flagMask = BitFields.pack(1, 3);
  }
}
