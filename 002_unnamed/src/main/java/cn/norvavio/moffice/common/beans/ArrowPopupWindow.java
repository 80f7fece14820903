/*
 * Shows a caller's view inside an inflated popup frame with arrow images, placed next to an anchor
 * view on screen. The constructor inflates the frame, finds the four arrow images and the "tracks"
 * container by looked-up resource ids, and puts the caller's view into that container. It also
 * registers an orientation listener with an ActivityController context, so rotating the screen
 * dismisses the popup. Every show method except showBeside goes through showAt, which measures the
 * frame, picks an x offset, chooses above or below, aligns one arrow under the anchor's center,
 * sets an animation and shows the window. dismiss removes the listener later on the UI queue and
 * records the anchor id in static fields shared by all instances.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.Environment2;
import unnamed.StringTable;
import unnamed.ViewUtils;

public final class ArrowPopupWindow extends BasePopup {
    /**
     * Direction codes compared in showAt. A value matching none of them places the popup below the
     * anchor.
     */
    public static int DIRECTION_AUTO = 1;
    public static int DIRECTION_DOWN = 2;
    public static int DIRECTION_UP = 3;
    /**
     * Written by dismiss with the id of the anchor that was last dismissed.
     */
    static int lastAnchorId;
    static boolean pendingShow = false;
    /**
     * The up and down arrows sit in the inflated frame; showAt makes exactly one of them visible
     * on each show.
     */
    protected final ImageView arrowDown;
    protected final ImageView arrowLeft;
    protected final ImageView arrowLeftShadow;
    protected final ImageView arrowUp;
    private ActivityLifecycleListener activityListener;
    private int animStyle;
    private final int animationMode = 1;
    private final Context context;
    protected final View contentView;
    protected final float density;
    /**
     * When true, an orientation change closes a showing popup through ActivityLifecycleListener.
     */
    private boolean dismissOnActivityChange = true;
    private final LayoutInflater inflater;
    private ViewGroup tracksContainer;

    /**
     * Closes the popup on rotation while it is showing; global layout changes are ignored.
     */
    private final class ActivityLifecycleListener implements ActivityController.OrientationListener {
        @Override
        public final void onOrientationChanged(int newOrientation) {
            if (ArrowPopupWindow.this.dismissOnActivityChange && ArrowPopupWindow.this.isShowing()) {
                ArrowPopupWindow.this.dismiss();
            }
        }

        @Override
        public final void onGlobalLayoutChanged(int newOrientation) {
        }
    }

    /**
     * Two views are named contentView: the parameter is the caller's view, placed into the tracks
     * container at the end; the field is the inflated frame that becomes the popup content.
     */
    public ArrowPopupWindow(View anchorView, View contentView) {
        super(anchorView);
        this.context = anchorView.getContext();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Used as a one-density-unit gap from the screen edges in showAt and as the minimum top
        // offset in showBeside.
        this.density = 1.0f * Environment2.getPropertyStore().density;
        StringTable stringTable = Environment2.getStringTable();
        this.contentView = (ViewGroup) this.inflater.inflate(stringTable.lookupName("public_popup"), null);
        this.arrowDown = (ImageView) this.contentView.findViewById(stringTable.lookupTitle("arrow_down"));
        this.arrowUp = (ImageView) this.contentView.findViewById(stringTable.lookupTitle("arrow_up"));
        this.arrowLeft = (ImageView) this.contentView.findViewById(stringTable.lookupTitle("arrow_left"));
        this.arrowLeftShadow = (ImageView) this.contentView.findViewById(stringTable.lookupTitle("arrow_left_shadow"));
        setContentView(this.contentView);
        this.tracksContainer = (ViewGroup) this.contentView.findViewById(stringTable.lookupTitle("tracks"));
        // Style 4 selects the "Reflect" animations in showAt; no code in this class changes it.
        this.animStyle = 4;
        this.tracksContainer.addView(contentView);
        // Registered at construction; registerOrientationListener registers it again on each show,
        // in case dismiss removed it.
        if (this.context instanceof ActivityController) {
            if (this.activityListener == null) {
                this.activityListener = new ActivityLifecycleListener();
            }
            ((ActivityController) this.context).addOrientationListener(this.activityListener);
        }
    }

    /**
     * Only the anchor parameter is passed to showAtLocation as the window token; all positions
     * come from this.anchorView, and the context must be an Activity because of the casts below.
     */
    private void showAt(View anchor, boolean focusable, int direction, Dialog parent) {
        ensureInitialized();
        registerOrientationListener();
        this.popupWindow.setFocusable(focusable);
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        Rect anchorAbsLoc = new Rect(location[0], location[1], location[0] + this.anchorView.getWidth(), location[1] + this.anchorView.getHeight());
        Rect windowArea = new Rect();
        // The visible display frame, which excludes system bars, supplies the screen width and
        // height used for clamping.
        this.anchorView.getWindowVisibleDisplayFrame(windowArea);
        int screenWidth = windowArea.width();
        int screenHeight = windowArea.height();
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView.measure(-2, -2);
        int popupHeight = this.contentView.getMeasuredHeight();
        // Caps the width at the screen width, so the edge-case offsets below stay on screen.
        int popupWidth = Math.min(this.contentView.getMeasuredWidth(), screenWidth);
        int x;
        // Worked example, screenWidth 1080, popupWidth 400, density 3: centerX 1000 gives 1200 >
        // 1080, so x = 677, flush right. centerX 500 gives x = 300, centered under the anchor.
        // centerX 150 is not above 200, so x = 3, flush left.
        if (anchorAbsLoc.centerX() + (popupWidth / 2) > screenWidth) {
            x = (int) (((float) (screenWidth - popupWidth)) - this.density);
        } else if (anchorAbsLoc.centerX() > popupWidth / 2) {
            x = anchorAbsLoc.centerX() - (popupWidth / 2);
        } else {
            x = (int) this.density;
        }
        // actTopY is the room between the window top and the anchor; actBottomY is the room from
        // the anchor's bottom to the visible frame's bottom.
        int actTopY = anchorAbsLoc.top - ((int) ViewUtils.getWindowTop((Activity) this.context));
        int actBottomY = screenHeight - anchorAbsLoc.bottom;
        boolean showArrowUp;
        // showArrowUp means the popup goes above the anchor. UP picks the larger side, AUTO goes
        // above when the space above exceeds the popup height, DOWN goes above when the space
        // below is less than it and than the space above, and any other value goes below.
        if (direction == DIRECTION_UP) {
            showArrowUp = actTopY > actBottomY;
        } else if (direction == DIRECTION_AUTO) {
            showArrowUp = actTopY > popupHeight;
        } else if (direction == DIRECTION_DOWN) {
            showArrowUp = popupHeight > actBottomY && actTopY > actBottomY;
        } else {
            showArrowUp = false;
        }
        StringTable stringTable = Environment2.getStringTable();
        // The id is named for the arrow's shape: above the anchor the down-pointing arrow is used,
        // below it the up-pointing one.
        int arrowResId = showArrowUp ? stringTable.lookupTitle("arrow_down") : stringTable.lookupTitle("arrow_up");
        int arrowLeftMargin = anchorAbsLoc.centerX() - x;
        StringTable stringTable2 = Environment2.getStringTable();
        View shownArrow = arrowResId == stringTable2.lookupTitle("arrow_up") ? this.arrowUp : this.arrowDown;
        View hiddenArrow = arrowResId == stringTable2.lookupTitle("arrow_up") ? this.arrowDown : this.arrowUp;
        // The up arrow's width is used for both arrows, so the two images are expected to be the
        // same width.
        int arrowWidth = this.arrowUp.getMeasuredWidth();
        shownArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) shownArrow.getLayoutParams()).leftMargin = (arrowLeftMargin < arrowWidth / 2 ? arrowWidth / 2 : arrowLeftMargin > this.contentView.getMeasuredWidth() - (arrowWidth / 2) ? this.contentView.getMeasuredWidth() - (arrowWidth / 2) : arrowLeftMargin) - (arrowWidth / 2);
        hiddenArrow.setVisibility(View.GONE);
        // Above the anchor: pinned near the top when there is not enough room; below: starts at the anchor's bottom
        int y = showArrowUp ? popupHeight > actTopY ? 15 : anchorAbsLoc.top - popupHeight : anchorAbsLoc.bottom;
        if (showArrowUp) {
            if (popupHeight > actTopY) {
                // The popup does not fit above, so the tracks area is shrunk to the room above
                // minus the anchor height and the arrow height.
                this.tracksContainer.getLayoutParams().height = (actTopY - this.anchorView.getHeight()) - this.arrowDown.getMeasuredHeight();
            }
        } else if (popupHeight > actBottomY) {
            // The popup does not fit below, so the tracks area is shrunk to the room below minus
            // the arrow height.
            this.tracksContainer.getLayoutParams().height = actBottomY - this.arrowUp.getMeasuredHeight();
        }
        // Used only by style 5, which picks the animation by screen quarter.
        int arrowAbsLeft = anchorAbsLoc.centerX() - (this.arrowUp.getMeasuredWidth() / 2);
        stringTable2 = Environment2.getStringTable();
        switch (this.animStyle) {
            case 1:
                this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Left") : stringTable2.lookupStyle("Animations_PopDownMenu_Left"));
                break;
            case 2:
                this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Right") : stringTable2.lookupStyle("Animations_PopDownMenu_Right"));
                break;
            case 3:
                this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Center") : stringTable2.lookupStyle("Animations_PopDownMenu_Center"));
                break;
            case 4:
                this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Reflect") : stringTable2.lookupStyle("Animations_PopDownMenu_Reflect"));
                break;
            case 5:
                if (arrowAbsLeft <= screenWidth / 4) {
                    this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Left") : stringTable2.lookupStyle("Animations_PopDownMenu_Left"));
                } else if (arrowAbsLeft <= screenWidth / 4 || arrowAbsLeft >= (screenWidth / 4) * 3) {
                    this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Right") : stringTable2.lookupStyle("Animations_PopDownMenu_Right"));
                } else {
                    this.popupWindow.setAnimationStyle(showArrowUp ? stringTable2.lookupStyle("Animations_PopUpMenu_Center") : stringTable2.lookupStyle("Animations_PopDownMenu_Center"));
                }
                break;
        }
        // Inside a dialog, x and y are shifted by half the gap between the activity window and the
        // dialog's decor view on each axis. For example, a window width of 1080 and a dialog width
        // of 800 give marginLeft 140.
        if (parent != null) {
            int marginLeft = ((int) (ViewUtils.getWindowWidth((Activity) this.context) - ((float) parent.getWindow().getDecorView().getWidth()))) / 2;
            int marginTop = ((int) (ViewUtils.getWindowBottom((Activity) this.context) - ((float) parent.getWindow().getDecorView().getHeight()))) / 2;
            x -= marginLeft;
            y -= marginTop;
        }
        // Gravity 0 means x and y are used as plain offsets from the top-left of the display.
        this.popupWindow.showAtLocation(anchor, 0, x, y);
    }

    public final void showWithDirection(boolean focusable, int direction) {
        showAt(this.anchorView, focusable, direction, null);
    }

    public final void showInDialog(boolean focusable, Dialog parent) {
        showAt(this.anchorView, focusable, DIRECTION_UP, parent);
    }

    /**
     * Passes DIRECTION_UP, so the popup goes to whichever side of the anchor has more room.
     */
    public final void showAuto(boolean focusable) {
        showAt(this.anchorView, focusable, DIRECTION_UP, null);
    }

    /**
     * Places the popup to the right of the anchor, vertically centered on it, with the left arrow
     * and its shadow pointing at the anchor's center.
     */
    public final void showBeside(boolean focusable) {
        ensureInitialized();
        registerOrientationListener();
        this.popupWindow.setFocusable(focusable);
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        Rect anchorAbsLoc = new Rect(location[0], location[1], location[0] + this.anchorView.getWidth(), location[1] + this.anchorView.getHeight());
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView.measure(-2, -2);
        // The arrow width is read before the up and down arrows are hidden; the second measure
        // gives a height that leaves them out.
        int arrowWidth = this.arrowUp.getMeasuredWidth();
        this.arrowUp.setVisibility(View.GONE);
        this.arrowDown.setVisibility(View.GONE);
        this.contentView.measure(-2, -2);
        int popupHeight = this.contentView.getMeasuredHeight();
        // Unlike showAt, the height limit here comes from the default display, not from the
        // visible frame.
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        popupHeight = Math.min(popupHeight, screenHeight);
        int y;
        // Example with screenHeight 1920 and popupHeight 600: centerY 1800 gives y = 1320; centerY
        // 900 gives y = 600; centerY 200 gives y = density.
        if (anchorAbsLoc.centerY() + (popupHeight / 2) > screenHeight) {
            y = screenHeight - popupHeight;
        } else if (anchorAbsLoc.centerY() > popupHeight / 2) {
            y = anchorAbsLoc.centerY() - (popupHeight / 2);
        } else {
            y = (int) this.density;
        }
        int x = anchorAbsLoc.right;
        int arrowLeft = anchorAbsLoc.centerY() - y;
        View shownArrow = this.arrowLeft;
        // Despite its name, the shadow arrow is also made visible; both arrows get the same top
        // margin, so they stay stacked.
        View hiddenArrow = this.arrowLeftShadow;
        shownArrow.setVisibility(View.VISIBLE);
        hiddenArrow.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams shownLp = (ViewGroup.MarginLayoutParams) shownArrow.getLayoutParams();
        ViewGroup.MarginLayoutParams hiddenLp = (ViewGroup.MarginLayoutParams) hiddenArrow.getLayoutParams();
        // The arrow width stands in for its height here: the offset is clamped to [w/2,
        // frameHeight - w/2] before half the width is subtracted.
        if (arrowLeft < arrowWidth / 2) {
            arrowLeft = arrowWidth / 2;
        } else if (arrowLeft > this.contentView.getMeasuredHeight() - (arrowWidth / 2)) {
            arrowLeft = this.contentView.getMeasuredHeight() - (arrowWidth / 2);
        }
        shownLp.topMargin = arrowLeft - (arrowWidth / 2);
        hiddenLp.topMargin = arrowLeft - (arrowWidth / 2);
        this.popupWindow.showAtLocation(this.anchorView, 0, x, y);
    }

    /**
     * Not focusable and always DIRECTION_UP; the given view only serves as the window token.
     */
    public final void showAtView(View anchor) {
        showAt(anchor, false, DIRECTION_UP, null);
    }

    /**
     * Removing before adding means repeated shows do not register the same listener twice.
     */
    private void registerOrientationListener() {
        if (this.context instanceof ActivityController) {
            if (this.activityListener == null) {
                this.activityListener = new ActivityLifecycleListener();
            }
            ((ActivityController) this.context).removeOrientationListener(this.activityListener);
            ((ActivityController) this.context).addOrientationListener(this.activityListener);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // The removal is deferred to a later pass of the UI queue and skipped if the popup is
        // showing again by then, so a dismiss followed right away by a show keeps the listener.
        this.anchorView.post(new Runnable() {
            @Override
            public final void run() {
                if (ArrowPopupWindow.this.activityListener != null && !ArrowPopupWindow.this.isShowing() && (ArrowPopupWindow.this.context instanceof ActivityController)) {
                    ((ActivityController) ArrowPopupWindow.this.context).removeOrientationListener(ArrowPopupWindow.this.activityListener);
                }
            }
        });
        // Static, so this records the last dismissed anchor across all instances.
        lastAnchorId = this.anchorView.getId();
        pendingShow = false;
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    public final void show() {
        showAuto(false);
    }
}
