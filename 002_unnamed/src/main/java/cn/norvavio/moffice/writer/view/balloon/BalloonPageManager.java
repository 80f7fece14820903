/*
 * Keeps one balloon page view per document page inside the balloon view and stacks those views top
 * to bottom. syncChildCount has to run before layoutChildren, because layoutChildren casts every
 * child to BalloonPageView and asks the layout manager for the page at each child's index. Each
 * child's height is its page height converted to pixels and multiplied by the current zoom, so the
 * children line up with the pages.
 */
package cn.norvavio.moffice.writer.view.balloon;

import android.view.View;

import cn.norvavio.moffice.writer.view.BalloonView;
import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.PageViewController;
import unnamed.PageState;
import unnamed.UnitConverter4;

public final class BalloonPageManager
{
  TextEditor editor;
  PageViewController layoutEngine;
  BalloonView balloonView;

  public BalloonPageManager(BalloonView balloonView, TextEditor editor)
  {
    this.editor = editor;
    this.layoutEngine = this.editor.getLayoutEngine();
    this.balloonView = balloonView;
  }

  // Adds or removes page views so there is one per page while balloons are shown
  public final void syncChildCount()
  {
    int i = 0;
    int targetCount;
    if (this.balloonView.isBalloonEnabled())
      targetCount = this.editor.getLayoutEngine().getLayoutManager().getPageCount();
    else
      targetCount = 0;
    int childCount = this.balloonView.getChildCount();
    if (targetCount > childCount)
    {
      // Only the missing views are appended. For example, 5 pages and 3 children adds 2 new views
      // at the end.
      for (; i < targetCount - childCount; i++)
        this.balloonView.addView(new BalloonPageView(this.balloonView.getContext(), this.editor));
    }
    else if (targetCount < childCount)
    {
      // Views are removed from the end, and the last index is read again on each pass. When
      // balloons are off the target is 0, so every child is removed.
      for (; i < childCount - targetCount; i++)
        this.balloonView.removeViewAt(-1 + this.balloonView.getChildCount());
    }
  }

  public final void layoutChildren()
  {
    int count = this.balloonView.getChildCount();
    int width = this.balloonView.getMeasuredWidth();
    int top = 0;
    // Loops over children rather than pages, so it relies on syncChildCount having matched the two
    // counts.
    for (int index = 0; ; index++)
    {
      if (index >= count)
        return;
      PageState page = this.editor.getLayoutEngine().getLayoutManager().getPage(index);
      float pageHeight;
      // A page with no layout state yet uses the page height set up at the start of the document.
      if (page == null)
        pageHeight = this.editor.getDocument().getPageSetup(0).getHeight();
      else
        pageHeight = page.height();
      float zoom = this.editor.getLayoutController().getZoom();
      // The cast truncates toward zero. For example, 1000.6 px at zoom 1 gives 1000, and the next
      // child starts there.
      int height = (int) (UnitConverter4.toPixels(pageHeight) * zoom);
      BalloonPageView pageView = (BalloonPageView)this.balloonView.getChildAt(index);
      pageView.setVisibility(View.VISIBLE);
      pageView.measure(width, height);
      pageView.layout(0, top, width, top + height);
      // Running y offset: heights 800 and 900 place the second child at 800 and a third at 1700.
      top += height;
    }
  }
}
