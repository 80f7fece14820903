package unnamed;

/**
 * Finds the laid-out line (BlockNode) that holds a text offset of a story: it walks the pages that
 * are laid out, and within a container its lines, the cells of its table rows, the containers of
 * anchored rows, and a page's pinned header and footer shapes, keeping to containers of the story.
 */
public final class ItemLocator
{
  private ItemLocator()
  {
  }
  
  /**
   * The line of story view holding offset, or null when no laid-out page shows it.
   */
  public static BlockNode locate(final LayoutDocument document, final DocumentView view, final int offset)
  {
    final CircularList.Cursor2<PageState> pages = document.getPages().iterator();
    while (!pages.isEnd())
    {
      final PageState page = pages.next();
      // Pages whose content was released, or that wait for layout, hold no lines.
      if (page.isFirstPage() || page.isFlagged())
        continue;
      BlockNode line = locateIn(page, view, offset);
      if (line == null && page.leftShape != null)
        line = locateIn(page.leftShape, view, offset);
      if (line == null && page.rightShape != null)
        line = locateIn(page.rightShape, view, offset);
      if (line != null)
        return line;
    }
    return null;
  }
  
  private static BlockNode locateIn(final LayoutContainer container, final DocumentView view, final int offset)
  {
    final CircularList.Cursor2<ChildNode> children = container.getChildren().iterator();
    while (!children.isEnd())
    {
      final ChildNode child = children.next();
      if (child.getType() == 1)
      {
        if (container.getOwner() == view && child.containsIndex(offset))
          return (BlockNode)child;
      }
      else if (child.getType() == 3)
      {
        final RowNode row = (RowNode)child;
        if (row.isFlagOne())
        {
          final DrawingObject item = container.findActiveStartItem(row.getPrimaryIndex());
          if (item != null && item.border != null)
          {
            final BlockNode line = locateIn(item.border, view, offset);
            if (line != null)
              return line;
          }
        }
        final CircularList.Cursor2<CellNode> cells = row.getCells().iterator();
        while (!cells.isEnd())
        {
          final BlockNode line = locateIn(cells.next(), view, offset);
          if (line != null)
            return line;
        }
      }
    }
    return null;
  }
}
