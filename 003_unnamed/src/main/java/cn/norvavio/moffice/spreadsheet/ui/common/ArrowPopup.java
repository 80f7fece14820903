/*
 * Shows a caller-supplied view in a popup under an anchor view. It reuses the arrow layout but
 * hides both arrows and clears the scroll container's background and padding. Horizontal placement
 * follows the same centre-and-clamp rule as ArrowAnchoredPopup, while vertically the popup always
 * opens at the anchor's bottom edge. A private listener, registered when the context is an
 * ActivityController, dismisses a showing popup on orientation change, and dismiss records the
 * anchor id in static fields.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.BasePopup;

public final class ArrowPopup extends BasePopup {

  public static int alignAbove = 1;
  public static int alignBelow = 2;
  public static int alignAuto = 3;

  private final int stateFlag = 1;
  private final LayoutInflater layoutInflater;
  protected final ImageView arrowDown;
  protected final ImageView arrowUp;
  private ViewGroup contentContainer;
  protected final View contentView;
  private final Context context;
  protected final float density;
  /**
   * Static, so shared across all ArrowPopup instances and separate from the same-named fields in
   * ArrowAnchoredPopup.
   */
  static boolean anchorReset;
  static int lastDismissedAnchorId;
  protected final float scaledDensity;
  private int contentVisibility;

  /**
   * paramView2 becomes the popup content; the container's background and padding are removed
   * before it is added.
   */
  public ArrowPopup(View paramView1, View paramView2)
  {
    super(paramView1);
    this.context = paramView1.getContext();
    this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
    this.density = OfficeApp.density * 1F;
    this.contentView = (ViewGroup)layoutInflater.inflate(R.layout.et_comp_arrow_adjust_popup, null);
    this.arrowDown = ((ImageView)contentView.findViewById(R.id.comp_widget_arrow_down));
    this.arrowUp = ((ImageView)contentView.findViewById(R.id.comp_widget_arrow_up));
    this.setContentView(this.contentView);
    this.contentContainer = ((ViewGroup)this.contentView.findViewById(R.id.arrowPopupScrollview));
    this.contentContainer.setBackgroundDrawable(null);
    this.contentContainer.setPadding(0, 0, 0, 0);
    Log.i("mTrack", String.valueOf(this.contentContainer.getLayoutParams()));
    this.contentVisibility = 4;
    this.contentContainer.addView(paramView2);

    if(this.context instanceof ActivityController){
      ((ActivityController)context).addOrientationListener(new HostLifecycleListener());
    }

    // this popup is shown without arrows
    arrowDown.setVisibility(View.GONE);
    arrowUp.setVisibility(View.GONE);
  }

  /**
   * No above-or-below choice and no height cap: the popup always opens at the anchor's bottom,
   * whatever room is left on screen.
   */
  public final void showAtAnchor(boolean isFocusable)
  {
    ensureInitialized();
    this.popupWindow.setFocusable(isFocusable);

    int[] popLoc = new int[2];
    this.anchorView.getLocationOnScreen(popLoc);
    Rect rectArea = new Rect(popLoc[0], popLoc[1], popLoc[0] + this.anchorView.getWidth(), popLoc[1] + this.anchorView.getHeight());

    this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    this.contentView.getMeasuredHeight();
    int popupW = this.contentView.getMeasuredWidth();

    int screenW = this.windowManager.getDefaultDisplay().getWidth();
    this.windowManager.getDefaultDisplay().getHeight();

    int popupX = Math.min(popupW, screenW);
    int x;
    // Centres the popup on the anchor, shifts it left if it would overflow the right edge, or else
    // pins it density pixels from the left.
    if (rectArea.centerX() + popupX / 2 > screenW) {
      x = (int)(screenW - popupX - this.density);
    } else {
      if (rectArea.centerX() > popupX / 2)
        x = rectArea.centerX() - popupX / 2;
      else
        x = (int)this.density;
    }

    // the popup overlaps the anchor's bottom edge by the arrow's height
    this.arrowUp.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The up arrow is hidden but still measured, so its height sets how far the popup overlaps the
    // anchor.
    this.popupWindow.showAtLocation(this.anchorView, 0, x, rectArea.bottom - this.arrowUp.getMeasuredHeight());
  }

  @Override
  public final void dismiss()
  {
    super.dismiss();
    lastDismissedAnchorId = this.anchorView.getId();
    anchorReset = false;
  }

  @Override
  public final boolean isShowing(){
    return super.isShowing();
  }

  /**
   * Routes orientation callbacks to the outer popup: it closes a showing popup and ignores global
   * layout changes.
   */
  private final class HostLifecycleListener implements ActivityController.OrientationListener {

    @Override
    public void onOrientationChanged(int orientation) {
      if (isShowing()) {
        dismiss();
      }
    }

    @Override
    public void onGlobalLayoutChanged(int orientation) {
    }
  }
}
