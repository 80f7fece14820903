/*
 * Tracks which page lines of a LayoutDocument lie around the scroll position. layoutLines stacks
 * the pages vertically, optionally centres them, and stores the document's total size.
 * updateWindow then finds the current line and a window of up to sixteen lines around it.
 * hideOutOfWindowLines uses that window to recycle the contents of distant pages once there are
 * more than 18 of them. setScrollY and isWindowTight both rerun the window computation, and
 * lineCount is refreshed only by layoutLines, so layoutLines must run before the window can be
 * trusted.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class LineWindow
{
  int windowEnd;
  int windowStart;
  int currentIndex;
  int lineCount;
  LayoutDocument block;
  LayoutConfig view;
  float scrollY;
  float viewportHeight;
  /**
   * Shared by updateWindow and hideOutOfWindowLines, both of which reset it to the first page
   * before walking.
   */
  CircularList.Cursor2<PageState> lineIterator;
  boolean disabled;
  
  public LineWindow(final LayoutDocument _block, final LayoutConfig _view)
  {
    this.windowEnd = -1;
    this.windowStart = -1;
    this.currentIndex = -1;
    this.lineCount = 0;
    this.scrollY = 0.0f;
    this.viewportHeight = 0.0f;
    this.lineIterator = null;
    this.disabled = false;
    this.block = _block;
    this.lineIterator = this.block.pages.iterator();
    this.view = _view;
  }
  
  // Finds the first line below the scroll position and keeps a window of lines around it
  private boolean updateWindow()
  {
    final int oldCurrentIndex = this.currentIndex;
    this.lineIterator.resetToFirst();
    // currentIndex becomes the first page whose bottom lies below scrollY. If none does, it ends
    // equal to the page count.
    for (this.currentIndex = 0; !this.lineIterator.isEnd(); ++this.currentIndex)
    {
      final PageState line = this.lineIterator.next();
      if (this.scrollY < line.getBottom())
        break;
    }
    // The window spans 5 lines before and 10 after the current line. If it runs off either end, it
    // is slid back rather than shrunk. With 30 lines and current 2, the window is 0..15. With
    // current 27, it is 14..29.
    this.windowStart = this.currentIndex - 5;
    this.windowEnd = this.currentIndex + 10;
    if (this.windowStart < 0)
    {
      final int skip = 0 - this.windowStart;
      this.windowStart = 0;
      this.windowEnd += skip;
    }
    else if (this.windowEnd > this.lineCount - 1)
    {
      final int skip = this.windowEnd - this.lineCount + 1;
      this.windowEnd = this.lineCount - 1;
      this.windowStart -= skip;
    }
    // The final clamp covers documents shorter than the window. For example, 8 lines with current
    // 1 gives 0..7.
    this.windowStart = Math.max(this.windowStart, 0);
    this.windowEnd = Math.min(this.windowEnd, this.lineCount - 1);
    return oldCurrentIndex != this.currentIndex;
  }
  
  public final boolean setScrollY(final float _scrollY)
  {
    this.scrollY = _scrollY;
    return this.layoutLines();
  }
  
  public final float getScrollY()
  {
    return this.scrollY;
  }
  
  public final int getCurrentIndex()
  {
    return this.currentIndex;
  }
  
  public final int getWindowStart()
  {
    return this.windowStart;
  }
  
  public final int getWindowEnd()
  {
    return this.windowEnd;
  }
  
  public final void setViewportHeight(final float _viewportHeight)
  {
    this.viewportHeight = _viewportHeight;
  }
  
  public final float getViewportHeight()
  {
    return this.viewportHeight;
  }
  
  /**
   * Index of the last page that starts above the bottom of the viewport (scrollY plus the viewport
   * height); -1 when there is none.
   */
  public final int getLastVisiblePage()
  {
    final float bottom = this.scrollY + this.viewportHeight;
    int index = -1;
    final CircularList.Cursor2<PageState> it = this.block.pages.iterator();
    // Stops at the first page whose top reaches the bottom, so pages further down the list are
    // never tested.
    while (!it.isEnd() && it.next().getTop() < bottom)
      ++index;
    return index;
  }
  
  public final void disable()
  {
    this.disabled = true;
  }
  
  /**
   * Returns true only when there are more than 18 pages and the current line changed, which is the
   * case where hideOutOfWindowLines has work to do.
   */
  public final boolean layoutLines()
  {
    float left = 0.0f;
    this.lineCount = this.block.pages.size();
    boolean hasDirty = false;
    if (this.view != null)
    {
      // Layout mode 0 turns on horizontal centring against the widest page size found in attribute
      // 351 of the revision markers. If the markers give no size, the default attributes are used.
      hasDirty = (this.view.getLayoutMode() == 0);
      float minPageWidth = 0.0f;
      if (hasDirty)
      {
        final MarkerList markerList = this.block.document.getMainStory().getRevisionModel();
        MarkerList.Marker marker = (markerList == null) ? null : markerList.findMarkerAfter(0);
        while (marker != null)
        {
          final PageSize pgs = (PageSize)marker.properties.getAttribute(351);
          if (pgs != null)
            minPageWidth = ((minPageWidth > pgs.getWidth()) ? minPageWidth : pgs.getWidth());
          final Object next = marker.getNext();
          marker = ((next instanceof MarkerList.Marker) ? ((MarkerList.Marker)next) : null);
        }
        if (minPageWidth <= 0.0f)
        {
          final PropertySet2 attrs = PageDefaults.getDefaultAttrs();
          final PageSize pgs2 = (attrs != null) ? ((PageSize)attrs.getAttribute(351)) : null;
          if (pgs2 != null)
            minPageWidth = pgs2.getWidth();
        }
      }
      float vSpace = 0.0f;
      float fileHeight = 0.0f;
      CircularList.Cursor2<PageState> lineIt = this.block.pages.iterator();
      while (!lineIt.isEnd())
      {
        final PageState tempLine = lineIt.next();
        float currentLeft = left;
        // For example, a width of 600 and a page 500 wide gives a left of 50. The width then grows
        // to the widest page seen so far, so later pages are centred against that larger value.
        if (hasDirty)
          currentLeft = (minPageWidth - tempLine.width()) / 2.0f;
        tempLine.offsetTo(currentLeft, fileHeight);
        fileHeight += tempLine.height();
        minPageWidth = Math.max(minPageWidth, tempLine.width());
        if (tempLine.background != null)
        {
          tempLine.background.offsetTo(0.0f, vSpace);
          // vSpace sums the background heights, or, without a background, the page height scaled
          // by zoom divided by scale. The total is stored as pageScale.
          vSpace += tempLine.background.height();
        }
        else
        {
          final float realZoom = this.view.getZoom() / this.view.getScale();
          vSpace += tempLine.height() * realZoom;
        }
      }
      this.block.mWidth = minPageWidth;
      this.block.mHeight = fileHeight;
      this.block.pageScale = vSpace;
    }
    final boolean result = this.updateWindow();
    return this.lineCount > 18 && result;
  }
  
  // Releases the content of lines lying outside the current window
  public final void hideOutOfWindowLines()
  {
    // The first two next calls leave page 0 untouched. Pages 1 to windowStart-1 are then cleared.
    // The iterator is moved to windowEnd+1, and every page after that is cleared. Each cleared
    // page is marked with setFirstPage(true) so it is not cleared twice.
    if (this.lineCount > 18 && !this.disabled)
    {
      final int tmpWindowStart = this.windowStart;
      final int tmpWindowEnd = this.windowEnd;
      PageState line = this.lineIterator.resetToFirst().next();
      line = this.lineIterator.next();
      int i;
      for (i = 1; i < this.windowStart; ++i)
      {
        if (!line.isFirstPage())
        {
          ElementPools.recycleContainer(line);
          line.setFirstPage(true);
        }
        line = this.lineIterator.next();
      }
      while (i++ != this.windowEnd)
        this.lineIterator.next();
      this.lineIterator.next();
      while (!this.lineIterator.isEnd())
      {
        line = this.lineIterator.next();
        if (!line.isFirstPage())
        {
          ElementPools.recycleContainer(line);
          line.setFirstPage(true);
        }
      }
    }
  }
  
  /**
   * There is no lower bound, so any index before the current line also counts as near.
   */
  public final boolean isNearCurrent(final int index)
  {
    return index - this.currentIndex < 10;
  }
  
  /**
   * Recomputes the window first. It reports true when fewer than two lines follow the current one
   * inside the window; for example, current 28 of 30 lines gives end 29.
   */
  public final boolean isWindowTight()
  {
    this.updateWindow();
    return this.windowEnd - this.currentIndex < 2;
  }
  
  /**
   * currentIndex resets to 0 while the window bounds reset to -1. lineCount stays 0 until
   * layoutLines runs again.
   */
  public final void reset()
  {
    this.currentIndex = 0;
    this.windowStart = -1;
    this.windowEnd = -1;
    this.lineIterator.resetToFirst();
    this.scrollY = 0.0f;
    this.lineCount = 0;
  }
}
