/*
 * Shows a caller-supplied view in a popup window that points at a target region with an up or down
 * arrow. The constructor inflates the arrow layout and adds the supplied view to its scroll
 * container. When the context is an ActivityController, it also subscribes to orientation changes,
 * so a showing popup is dismissed on rotation. Each of the three show methods measures the
 * content, centres it horizontally on the target within the screen, picks the side with more room,
 * shrinks the container when the content would not fit, then calls positionArrow before showing
 * the window. The id of the last dismissed anchor is kept in a static field that every instance
 * shares.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.BasePopup;

import unnamed.ScreenUtil;

public class ArrowAnchoredPopup extends BasePopup implements ActivityController.OrientationListener{

  /**
   * Alignment modes compared against the local align value in the show methods, each of which
   * fixes that value to alignAuto.
   */
  public static int alignAbove = 1;
  public static int alignBelow = 2;
  public static int alignAuto = 3;

  private final int stateFlag = 1;
  private final LayoutInflater layoutInflater;
  public final ImageView arrowDown;
  public final ImageView arrowUp;
  public ViewGroup contentContainer;
  protected final View contentView;
  private final Context context;
  protected final float density;
  /**
   * Static, so shared by every instance of this class: dismiss stores the anchor's view id in
   * lastDismissedAnchorId and clears anchorReset.
   */
  static boolean anchorReset;
  static int lastDismissedAnchorId;
  protected final float scaledDensity;
  private int contentVisibility;

  /**
   * paramView1 supplies the context and is passed to BasePopup, and paramView2 becomes the popup's
   * content. The setInputMethodMode call right after super needs popupWindow to exist already.
   */
  public ArrowAnchoredPopup(View paramView1, View paramView2)
  {
    super(paramView1);
    this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    this.context = paramView1.getContext();
    this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
    this.density = OfficeApp.density * 1F;
    this.contentView = (ViewGroup)layoutInflater.inflate(R.layout.et_comp_arrow_adjust_popup, null);
    this.arrowDown = ((ImageView)contentView.findViewById(R.id.comp_widget_arrow_down));
    this.arrowUp = ((ImageView)contentView.findViewById(R.id.comp_widget_arrow_up));
    this.setContentView(this.contentView);
    this.contentContainer = ((ViewGroup)this.contentView.findViewById(R.id.arrowPopupScrollview));
    this.contentVisibility = 4;
    this.contentContainer.addView(paramView2);

    if(this.context instanceof ActivityController){
      ((ActivityController)context).addOrientationListener(this);
    }
  }

  /**
   * Converts dp to pixels with the scaled density, adding 0.5 before truncating to round to
   * nearest: at scaledDensity 3, 25dp gives 75.5, which becomes 75.
   */
  private int dpToPx(float dp)
  {
    return (int)(this.scaledDensity * dp + 0.5F);
  }

  /**
   * rectArea is given in the anchor view's own coordinates. Height caps are written into the
   * container's layout params, and they stay there for later shows.
   */
  public final void showAtRect(boolean isFocusable,Rect rectArea)
  {
    int align = alignAuto;
    ensureInitialized();
    this.popupWindow.setFocusable(isFocusable);

    // rectArea is relative to the anchor view; convert it to screen coordinates
    int[] popLoc = new int[2];
    this.anchorView.getLocationOnScreen(popLoc);
    int anchorLeft = rectArea.left + popLoc[0];
    int anchorTop = rectArea.top + popLoc[1];
    int anchorRight = rectArea.right + popLoc[0];
    int anchorBottom = rectArea.bottom + popLoc[1];
    rectArea = new Rect(anchorLeft, anchorTop, anchorRight, anchorBottom);

    this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Measuring here refreshes popupH and popupW for the current content; getHeight and getWidth
    // return these values afterwards.
    this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    int popupH = this.contentView.getMeasuredHeight();
    int popupW = this.contentView.getMeasuredWidth();

    int screenW = this.windowManager.getDefaultDisplay().getWidth();
    int screenH = this.windowManager.getDefaultDisplay().getHeight();

    // Centres the popup on the target, pulls it left if its right half would overflow, or pins it
    // to the left edge. With screenW 1080, popupW 400 and density 3: centreX 1000 gives 1080-400-3
    // = 677, centreX 500 gives 300, and centreX 150 gives 3.
    int popupX = Math.min(popupW, screenW);
    int x;
    if (rectArea.centerX() + popupX / 2 > screenW) {
      x = (int)(screenW - popupX - this.density);
    } else {
      if (rectArea.centerX() > popupX / 2)
        x = rectArea.centerX() - popupX / 2;
      else
        x = (int)this.density;
    }
    int aboveAvail = rectArea.top;
    int belowAvail = screenH - rectArea.bottom;

    int popupY;
    boolean showAbove;
    // align is always alignAuto here, so the popup goes above only when there is strictly more
    // room above than below; a tie goes below.
    if (align == alignAuto) {
      showAbove = (aboveAvail <= belowAvail) ? false : true;
    } else if (align == alignAbove) {
      showAbove = (aboveAvail <= popupH) ? false : true;
    } else if (align == alignBelow) {
      showAbove = (belowAvail <= popupH) ? false : true;
    }
    else
      showAbove = false;

    if (showAbove) {
      // If the content does not fit above with a 25dp top gap, the popup is pinned 25dp from the
      // screen top and the container is capped at the room above minus 38dp.
      if (popupH > aboveAvail - dpToPx(25.0F)) {
        popupY = dpToPx(25.0F);
        this.contentContainer.getLayoutParams().height = (aboveAvail - dpToPx(38.0F));
      } else {
        popupY = rectArea.top - popupH;
      }
    } else {
      popupY = rectArea.bottom;
      // The below-case height cap subtracts the target's own height, plus another 50dp when
      // ScreenUtil reports that a bottom margin is needed.
      int offset = ScreenUtil.needsBottomMargin(contentContainer.getContext())?dpToPx(50.0F): 0;

      if (popupH > belowAvail) {
        this.contentContainer.getLayoutParams().height = (belowAvail - (rectArea.bottom - rectArea
                .top) - offset);
      }
    }

    // The arrow's x is the target centre measured from the popup's left edge: the down arrow is
    // used when the popup is above, the up arrow when it is below.
    positionArrow(showAbove ? R.id.comp_widget_arrow_down : R.id.comp_widget_arrow_up, rectArea
            .centerX() - x);
    this.popupWindow.showAtLocation(this.anchorView, 0, x, popupY);
  }

  /**
   * Inner height of the scroll container, meaningful only after it has been measured; before that
   * the measured height is 0, so the result can be negative.
   */
  public final int getContentHeight()
  {
    return this.contentContainer.getMeasuredHeight() - this.contentContainer.getPaddingBottom() - this.contentContainer.getPaddingTop();
  }

  /**
   * On rotation the popup is closed instead of being moved to the new layout.
   */
  public final void onOrientationChanged(int orientation) {
    if (super.isShowing()) {
      dismiss();
    }
  }

  public final void onGlobalLayoutChanged(int orientation) {

  }

  /**
   * Same placement as showAtRect, but the target is the anchor view's full screen bounds. When the
   * content does not fit above, it uses a fixed 15-pixel top gap rather than a dp value.
   */
  public final void showAtAnchor(boolean isFocusable)
  {
    int align = alignAuto;
    ensureInitialized();
    this.popupWindow.setFocusable(isFocusable);

    int[] popLoc = new int[2];
    this.anchorView.getLocationOnScreen(popLoc);
    Rect rectArea = new Rect(popLoc[0], popLoc[1], popLoc[0] + this.anchorView.getWidth(), popLoc[1] + this.anchorView.getHeight());

    this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    int popupH = this.contentView.getMeasuredHeight();
    int popupW = this.contentView.getMeasuredWidth();

    int screenW = this.windowManager.getDefaultDisplay().getWidth();
    int screenH = this.windowManager.getDefaultDisplay().getHeight();

    int popupX = Math.min(popupW, screenW);
    int x;
    if (rectArea.centerX() + popupX / 2 > screenW) {
      x = (int)(screenW - popupX - this.density);
    } else {
      if (rectArea.centerX() > popupX / 2)
        x = rectArea.centerX() - popupX / 2;
      else
        x = (int)this.density;
    }
    int aboveAvail = rectArea.top;
    int belowAvail = screenH - rectArea.bottom;

    int popupY;
    boolean showAbove;
    if (align == alignAuto) {
      showAbove = (aboveAvail <= belowAvail) ? false : true;
    } else if (align == alignAbove) {
      showAbove = (aboveAvail <= popupH) ? false : true;
    } else if (align == alignBelow) {
      showAbove = (belowAvail <= popupH) ? false : true;
    }
    else
      showAbove = false;

    if (showAbove) {
      if (popupH > aboveAvail) {
        ViewGroup.LayoutParams layoutParams = this.contentContainer.getLayoutParams();
        // The cap subtracts the anchor height and the 15-pixel gap, and setLayoutParams is called
        // so the container is laid out again with the new height.
        layoutParams.height = (aboveAvail - this.anchorView.getHeight()-15);
        this.contentContainer.setLayoutParams(layoutParams);
        popupY = 15;
      } else {
        popupY = rectArea.top - popupH;
      }
    } else {
      popupY = rectArea.bottom;

      if (popupH > belowAvail) {

        ViewGroup.LayoutParams layoutParams = this.contentContainer.getLayoutParams();
        // Below the anchor, the container is capped at the full room under it, with no extra
        // margin as in showAtRect.
        layoutParams.height = (belowAvail);
        this.contentContainer.setLayoutParams(layoutParams);
      }
    }

    positionArrow(showAbove ? R.id.comp_widget_arrow_down : R.id.comp_widget_arrow_up, rectArea
            .centerX() - x);
    this.popupWindow.showAtLocation(this.anchorView, 0, x, popupY);
  }

  /**
   * arrowId picks which arrow is shown and the other is set GONE. arrowX is clamped so the arrow
   * stays inside the content width, using arrowUp's measured width for both arrows. With arrow
   * width 40 and content width 400, arrowX 10 becomes 20 with leftMargin 0, and arrowX 395 becomes
   * 380 with leftMargin 360.
   */
  protected void positionArrow(int arrowId, int arrowX)
  {
    View visibleArrow;
    if (arrowId == R.id.comp_widget_arrow_up)
    {
      visibleArrow = this.arrowUp;
    }
    else
      visibleArrow = this.arrowDown;
    View hiddenArrow;
    if (arrowId == R.id.comp_widget_arrow_up)
    {
      hiddenArrow = this.arrowDown;
    }
    else
      hiddenArrow = this.arrowUp;
    int arrowWidth = this.arrowUp.getMeasuredWidth();
    visibleArrow.setVisibility(View.VISIBLE);
    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)visibleArrow
            .getLayoutParams();
    if (arrowX < arrowWidth / 2) {
      arrowX = arrowWidth / 2;
    } else if (arrowX > this.contentView.getMeasuredWidth() - arrowWidth / 2) {
      arrowX = this.contentView.getMeasuredWidth() - arrowWidth / 2;
    }
    param.leftMargin = (arrowX - arrowWidth / 2);
    hiddenArrow.setVisibility(View.GONE);
  }

  @Override
  public final void dismiss()
  {
    super.dismiss();
    // The anchor id is recorded after the window closes, so anchorView must still be set at this
    // point.
    lastDismissedAnchorId = this.anchorView.getId();
    anchorReset = false;
  }

  /**
   * Measured size from the latest measure in a show method, which is 0 before any show.
   */
  public final int getHeight(){
    return this.contentView.getMeasuredHeight();
  }

  public final int getWidth(){
    return this.contentView.getMeasuredWidth();
  }

  @Override
  public final boolean isShowing(){
    return super.isShowing();
  }

  /**
   * Like showAtAnchor, but the popup overlaps the anchor by offsetY on either side. With anchor
   * top 500, offsetY 20 and popupH 300, the above position is 500-300+20 = 220.
   */
  public final void showAtAnchorWithOffset(int offsetY,
                                                        boolean isFocusable) {
    int align = alignAuto;
    ensureInitialized();
    this.popupWindow.setFocusable(isFocusable);

    int[] popLoc = new int[2];
    this.anchorView.getLocationOnScreen(popLoc);
    Rect rectArea = new Rect(popLoc[0], popLoc[1], popLoc[0] + this.anchorView.getWidth(), popLoc[1] + this.anchorView.getHeight());

    this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    int popupH = this.contentView.getMeasuredHeight();
    int popupW = this.contentView.getMeasuredWidth();

    int screenW = this.windowManager.getDefaultDisplay().getWidth();
    int screenH = this.windowManager.getDefaultDisplay().getHeight();

    int popupX = Math.min(popupW, screenW);
    int x;
    if (rectArea.centerX() + popupX / 2 > screenW) {
      x = (int)(screenW - popupX - this.density);
    } else {
      if (rectArea.centerX() > popupX / 2)
        x = rectArea.centerX() - popupX / 2;
      else
        x = (int)this.density;
    }

    // Only the room above is reduced by offsetY; belowAvail is computed as in showAtAnchor.
    int aboveAvail = rectArea.top - offsetY;
    int belowAvail = screenH - rectArea.bottom;

    int popupY;
    boolean showAbove;
    if (align == alignAuto) {
      showAbove = (aboveAvail <= belowAvail) ? false : true;
    } else if (align == alignAbove) {
      showAbove = (aboveAvail <= popupH) ? false : true;
    } else if (align == alignBelow) {
      showAbove = (belowAvail <= popupH) ? false : true;
    }
    else
      showAbove = false;

    if (showAbove) {
      if (popupH > aboveAvail) {
        contentContainer.getLayoutParams().height = (aboveAvail - this.anchorView.getHeight()-15);
        popupY = 15;
      } else {
        popupY = rectArea.top - popupH + offsetY;
      }
    } else {
      popupY = rectArea.bottom - offsetY;

      if (popupH > belowAvail) {
        contentContainer.getLayoutParams().height = (belowAvail);
      }
    }

    positionArrow(showAbove ? R.id.comp_widget_arrow_down : R.id.comp_widget_arrow_up, rectArea
            .centerX() - x);
    // TOP|LEFT gravity makes x and popupY offsets from the display's top-left corner.
    this.popupWindow.showAtLocation(this.anchorView,
            Gravity.DISPLAY_CLIP_VERTICAL | Gravity.TOP | Gravity.LEFT, x, popupY);
  }

  public final void removeView(View view){
    // Removes view only when it is a direct child of the container; otherwise nothing happens.
    if (this.contentContainer.indexOfChild(view) != -1)
      this.contentContainer.removeView(view);
  }

  /**
   * Forwards to the wrapped window; the constructor calls this before setting anything else up.
   */
  public final void setInputMethodMode(int mode){
    this.popupWindow.setInputMethodMode(mode);
  }

  public final void update() {
    this.popupWindow.update();
  }

  /**
   * Moves and resizes the shown window in place, without dismissing and reshowing it.
   */
  public final void update(int x, int y, int width, int height, boolean force) {
    popupWindow.update(x,y,width,height,force);
  }
}
