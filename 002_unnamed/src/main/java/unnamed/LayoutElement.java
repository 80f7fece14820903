/*
 * The base of the layout tree: an element that is a pooled list node with a parent link and a type
 * code. Walks up the parent chain find the nearest container, the enclosing page (type 0) and the
 * root document (type 11). computeLayoutBounds and fitToContainer build page-relative bounds by
 * recursing up through containers and adding each container's offset, using rects borrowed from
 * ElementPools. layoutWithinLine then shifts the result by the page's position.
 */
package unnamed;

public abstract class LayoutElement extends CircularList.ListNode implements BoundsProvider
{
  LayoutElement parent;
  
  public void setParent(final LayoutElement parent)
  {
    this.parent = parent;
  }
  
  public final LayoutElement getParent()
  {
    return this.parent;
  }
  
  /**
   * Starts from the parent, so a container never returns itself. Returns null at the top of the
   * tree.
   */
  public final LayoutContainer getContainer()
  {
    LayoutElement currParent = this.parent;
    while (currParent != null)
    {
      if (currParent instanceof LayoutContainer)
        return (LayoutContainer)currParent;
      currParent = currParent.parent;
    }
    return null;
  }
  
  @Override
  public void dispose()
  {
    this.parent = null;
    super.dispose();
  }
  
  /**
   * Climbs to the topmost ancestor and returns it only if its type is 11; any other root gives
   * null.
   */
  public final LayoutDocument getRootBlock()
  {
    LayoutElement rootBlock = this;
    while (rootBlock.parent != null)
      rootBlock = rootBlock.parent;
    if (rootBlock.getType() == 11)
      return (LayoutDocument)rootBlock;
    return null;
  }
  
  /**
   * Unlike getContainer, this also tests the element itself, so a page returns itself.
   */
  public final PageState getPage()
  {
    LayoutElement currParent = this;
    while (currParent != null)
    {
      if (currParent.getType() == 0)
        return (PageState)currParent;
      currParent = currParent.parent;
    }
    return null;
  }
  
  public abstract int getType();
  
  @Override
  public void init()
  {
    this.parent = null;
  }
  
  public abstract void fillFrom(final BoundsProvider p0);
  
  public abstract void computeBounds(final BoundsProvider p0);
  
  /**
   * The bounds are emptied first and stay empty when there is no container. Under a page, the
   * element's own bounds are used as is. Under a nested container, they are shifted by that
   * container's page-relative left and top, which is computed recursively. For example, a
   * container at (30,40) and local bounds at (5,5) give (35,45).
   */
  public final void computeLayoutBounds(final BoundsProvider _bounds)
  {
    _bounds.setEmpty();
    final LayoutContainer container = this.getContainer();
    if (container != null)
      if (container.getType() == 0)
      {
        this.computeBounds(_bounds);
      }
      else
      {
        // A temporary rect is borrowed from the pool and returned afterwards, so no allocation is
        // made on each call.
        final FloatRect containerRect = ElementPools.obtainRect();
        container.computeLayoutBounds(containerRect);
        this.computeBounds(_bounds);
        _bounds.offset(containerRect.left, containerRect.top);
        ElementPools.recycleRect(containerRect);
      }
  }
  
  /**
   * Converts page-relative bounds into document coordinates by adding the enclosing page's left
   * and top.
   */
  public void layoutWithinLine(final BoundsProvider _bounds)
  {
    this.computeLayoutBounds(_bounds);
    final PageState line = this.getPage();
    if (line != null)
      _bounds.offset(line.getLeft(), line.getTop());
  }
  
  /**
   * Directly under a page, fillFrom is used instead of computeBounds. There is no null check, so
   * the element must have a container.
   */
  public final void fitToContainer(final BoundsProvider _bounds)
  {
    final LayoutContainer container = this.getContainer();
    if (container.getType() == 0)
    {
      this.fillFrom(_bounds);
    }
    else
    {
      final FloatRect containerRect = ElementPools.obtainRect();
      container.fitToContainer(containerRect);
      this.computeBounds(_bounds);
      _bounds.offset(containerRect.left, containerRect.top);
      ElementPools.recycleRect(containerRect);
    }
  }
}
