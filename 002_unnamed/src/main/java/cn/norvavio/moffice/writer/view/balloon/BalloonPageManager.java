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

  public BalloonPageManager(BalloonView paramBalloonView, TextEditor paramTextEditor)
  {
    this.editor = paramTextEditor;
    this.layoutEngine = this.editor.getLayoutEngine();
    this.balloonView = paramBalloonView;
  }

  // Adds or removes page views so there is one per page while balloons are shown
  public final void syncChildCount()
  {
    int i = 0;
    int j;
    // When balloons are hidden the target count is zero, so every page view is removed.
    if (this.balloonView.isBalloonEnabled())
      j = this.editor.getLayoutEngine().getLayoutManager().getPageCount();
    else
      j = 0;
    int k = this.balloonView.getChildCount();
    if (j > k)
    {
      for (; i < j - k; i++)
        this.balloonView.addView(new BalloonPageView(this.balloonView.getContext(), this.editor));
    }
    else if (j < k)
    {
      // Removes from the end, so the remaining children keep their page indexes.
      for (; i < k - j; i++)
        this.balloonView.removeViewAt(-1 + this.balloonView.getChildCount());
    }
  }

  /**
   * Stacks the children top to bottom, one per page. Each child's height is the page height in
   * pixels times the zoom. For example, a page 800 px tall at zoom 1.5 takes 1200 px, and the next
   * page starts at y = 1200.
   */
  public final void layoutChildren()
  {
    int i = this.balloonView.getChildCount();
    int j = this.balloonView.getMeasuredWidth();
    int k = 0;
    for (int l = 0; ; l++)
    {
      if (l >= i)
        return;
      PageState localPageState = this.editor.getLayoutEngine().getLayoutManager().getPage(l);
      float f1;
      // A page with no layout state yet uses the page height set up at the start of the document.
      if (localPageState == null)
        f1 = this.editor.getDocument().getPageSetup(0).getHeight();
      else
        f1 = localPageState.height();
      float f2 = this.editor.getLayoutController().getZoom();
      int i1 = (int) (UnitConverter4.toPixels(f1) * f2);
      BalloonPageView localBalloonPageView = (BalloonPageView)this.balloonView.getChildAt(l);
      localBalloonPageView.setVisibility(View.VISIBLE);
      localBalloonPageView.measure(j, i1);
      localBalloonPageView.layout(0, k, j, k + i1);
      k += i1;
    }
  }
}
