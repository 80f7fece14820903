/*
 * Base viewer activity that routes clicks from registered views to per-view ClickHandlers and
 * holds the StartCallback used for the screen's transitions. registerClickHandler makes this
 * activity each view's click listener and stores the handler keyed by that view.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.EventBridge;
import unnamed.PinchCallback;

public abstract class EvBaseViewerActivity extends BaseActivity
  implements View.OnClickListener, PinchCallback
{
  /**
   * Keyed by view; registering a view again replaces its handler.
   */
  private HashMap<View, ClickHandler> clickTargets = new HashMap<View, ClickHandler>();
  protected EventBridge controller = null;
  protected StartCallback listener;

  public EvBaseViewerActivity()
  {
    this.controller = EventBridge.getInstance();
  }

  public final void registerClickHandler(View paramView, ClickHandler paramClickHandler)
  {
    paramView.setOnClickListener(this);
    this.clickTargets.put(paramView, paramClickHandler);
  }

  /**
   * Only one callback is kept; a later call replaces it.
   */
  public final void addOrientationListener(StartCallback paramStartCallback)
  {
    this.listener = paramStartCallback;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public final void dispatchClick(View paramView)
  {
    // A view never registered yields null here and the call throws NullPointerException.
    this.clickTargets.get(paramView).onClick(paramView);
    Iterator<Map.Entry<View, ClickHandler>> localIterator = this.clickTargets.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry<View, ClickHandler> localEntry = localIterator.next();
      localEntry.getKey();
      localEntry.getValue();
    }
  }

  /**
   * StartAnimator implements this: onStart runs the opening transition, prepareAnimation the
   * closing one.
   */
  public static abstract interface StartCallback
  {
    public abstract void onStart();

    public abstract void prepareAnimation();
  }

  public static abstract interface ClickHandler
  {
    public abstract void onClick(View paramView);
  }

  public static abstract interface ViewClickHandler
    extends EvBaseViewerActivity.ClickHandler
  {
  }
}
