/*
 * Drives the presentation screen through static methods that find views on
 * Presentation.getInstance() by resource id and set whether they are visible, enabled or selected.
 * A mode change reaches applyViewMode through the listener from bindModeListener. Each mode then
 * chooses its window flags, bars and panels, and some modes defer that work through
 * runAfterModeSwitch. handleModeAction and the key callbacks from bindKeyboardListener rearrange
 * the same bars afterwards. bindPresenterListeners and unbindPresenterListeners attach and clear
 * listeners on components of the controller's action queue, and the shared listenersBound flag
 * makes binding happen once between unbinds. Every call touches views, so it belongs on the UI
 * thread after the layout holding these ids has been set.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.documentmanager.history.HistoryToolbar;
import cn.norvavio.moffice.presentation.Presentation;

import unnamed.AppConfig;
import unnamed.ActionRegistry;
import unnamed.ArgCarryingHost;
import unnamed.BlinkCursor;
import unnamed.Component;
import unnamed.DefaultMessage;
import unnamed.Defaults2;
import unnamed.LabelTextMessage;
import unnamed.ListenerHost;
import unnamed.MediaHost;
import unnamed.ModeController;
import unnamed.PlaybackHost;
import unnamed.PresentationCanvas;
import unnamed.ResumeHost;
import unnamed.SlideCanvasController;
import unnamed.StartStopHost;
import unnamed.ThumbnailLayout;
import unnamed.TransitionRandomizer;
import unnamed.ViewMode;

// Static helpers that show, hide and enable the views of the presentation screen
public final class PresentationViewHelper {

    /**
     * Set by bindPresenterListeners before it registers anything and cleared only by
     * unbindPresenterListeners, so repeated bind calls add no duplicate listeners in between. It
     * is set even when none of the hosts exist, so a bind that found nothing is not retried until
     * an unbind.
     */
    private static boolean listenersBound;

    /**
     * Installs a ModeListener that runs applyViewMode with the listener's first argument and then
     * passes the second one, the new mode, to the slide controller.
     */
    public static void bindModeListener(ModeController controller) {
        controller.setListener(new ModeController.ModeListener() {
            @Override
            public void onModeChanged(ViewMode previous, ViewMode current) {
                PresentationViewHelper.applyViewMode(previous);
                // The slide controller gets the mode only once it reports isInitialized, so a mode
                // change before slides are set up changes the views alone.
                if (Presentation.getInstance().getSlideController().isInitialized()) {
                    Presentation.getInstance().getSlideController().setMode(current);
                }
            }
        });
    }

    /**
     * Installs two callbacks. A key event in portrait edit mode hides the three edit bars. Back
     * restores them, reopens the side panel, commits pending label text and recentres on the
     * focused shape.
     */
    public static void bindKeyboardListener(PptInputController controller) {
        controller.setKeyboardListener(new PptInputController.KeyboardListener() {
            @Override
            public boolean onKeyEvent() {
                // Both conditions must hold. In landscape, or in any mode other than EDIT, the
                // bars stay as they are. The three ids are the same ones hideEditBars hides.
                if (Presentation.getInstance().getPresentationController().getModeManager().getMode() == ViewMode.EDIT &&
                        Presentation.getInstance().isPortrait()) {
                    Presentation.getInstance().findViewById(2131231999).setVisibility(View.GONE);
                    Presentation.getInstance().findViewById(2131232001).setVisibility(View.GONE);
                    Presentation.getInstance().findViewById(2131232004).setVisibility(View.GONE);
                }
                // Returns true in every case, including when nothing was hidden.
                return true;
            }

            // Runs its steps in a fixed order: bar and side panel visibility first, then the
            // pending text commit, then recentring on the focus shape and clearing the shape
            // update. It returns true on every path.
            @Override
            public boolean onBackKey() {
                if (Presentation.getInstance().isPortrait()) {
                    // While the map view is attached the three bars stay hidden, so they reappear
                    // only once it has been detached; runAfterModeSwitch is one place that
                    // detaches it.
                    if (!Presentation.getInstance().getPresentationController().getMapView().isAttached()) {
                        Presentation.getInstance().findViewById(2131231999).setVisibility(View.VISIBLE);
                        Presentation.getInstance().findViewById(2131232001).setVisibility(View.VISIBLE);
                        Presentation.getInstance().findViewById(2131232004).setVisibility(View.VISIBLE);
                    }
                    // The side panel reopens only if it is currently GONE and the controller is in
                    // edit mode. The landscape branch below makes this same check without the bar
                    // handling.
                    if (Presentation.getInstance().findViewById(2131231807).getVisibility() == View.GONE &&
                            Presentation.getInstance().getPresentationController().isEditMode()) {
                        showSidePanel();
                    }
                } else {
                    if (Presentation.getInstance().findViewById(2131231807).getVisibility() == View.GONE &&
                            Presentation.getInstance().getPresentationController().isEditMode()) {
                        showSidePanel();
                    }
                }
                // The toolbar item under key 10002 is cast to BlinkCursor, and text is committed
                // only while it blinks and the presentation view's text editor has focus. An item
                // of another type would throw ClassCastException here.
                if (((BlinkCursor) Presentation.getInstance().getPresentationController().getToolbarItem(10002)).isBlinking() &&
                        PresentationCanvas.getPresentationView().isTextEditorFocused()) {
                    String text = PresentationCanvas.getPresentationView().getText().toString();
                    // Empty text sends no actions and leaves the keyboard up. Otherwise two
                    // actions go out in order, a Defaults2 and then a LabelTextMessage carrying
                    // the text, and only after both is the keyboard hidden.
                    if (!text.equals("")) {
                        Presentation.getInstance().getPresentationController().onAction(new Defaults2());
                        Presentation.getInstance().getPresentationController()
                                .onAction(new LabelTextMessage(text));
                        PresentationCanvas.getPresentationView().hideKeyboard();
                    }
                }
                // Runs on every back press, whether or not text was committed: the view is centred
                // on the current focus shape, and then updateShape is passed null.
                Presentation.getInstance().getPresentationController()
                        .centerOnShape(Presentation.getInstance().getPresentationController().getFocusShape());
                Presentation.getInstance().getPresentationController().updateShape(null);
                return true;
            }
        });
    }

    /**
     * Portrait hides 2131232007 and 2131231745 and shows 2131232011. Landscape hides 2131231741
     * and 2131232011 and shows 2131231745. Either way exactly one of 2131231745 and 2131232011,
     * the pair hideLaserLayout hides, ends up visible, and the default hint is shown last.
     */
    public static void refreshBottomBar() {
        if (Presentation.getInstance().isPortrait()) {
            Presentation.getInstance().findViewById(2131232007).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131231745).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131232011).setVisibility(View.VISIBLE);
        } else {
            Presentation.getInstance().findViewById(2131231741).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131231745).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232011).setVisibility(View.GONE);
        }
        Presentation.getInstance().showDefaultHint();
    }

    /**
     * Sets the same view that getSidePanelView returns and that onBackKey checks for GONE;
     * hideSidePanel below is its inverse.
     */
    public static void showSidePanel() {
        Presentation.getInstance().findViewById(2131231807).setVisibility(View.VISIBLE);
    }

    public static void hideSidePanel() {
        Presentation.getInstance().findViewById(2131231807).setVisibility(View.GONE);
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden. togglePopup relies on
     * this check, and showHistoryItem makes the same check inline.
     */
    public static boolean isPopupVisible() {
        return Presentation.getInstance().findViewById(2131231810)
                .getVisibility() == View.VISIBLE;
    }

    /**
     * setFlags(value, mask) changes only the bits in the mask, so passing the flag as both
     * arguments sets it and leaves other window flags alone. Keeping the screen on is what
     * separates this from setFullscreenOnly.
     */
    public static void setFullscreenKeepScreenOn() {
        Presentation.getInstance().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Presentation.getInstance().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Undoes setFullscreenKeepScreenOn. A value of 0 under the FLAG_FULLSCREEN mask clears just
     * that bit, and clearFlags drops the keep-screen-on bit. A later case of applyViewMode repeats
     * these two calls inline.
     */
    private static void exitFullscreenKeepScreenOn() {
        Presentation.getInstance().getWindow()
                .setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Presentation.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Fullscreen with keep-screen-on cleared, so the display may turn off. FULLSCREEN mode uses
     * this, while the play modes use setFullscreenKeepScreenOn.
     */
    public static void setFullscreenOnly() {
        Presentation.getInstance().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Presentation.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * getDimension returns pixels as a float for the current density, and the cast truncates
     * toward zero, so 24.75 becomes 24.
     */
    public static int getStatusBarHeight() {
        return (int) Presentation.getInstance().getResources()
                .getDimension(2131362132);
    }

    /**
     * Portrait reads the static ThumbnailLayout.offsetTop. Landscape measures view 2131231737,
     * whose getHeight is 0 until it has been laid out.
     */
    public static int getPanelHeight() {
        return Presentation.getInstance().isPortrait() ? ThumbnailLayout.offsetTop
                : Presentation.getInstance().findViewById(2131231737).getHeight();
    }

    /**
     * Mirror image of getPanelHeight: here portrait measures a view and landscape reads a static
     * ThumbnailLayout field. The portrait view is the third of the bars that hideEditBars hides.
     */
    public static int getPanelWidth() {
        return Presentation.getInstance().isPortrait() ? Presentation.getInstance()
                .findViewById(2131232004).getWidth() : ThumbnailLayout.viewWidth;
    }

    public static View getSidePanelView() {
        return Presentation.getInstance().findViewById(2131231807);
    }

    /**
     * This is a measured height, so it is 0 before the first layout pass.
     */
    public static int getToolbarHeight() {
        return Presentation.getInstance().findViewById(2131231718).getHeight();
    }

    /**
     * The decor view fills the rect with the part of the window that system decorations leave
     * uncovered, in screen coordinates, and only its top edge is returned.
     */
    public static int getWindowVisibleTop() {
        Rect rect = new Rect();
        Presentation.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Top edge of the side panel's visible part, in screen coordinates. The boolean from
     * getGlobalVisibleRect, which reports whether any part is visible, is not checked.
     */
    public static int getOverlayTop() {
        Rect rect = new Rect();
        getSidePanelView().getGlobalVisibleRect(rect);
        return rect.top;
    }

    /**
     * The four showHint methods differ only in the item id they pass to showHistoryItem, which
     * opens the popup first if needed.
     */
    public static void showHintOne() {
        showHistoryItem(2131231663);
    }

    public static void showHintTwo() {
        showHistoryItem(2131231630);
    }

    public static void showHintThree() {
        showHistoryItem(2131231676);
    }

    public static void showHintFour() {
        showHistoryItem(2131231645);
    }

    /**
     * Measured height of the view that showPopup and hidePopup toggle, so it is 0 before that view
     * has been laid out.
     */
    public static int getPopupHeight() {
        return Presentation.getInstance().findViewById(2131231810).getHeight();
    }

    /**
     * Fetches each host component from the controller's action queue by class and registers
     * listeners taken from ActionRegistry by integer key. Many keys equal the view ids used by
     * this class's button getters; 2131231657, for example, is also the id behind getUndoButton. A
     * host missing from the queue is skipped. A registry entry that does not implement the host's
     * listener type fails its cast with ClassCastException.
     */
    public static void bindPresenterListeners() {
        if (!listenersBound) {
            // The flag is raised before any registration, so it stays set even if a later cast
            // throws or no host is found.
            listenersBound = true;
            SlideCanvasController canvas = Presentation.getInstance().getPresentationController();
            // getComponent's result is cast to the requested host class, and a null result means
            // the queue has no such component.
            PlaybackHost playbackHost = (PlaybackHost) canvas.getActionQueue()
                    .getComponent(PlaybackHost.class);
            // PlaybackHost gets two listeners, under the same keys as the ids behind getUndoButton
            // and getRedoButton.
            if (playbackHost != null) {
                playbackHost.addListener((PlaybackHost.PlaybackListener) ActionRegistry
                        .getAction(2131231657));
                playbackHost.addListener((PlaybackHost.PlaybackListener) ActionRegistry
                        .getAction(2131231659));
            }
            // Every MediaHost registration below sits behind the same null check. Without a
            // MediaHost, none of the media listeners are added, and neither is the slide
            // controller.
            MediaHost mediaHost = (MediaHost) canvas.getActionQueue()
                    .getComponent(MediaHost.class);
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231668));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231666));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231670));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231664));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231672));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231631));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231633));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231635));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231624));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231626));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231637));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231639));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231643));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231641));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(10017));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(10018));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(10019));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(10020));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231616));
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231618));
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231620));
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231622));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231650));
            }
            if (mediaHost != null) {
                mediaHost.addListener((MediaHost.MediaListener) ActionRegistry
                        .getAction(2131231652));
            }
            // Registered last, after all the ActionRegistry media listeners. It is passed without
            // a cast, so its type already fits MediaHost's listener parameter.
            if (mediaHost != null) {
                mediaHost.addListener(Presentation.getInstance().getSlideController());
            }
            // ArgCarryingHost gets five listeners, added in the order of keys 10011, 10013, 10012,
            // 10015 and 10016.
            ArgCarryingHost argHost = (ArgCarryingHost) canvas.getActionQueue()
                    .getComponent(ArgCarryingHost.class);
            if (argHost != null) {
                argHost.addListener((ArgCarryingHost.ArgCarryingListener) ActionRegistry
                        .getAction(10011));
                argHost.addListener((ArgCarryingHost.ArgCarryingListener) ActionRegistry
                        .getAction(10013));
                argHost.addListener((ArgCarryingHost.ArgCarryingListener) ActionRegistry
                        .getAction(10012));
                argHost.addListener((ArgCarryingHost.ArgCarryingListener) ActionRegistry
                        .getAction(10015));
                argHost.addListener((ArgCarryingHost.ArgCarryingListener) ActionRegistry
                        .getAction(10016));
            }
            // StartStopHost gets three listeners, under keys 2131231990, 2131231723 and 10014, in
            // that order.
            StartStopHost startStopHost = (StartStopHost) canvas.getActionQueue()
                    .getComponent(StartStopHost.class);
            if (startStopHost != null) {
                startStopHost.addListener((StartStopHost.StartStopListener) ActionRegistry
                        .getAction(2131231990));
                startStopHost.addListener((StartStopHost.StartStopListener) ActionRegistry
                        .getAction(2131231723));
                startStopHost.addListener((StartStopHost.StartStopListener) ActionRegistry
                        .getAction(10014));
            }
            // ListenerHost and ResumeHost each get one Component.Listener. The ListenerHost key
            // equals the id that getSaveButton looks up.
            ListenerHost listenerHost = (ListenerHost) canvas.getActionQueue()
                    .getComponent(ListenerHost.class);
            if (listenerHost != null) {
                listenerHost.addListener((Component.Listener) ActionRegistry
                        .getAction(2131231646));
            }
            ResumeHost resumeHost = (ResumeHost) canvas.getActionQueue()
                    .getComponent(ResumeHost.class);
            if (resumeHost != null) {
                resumeHost.addListener((Component.Listener) ActionRegistry
                        .getAction(9999));
            }
        }
    }

    /**
     * Button getters and their image getters come in pairs whose ids differ by one, such as
     * 2131231646 and 2131231647 here. The READONLY case of applyViewMode disables both members of
     * each pair.
     */
    public static View getSaveButton() {
        return Presentation.getInstance().findViewById(2131231646);
    }

    public static View getSaveImage() {
        return Presentation.getInstance().findViewById(2131231647);
    }

    public static View getCopyButton() {
        return Presentation.getInstance().findViewById(2131231650);
    }

    public static View getCopyImage() {
        return Presentation.getInstance().findViewById(2131231651);
    }

    public static View getPasteButton() {
        return Presentation.getInstance().findViewById(2131231652);
    }

    public static View getPasteImage() {
        return Presentation.getInstance().findViewById(2131231653);
    }

    /**
     * Chooses the play bars by orientation. Portrait shows 2131231999 and the aux bar 2131232000
     * and hides 2131231733. Landscape shows 2131231733 and the aux bar 2131231734 and hides
     * 2131231999. Either branch leaves an aux bar visible, so isAuxBarVisible is true afterwards.
     */
    public static void switchPlayBars() {
        if (Presentation.getInstance().isPortrait()) {
            Presentation.getInstance().findViewById(2131231999).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232000).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231733).setVisibility(View.GONE);
        } else {
            Presentation.getInstance().findViewById(2131231733).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231734).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231999).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the same three views that onKeyEvent hides and onBackKey restores.
     */
    public static void hideEditBars() {
        Presentation.getInstance().findViewById(2131231999).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131232001).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131232004).setVisibility(View.GONE);
    }

    /**
     * Hides the aux bars of both orientations, which are the two views isAuxBarVisible checks.
     */
    public static void hideAuxBars() {
        Presentation.getInstance().findViewById(2131232000).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131231734).setVisibility(View.GONE);
    }

    /**
     * True if either orientation's aux bar is VISIBLE. handleModeAction uses this to choose
     * between resetToolbarLayout and the play or present layout.
     */
    private static boolean isAuxBarVisible() {
        return Presentation.getInstance().findViewById(2131232000).getVisibility() == View.VISIBLE
                || Presentation.getInstance().findViewById(2131231734).getVisibility() == View.VISIBLE;
    }

    /**
     * This is the view that getLaserPenView casts and that runAfterModeSwitch posts on. Hiding it
     * does not stop that posting, which depends on the view being attached, not on it being
     * visible.
     */
    public static void hideLaserPen() {
        Presentation.getInstance().findViewById(2131231800).setVisibility(View.GONE);
    }

    public static void showLaserPen() {
        Presentation.getInstance().findViewById(2131231800).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the two buttons that the LASERPEN case shows and that updatePrevNextButtons enables or
     * disables.
     */
    public static void hideLaserButtons() {
        Presentation.getInstance().findViewById(2131231804).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131231805).setVisibility(View.GONE);
    }

    /**
     * Hides three toolbar views of the current orientation only, leaving the other orientation's
     * set as it was. isToolbarVisible checks the last view of each set.
     */
    public static void hideToolbarsGroup() {
        if (Presentation.getInstance().isPortrait()) {
            Presentation.getInstance().findViewById(2131232001).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131232002).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131232004).setVisibility(View.GONE);
        } else {
            Presentation.getInstance().findViewById(2131231735).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131231736).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131231737).setVisibility(View.GONE);
        }
    }

    /**
     * Checks the one view per orientation that both hideToolbarsGroup and applyEditLayout touch:
     * 2131232004 in portrait and 2131231737 in landscape.
     */
    public static boolean isToolbarVisible() {
        return Presentation.getInstance().isPortrait() ? Presentation.getInstance()
                .findViewById(2131232004).getVisibility() == View.VISIBLE
                : Presentation.getInstance().findViewById(2131231737).getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the current orientation's bar set and hides the other orientation's leading bar,
     * 2131231733 or 2131231999, the same pair switchPlayBars uses. It leaves the aux bars alone,
     * which is why its callers hide them separately.
     */
    private static void applyEditLayout() {
        if (Presentation.getInstance().isPortrait()) {
            Presentation.getInstance().findViewById(2131231999).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232001).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232002).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232004).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231733).setVisibility(View.GONE);
        } else {
            Presentation.getInstance().findViewById(2131231733).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231735).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231736).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231737).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231999).setVisibility(View.GONE);
        }
    }

    /**
     * Builds on applyEditLayout. Compared with applyPlayLayout, it reverses which of 2131232007
     * and 2131232006 (portrait) or 2131231740 and 2131231741 (landscape) is shown.
     */
    public static void applyPresentLayout() {
        // The aux bars are hidden first, so isAuxBarVisible is false after this layout, and the
        // next handleModeAction call again takes the branch that does not reset.
        hideAuxBars();
        applyEditLayout();
        if (Presentation.getInstance().isPortrait()) {
            Presentation.getInstance().findViewById(2131232007).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131232006).setVisibility(View.VISIBLE);
        } else {
            Presentation.getInstance().findViewById(2131231740).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231741).setVisibility(View.GONE);
        }
        // Both layout methods finish by having the slide controller select the current slide and
        // then showing the default hint.
        Presentation.getInstance().getSlideController().selectCurrentSlide();
        Presentation.getInstance().showDefaultHint();
    }

    /**
     * Play counterpart of applyPresentLayout. Portrait shows 2131232007 through 2131232010 and
     * hides 2131232006. Landscape hides 2131231740 and shows 2131231741 through 2131231744.
     */
    public static void applyPlayLayout() {
        hideAuxBars();
        applyEditLayout();
        if (Presentation.getInstance().isPortrait()) {
            Presentation.getInstance().findViewById(2131232007).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232008).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232009).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232010).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131232006).setVisibility(View.GONE);
        } else {
            Presentation.getInstance().findViewById(2131231740).setVisibility(View.GONE);
            Presentation.getInstance().findViewById(2131231741).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231742).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231743).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231744).setVisibility(View.VISIBLE);
        }
        Presentation.getInstance().getSlideController().selectCurrentSlide();
        Presentation.getInstance().showDefaultHint();
    }

    /**
     * Hides the toolbar set, then restores the play bars through switchPlayBars, which leaves an
     * aux bar visible. It then hides the laser layout pair and the present and play views of both
     * orientations that applyPresentLayout and applyPlayLayout show.
     */
    public static void resetToolbarLayout() {
        hideToolbarsGroup();
        switchPlayBars();
        hideLaserLayout();
        Presentation.getInstance().findViewById(2131232007).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131232006).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131231740).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131231741).setVisibility(View.GONE);
    }

    /**
     * Hides both views of the pair that refreshBottomBar splits by orientation.
     */
    private static void hideLaserLayout() {
        Presentation.getInstance().findViewById(2131231745).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131232011).setVisibility(View.GONE);
    }

    public static View getIncreaseIndentImage() {
        return Presentation.getInstance().findViewById(2131231621);
    }

    public static View getDecreaseIndentButton() {
        return Presentation.getInstance().findViewById(2131231622);
    }

    public static View getDecreaseIndentImage() {
        return Presentation.getInstance().findViewById(2131231623);
    }

    public static View getBulletCharButton() {
        return Presentation.getInstance().findViewById(2131231616);
    }

    public static View getBulletCharImage() {
        return Presentation.getInstance().findViewById(2131231617);
    }

    public static View getAutoNumberButton() {
        return Presentation.getInstance().findViewById(2131231618);
    }

    public static View getAutoNumberImage() {
        return Presentation.getInstance().findViewById(2131231619);
    }

    public static View getRowSpacingButton() {
        return Presentation.getInstance().findViewById(2131231637);
    }

    public static View getRowSpacingImage() {
        return Presentation.getInstance().findViewById(2131231638);
    }

    public static View getAnchorButton() {
        return Presentation.getInstance().findViewById(2131231641);
    }

    public static View getAnchorImage() {
        return Presentation.getInstance().findViewById(2131231642);
    }

    public static View getAnchorVertButton() {
        return Presentation.getInstance().findViewById(2131231643);
    }

    public static View getAnchorVertImage() {
        return Presentation.getInstance().findViewById(2131231644);
    }

    public static View getTextFlowButton() {
        return Presentation.getInstance().findViewById(2131231639);
    }

    public static View getTextFlowImage() {
        return Presentation.getInstance().findViewById(2131231640);
    }

    public static View getWeiboButton() {
        return Presentation.getInstance().findViewById(2131231678);
    }

    public static View getSlideLayoutButton() {
        return Presentation.getInstance().findViewById(2131231680);
    }

    public static View getQuickStyleButton() {
        return Presentation.getInstance().findViewById(2131231682);
    }

    public static View getQuickStyleImage() {
        return Presentation.getInstance().findViewById(2131231683);
    }

    /**
     * Reads back the text that setPageText or formatPageText wrote to this TextView. A view of
     * another type would fail the cast.
     */
    public static String getPageText() {
        return ((TextView) Presentation.getInstance().findViewById(2131231966)).getText().toString();
    }

    public static String getTimeText() {
        return ((TextView) Presentation.getInstance().findViewById(2131231967)).getText().toString();
    }

    /**
     * Casts the view found by id. It returns null if the layout lacks that id and throws
     * ClassCastException if the view is not a LaserPenView.
     */
    public static LaserPenView getLaserPenView() {
        return (LaserPenView) Presentation.getInstance().findViewById(2131231800);
    }

    /**
     * Reverses bindPresenterListeners. It lowers the flag first, even when no controller exists,
     * and then clears every host the queue still has, so the next bind registers everything again.
     */
    public static void unbindPresenterListeners() {
        listenersBound = false;
        SlideCanvasController canvas = Presentation.getInstance().getPresentationController();
        // Unlike binding, this accepts a null controller, so it can be called when no controller
        // exists.
        if (canvas != null) {
            PlaybackHost playbackHost = (PlaybackHost) canvas.getActionQueue()
                    .getComponent(PlaybackHost.class);
            if (playbackHost != null) {
                playbackHost.clearListeners();
            }
            MediaHost mediaHost = (MediaHost) canvas.getActionQueue()
                    .getComponent(MediaHost.class);
            if (mediaHost != null) {
                mediaHost.clearListeners();
            }
            ArgCarryingHost argHost = (ArgCarryingHost) canvas.getActionQueue()
                    .getComponent(ArgCarryingHost.class);
            if (argHost != null) {
                argHost.clearListeners();
            }
            StartStopHost startStopHost = (StartStopHost) canvas.getActionQueue()
                    .getComponent(StartStopHost.class);
            if (startStopHost != null) {
                startStopHost.clearListeners();
            }
            ListenerHost listenerHost = (ListenerHost) canvas.getActionQueue()
                    .getComponent(ListenerHost.class);
            if (listenerHost != null) {
                listenerHost.clearListeners();
            }
            ResumeHost resumeHost = (ResumeHost) canvas.getActionQueue()
                    .getComponent(ResumeHost.class);
            if (resumeHost != null) {
                resumeHost.clearListeners();
            }
        }
    }

    /**
     * The undo and redo views are the ones setUndoButtonEnabled and setRedoButtonEnabled switch,
     * and their ids are also the keys of the two PlaybackHost listeners.
     */
    public static View getUndoButton() {
        return Presentation.getInstance().findViewById(2131231657);
    }

    public static View getUndoImage() {
        return Presentation.getInstance().findViewById(2131231658);
    }

    public static View getRedoButton() {
        return Presentation.getInstance().findViewById(2131231659);
    }

    public static View getRedoImage() {
        return Presentation.getInstance().findViewById(2131231660);
    }

    /**
     * Insert has no image getter, but the READONLY case disables both 2131231661 and 2131231662.
     */
    public static View getInsertButton() {
        return Presentation.getInstance().findViewById(2131231661);
    }

    public static View getFontSizeButton() {
        return Presentation.getInstance().findViewById(2131231664);
    }

    public static View getFontSizeImage() {
        return Presentation.getInstance().findViewById(2131231665);
    }

    public static View getUnderlineButton() {
        return Presentation.getInstance().findViewById(2131231670);
    }

    public static View getUnderlineImage() {
        return Presentation.getInstance().findViewById(2131231671);
    }

    public static View getItalicButton() {
        return Presentation.getInstance().findViewById(2131231668);
    }

    public static View getItalicImage() {
        return Presentation.getInstance().findViewById(2131231669);
    }

    public static View getFontColorButton() {
        return Presentation.getInstance().findViewById(2131231672);
    }

    public static View getFontColorImage() {
        return Presentation.getInstance().findViewById(2131231673);
    }

    public static View getBoldButton() {
        return Presentation.getInstance().findViewById(2131231666);
    }

    public static View getBoldImage() {
        return Presentation.getInstance().findViewById(2131231667);
    }

    public static View getAlignLeftButton() {
        return Presentation.getInstance().findViewById(2131231631);
    }

    public static View getAlignLeftImage() {
        return Presentation.getInstance().findViewById(2131231632);
    }

    public static View getAlignRightButton() {
        return Presentation.getInstance().findViewById(2131231635);
    }

    public static View getAlignRightImage() {
        return Presentation.getInstance().findViewById(2131231636);
    }

    public static View getAlignCenterButton() {
        return Presentation.getInstance().findViewById(2131231633);
    }

    public static View getAlignCenterImage() {
        return Presentation.getInstance().findViewById(2131231634);
    }

    public static View getLtrDirButton() {
        return Presentation.getInstance().findViewById(2131231624);
    }

    public static View getLtrDirImage() {
        return Presentation.getInstance().findViewById(2131231625);
    }

    public static View getRtlDirButton() {
        return Presentation.getInstance().findViewById(2131231626);
    }

    public static View getRtlDirImage() {
        return Presentation.getInstance().findViewById(2131231627);
    }

    public static View getIncreaseIndentButton() {
        return Presentation.getInstance().findViewById(2131231620);
    }

    /**
     * Lays out the screen for one mode. READONLY, EDIT, SHAREDPLAY_CLIENT, LASERPEN and the case
     * that clears fullscreen inline act at once. PLAY, AUTOPLAY, SHAREDPLAY_SERVICE and FULLSCREEN
     * go through runAfterModeSwitch, so they take effect on a later UI pass, 300 ms later if the
     * map view had to be detached. Any other mode changes nothing, and a null mode throws
     * NullPointerException at the switch.
     */
    public static void applyViewMode(ViewMode newMode) {
        switch (newMode) {
            // Leaves fullscreen and shows the side panel, then disables every button and image
            // pair of the edit popup before applying the edit layout. A read-only screen therefore
            // shows the edit bars with their controls disabled.
            case READONLY: {
                exitFullscreenKeepScreenOn();
                showSidePanel();
                // No case of this method turns these views back on, the EDIT case included. Among
                // them, only undo, redo, copy and paste have set*Enabled helpers below.
                Presentation.getInstance().findViewById(2131231666).setEnabled(false);
                Presentation.getInstance().findViewById(2131231667).setEnabled(false);
                Presentation.getInstance().findViewById(2131231672).setEnabled(false);
                Presentation.getInstance().findViewById(2131231673).setEnabled(false);
                Presentation.getInstance().findViewById(2131231668).setEnabled(false);
                Presentation.getInstance().findViewById(2131231669).setEnabled(false);
                Presentation.getInstance().findViewById(2131231665).setEnabled(false);
                Presentation.getInstance().findViewById(2131231664).setEnabled(false);
                Presentation.getInstance().findViewById(2131231670).setEnabled(false);
                Presentation.getInstance().findViewById(2131231671).setEnabled(false);
                Presentation.getInstance().findViewById(2131231646).setEnabled(false);
                Presentation.getInstance().findViewById(2131231647).setEnabled(false);
                Presentation.getInstance().findViewById(2131231650).setEnabled(false);
                Presentation.getInstance().findViewById(2131231651).setEnabled(false);
                Presentation.getInstance().findViewById(2131231652).setEnabled(false);
                Presentation.getInstance().findViewById(2131231653).setEnabled(false);
                Presentation.getInstance().findViewById(2131231657).setEnabled(false);
                Presentation.getInstance().findViewById(2131231658).setEnabled(false);
                Presentation.getInstance().findViewById(2131231659).setEnabled(false);
                Presentation.getInstance().findViewById(2131231660).setEnabled(false);
                Presentation.getInstance().findViewById(2131231661).setEnabled(false);
                Presentation.getInstance().findViewById(2131231662).setEnabled(false);
                Presentation.getInstance().findViewById(2131231631).setEnabled(false);
                Presentation.getInstance().findViewById(2131231632).setEnabled(false);
                Presentation.getInstance().findViewById(2131231635).setEnabled(false);
                Presentation.getInstance().findViewById(2131231636).setEnabled(false);
                Presentation.getInstance().findViewById(2131231633).setEnabled(false);
                Presentation.getInstance().findViewById(2131231634).setEnabled(false);
                Presentation.getInstance().findViewById(2131231624).setEnabled(false);
                Presentation.getInstance().findViewById(2131231625).setEnabled(false);
                Presentation.getInstance().findViewById(2131231626).setEnabled(false);
                Presentation.getInstance().findViewById(2131231627).setEnabled(false);
                Presentation.getInstance().findViewById(2131231620).setEnabled(false);
                Presentation.getInstance().findViewById(2131231621).setEnabled(false);
                Presentation.getInstance().findViewById(2131231622).setEnabled(false);
                Presentation.getInstance().findViewById(2131231623).setEnabled(false);
                Presentation.getInstance().findViewById(2131231616).setEnabled(false);
                Presentation.getInstance().findViewById(2131231617).setEnabled(false);
                Presentation.getInstance().findViewById(2131231618).setEnabled(false);
                Presentation.getInstance().findViewById(2131231619).setEnabled(false);
                Presentation.getInstance().findViewById(2131231637).setEnabled(false);
                Presentation.getInstance().findViewById(2131231638).setEnabled(false);
                Presentation.getInstance().findViewById(2131231641).setEnabled(false);
                Presentation.getInstance().findViewById(2131231642).setEnabled(false);
                Presentation.getInstance().findViewById(2131231643).setEnabled(false);
                Presentation.getInstance().findViewById(2131231644).setEnabled(false);
                Presentation.getInstance().findViewById(2131231639).setEnabled(false);
                Presentation.getInstance().findViewById(2131231640).setEnabled(false);
                Presentation.getInstance().findViewById(2131231680).setEnabled(false);
                Presentation.getInstance().findViewById(2131231681).setEnabled(false);
                Presentation.getInstance().findViewById(2131231682).setEnabled(false);
                Presentation.getInstance().findViewById(2131231683).setEnabled(false);
                Presentation.getInstance().findViewById(2131231648).setEnabled(false);
                Presentation.getInstance().findViewById(2131231649).setEnabled(false);
                Presentation.getInstance().findViewById(2131231684).setEnabled(false);
                Presentation.getInstance().findViewById(2131231685).setEnabled(false);
                // The remaining steps match EDIT except the slide controller step, which here
                // commits the slide selection instead of leaving move mode.
                applyEditLayout();
                hideLaserPen();
                hideLaserButtons();
                hideAuxBars();
                setNavBarVisibility(View.GONE);
                setThumbVisibility(View.GONE);
                // Calls to the slide controller wait for isInitialized, so entering read-only
                // before slides load only changes views.
                if (Presentation.getInstance().getSlideController().isInitialized()) {
                    Presentation.getInstance().getSlideController().updateToolbarState();
                    Presentation.getInstance().getSlideController().commitSlideSelection();
                }
                break;
            }
            // Leaves fullscreen, shows the side panel and the edit bars, hides the laser pen,
            // laser buttons and aux bars, and hides the nav and thumbnail views.
            case EDIT: {
                exitFullscreenKeepScreenOn();
                showSidePanel();
                applyEditLayout();
                hideLaserPen();
                hideLaserButtons();
                hideAuxBars();
                setNavBarVisibility(View.GONE);
                setThumbVisibility(View.GONE);
                if (Presentation.getInstance().getSlideController().isInitialized()) {
                    Presentation.getInstance().getSlideController().updateToolbarState();
                    Presentation.getInstance().getSlideController().leaveMoveMode();
                }
                break;
            }
            case PLAY:
                // Deferred through runAfterModeSwitch, so every step inside, the isInitialized
                // check included, reads state when it runs, not when the mode changed.
                runAfterModeSwitch(new Runnable() {
                    @Override
                    public void run() {
                        setFullscreenKeepScreenOn();
                        hideSidePanel();
                        hidePopup(false);
                        hideToolbarsGroup();
                        hideLaserButtons();
                        switchPlayBars();
                        showLaserPen();
                        if (Presentation.getInstance().getSlideController().isInitialized()) {
                            Presentation.getInstance().getSlideController().commitSlideSelection();
                        }
                    }
                });
                break;
            // Like PLAY, except that it hides the aux bars and the laser pen instead of showing
            // play bars and pen, and it also hides the nav and thumbnail views.
            case AUTOPLAY:
                runAfterModeSwitch(new Runnable() {
                    @Override
                    public void run() {
                        setFullscreenKeepScreenOn();
                        hideSidePanel();
                        hidePopup(false);
                        hideToolbarsGroup();
                        hideLaserButtons();
                        hideAuxBars();
                        hideLaserPen();
                        setNavBarVisibility(View.GONE);
                        setThumbVisibility(View.GONE);
                        if (Presentation.getInstance().getSlideController().isInitialized()) {
                            Presentation.getInstance().getSlideController().commitSlideSelection();
                        }
                    }
                });
                break;
            // Runs the PLAY steps, then hides the nav view and shows the thumbnail view. This is
            // the only case here that sets the thumbnail view VISIBLE.
            case SHAREDPLAY_SERVICE:
                runAfterModeSwitch(new Runnable() {
                    @Override
                    public void run() {
                        setFullscreenKeepScreenOn();
                        hideSidePanel();
                        hidePopup(false);
                        hideToolbarsGroup();
                        hideLaserButtons();
                        switchPlayBars();
                        showLaserPen();
                        setNavBarVisibility(View.GONE);
                        setThumbVisibility(View.VISIBLE);
                        if (Presentation.getInstance().getSlideController().isInitialized()) {
                            Presentation.getInstance().getSlideController().commitSlideSelection();
                        }
                    }
                });
                break;
            // Runs the PLAY steps synchronously instead of through runAfterModeSwitch, so an
            // attached map view is not detached first.
            case SHAREDPLAY_CLIENT:
                setFullscreenKeepScreenOn();
                hideSidePanel();
                hidePopup(false);
                hideToolbarsGroup();
                hideLaserButtons();
                switchPlayBars();
                showLaserPen();
                if (Presentation.getInstance().getSlideController().isInitialized()) {
                    Presentation.getInstance().getSlideController().commitSlideSelection();
                }
                break;
            // Uses setFullscreenOnly, so the screen may turn off. It shows the play bars but hides
            // the laser pen.
            case FULLSCREEN:
                runAfterModeSwitch(new Runnable() {
                    @Override
                    public void run() {
                        setFullscreenOnly();
                        hideSidePanel();
                        hidePopup(false);
                        hideToolbarsGroup();
                        switchPlayBars();
                        hideLaserPen();
                        if (Presentation.getInstance().getSlideController().isInitialized()) {
                            Presentation.getInstance().getSlideController().commitSlideSelection();
                        }
                    }
                });
                break;
            // Clears fullscreen and keep-screen-on like exitFullscreenKeepScreenOn. Unlike EDIT,
            // it hides the side panel and the popup while still applying the edit layout.
            case WEIBO: {
                Presentation.getInstance().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Presentation.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                hideSidePanel();
                hidePopup(false);
                applyEditLayout();
                hideLaserPen();
                hideLaserButtons();
                hideAuxBars();
                // The slide list enters its selection mode (check badges, taps pick the slides to
                // share) before the loaded-slide check, so this runs even when no slide is loaded.
                Presentation.getInstance().getSlideController().scrollToCurrentSlide();
                if (Presentation.getInstance().getSlideController().isInitialized()) {
                    Presentation.getInstance().getSlideController().commitSlideSelection();
                }
                break;
            }
            // Starts from resetToolbarLayout, then shows the two buttons that hideLaserButtons
            // hides and sets their enabled state from the current slide index.
            case LASERPEN:
                resetToolbarLayout();
                Presentation.getInstance().findViewById(2131231804).setVisibility(View.VISIBLE);
                Presentation.getInstance().findViewById(2131231805).setVisibility(View.VISIBLE);
                updatePrevNextButtons(Presentation.getInstance().getCurrentSlideIndex());
                break;
            default:
                break;
        }
    }

    /**
     * Rearranges the bars for a toolbar action. It returns true for every action, including modes
     * that have no case.
     */
    public static boolean handleModeAction(ViewMode action) {
        switch (action) {
            // Sends a DefaultMessage to the controller first and then toggles the popup with
            // animation.
            case EDIT: {
                DefaultMessage msg = new DefaultMessage();
                Presentation.getInstance().getPresentationController().onAction(msg);
                togglePopup(true);
                return true;
            }
            case PLAY:
            case LASERPEN:
                // PLAY and LASERPEN share this branch. If an aux bar is showing, the toolbar is
                // reset; otherwise the play layout is applied. resetToolbarLayout leaves an aux
                // bar visible through switchPlayBars, and applyPlayLayout hides both aux bars, so
                // each call takes the same branch the previous call took.
                if (isAuxBarVisible()) {
                    resetToolbarLayout();
                } else {
                    applyPlayLayout();
                }
                return true;
            // The same check as above, with applyPresentLayout as the choice that does not reset.
            case FULLSCREEN:
                if (isAuxBarVisible()) {
                    resetToolbarLayout();
                } else {
                    applyPresentLayout();
                }
                return true;
        }
        return true;
    }

    /**
     * Setting the animation before the visibility change lets the view play it as it appears. With
     * animated false, only the visibility and selected state change.
     */
    private static void showPopup(boolean animated) {
        if (animated) {
            Animation animation = AnimationUtils.loadAnimation(
                    Presentation.getInstance(), 2130968612);
            Presentation.getInstance().findViewById(2131231810).setAnimation(animation);
        }
        Presentation.getInstance().findViewById(2131231810).setVisibility(View.VISIBLE);
        // The popup's visibility is mirrored in the selected state of 2131231815, which hidePopup
        // clears. The draw-tool enable setters also switch that view.
        Presentation.getInstance().findViewById(2131231815).setSelected(true);
        // An Arabic UI shows the two text direction items and an English one hides the Weibo item.
        // Any other UI language leaves all three as they were.
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_Arabic) {
            Presentation.getInstance().findViewById(2131231626).setVisibility(View.VISIBLE);
            Presentation.getInstance().findViewById(2131231624).setVisibility(View.VISIBLE);
        }
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english) {
            Presentation.getInstance().findViewById(2131231678).setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of showPopup, using the other animation resource. The items that showPopup shows or
     * hides by UI language are not reset here.
     */
    public static void hidePopup(boolean animated) {
        if (animated) {
            Animation animation = AnimationUtils.loadAnimation(
                    Presentation.getInstance(), 2130968613);
            Presentation.getInstance().findViewById(2131231810).setAnimation(animation);
        }
        Presentation.getInstance().findViewById(2131231810).setVisibility(View.GONE);
        Presentation.getInstance().findViewById(2131231815).setSelected(false);
    }

    /**
     * Closes the note panel first if it is showing, so the popup never opens with the note panel
     * still up. It then flips the popup according to isPopupVisible.
     */
    public static void togglePopup(boolean animated) {
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().hideNotePanel();
        }
        if (isPopupVisible()) {
            hidePopup(animated);
        } else {
            showPopup(animated);
        }
    }

    /**
     * Each of these setters changes a button and its image together, so the pair always shows the
     * same state.
     */
    public static void setUndoButtonEnabled(boolean enabled) {
        Presentation.getInstance().findViewById(2131231657).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231658).setEnabled(enabled);
    }

    public static void setRedoButtonEnabled(boolean enabled) {
        Presentation.getInstance().findViewById(2131231659).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231660).setEnabled(enabled);
    }

    /**
     * Changes the draw-tool views directly on the calling thread, while postDrawToolsEnabled
     * defers its change by posting it.
     */
    public static void setDrawToolsEnabled(boolean enabled) {
        Presentation.getInstance().findViewById(2131231816).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231815).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231820).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231819).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231821).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231822).setEnabled(enabled);
    }

    /**
     * Posts the change on view 2131231815, so it runs on the UI thread after the current pass. The
     * final parameter is captured by the anonymous Runnable.
     */
    public static void postDrawToolsEnabled(final boolean enabled) {
        Presentation.getInstance().findViewById(2131231815).post(new Runnable() {
            @Override
            public void run() {
                Presentation.getInstance().findViewById(2131231815).setEnabled(enabled);
                Presentation.getInstance().findViewById(2131231820).setEnabled(enabled);
                Presentation.getInstance().findViewById(2131231819).setEnabled(enabled);
                Presentation.getInstance().findViewById(2131231821).setEnabled(enabled);
                Presentation.getInstance().findViewById(2131231822).setEnabled(enabled);
            }
        });
    }

    public static void setPasteButtonEnabled(boolean enabled) {
        Presentation.getInstance().findViewById(2131231652).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231653).setEnabled(enabled);
    }

    public static void setCopyButtonEnabled(boolean enabled) {
        Presentation.getInstance().findViewById(2131231650).setEnabled(enabled);
        Presentation.getInstance().findViewById(2131231651).setEnabled(enabled);
    }

    // Detaches an attached map view first and then runs the task 300 ms later
    public static void runAfterModeSwitch(Runnable runnable) {
        // A delay of 0 still goes through postDelayed, so even without a map view the task never
        // runs inside the caller. Views stay unchanged until the message queue reaches the task.
        int delay = 0;
        boolean wasAttached = Presentation.getInstance().getPresentationController()
                .getMapView().isAttached();
        if (wasAttached) {
            delay = 300;
            Presentation.getInstance().getPresentationController().getMapView().onDetach();
        }
        // Posted on the laser pen view, so the task runs on the UI thread. If the layout lacks
        // that view, getLaserPenView returns null and this throws NullPointerException.
        getLaserPenView().postDelayed(runnable, delay);
    }

    /**
     * Sets the TextView that getTimeText reads and formatTimeText also writes.
     */
    public static void setTimeText(String text) {
        ((TextView) Presentation.getInstance().findViewById(2131231967)).setText(text);
    }

    public static void setPageText(String text) {
        ((TextView) Presentation.getInstance().findViewById(2131231966)).setText(text);
    }

    /**
     * Enables the two laser buttons from the index and getSlideCount. With 5 slides, index 0
     * disables 2131231804 and enables 2131231805, index 4 does the reverse, and index 2 enables
     * both. The one-slide check comes first, so with one slide both are disabled whatever the
     * index. With 0 slides, index 0 falls into the first-slide branch.
     */
    public static void updatePrevNextButtons(int index) {
        int total = Presentation.getInstance().getSlideCount();
        if (total == 1) {
            Presentation.getInstance().findViewById(2131231804).setEnabled(false);
            Presentation.getInstance().findViewById(2131231805).setEnabled(false);
        } else if (index <= 0) {
            // First slide
            Presentation.getInstance().findViewById(2131231804).setEnabled(false);
            Presentation.getInstance().findViewById(2131231805).setEnabled(true);
        } else if (index >= total - 1) {
            // Last slide
            Presentation.getInstance().findViewById(2131231804).setEnabled(true);
            Presentation.getInstance().findViewById(2131231805).setEnabled(false);
        } else {
            Presentation.getInstance().findViewById(2131231804).setEnabled(true);
            Presentation.getInstance().findViewById(2131231805).setEnabled(true);
        }
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and hands it straight to the
     * view. Every call in applyViewMode passes GONE.
     */
    public static void setNavBarVisibility(int visibility) {
        Presentation.getInstance().findViewById(2131231968).setVisibility(visibility);
    }

    /**
     * Works the same way for the thumbnail view. SHAREDPLAY_SERVICE is the only case in
     * applyViewMode that passes VISIBLE.
     */
    public static void setThumbVisibility(int visibility) {
        Presentation.getInstance().findViewById(2131231965).setVisibility(visibility);
    }

    // Shows the popup if it is hidden and hands the given item to the history scroller
    private static void showHistoryItem(int itemId) {
        // Opens the popup without animation so the scroller works on a visible view. An already
        // visible popup is left alone, not toggled.
        if (Presentation.getInstance().findViewById(2131231810).getVisibility() != View.VISIBLE) {
            showPopup(false);
        }
        // The scroll view and its child group are looked up again and a new ToolbarScroller is
        // built on every call. highlightGroup then works on the given item id inside that group.
        EditScrollView scrollView = (EditScrollView) Presentation.getInstance().findViewById(2131231628);
        ViewGroup itemView = (ViewGroup) scrollView.findViewById(2131231629);
        HistoryToolbar.ToolbarScroller scroller = new HistoryToolbar.ToolbarScroller(scrollView);
        scroller.highlightGroup(itemView, itemId);
    }

    // Marks the views of the given choice as selected and stores the choice
    public static void selectPenColor(int color) {
        // One listener instance is shared by all twelve views below. Down and move call
        // scheduleHideToolbar with Integer.MAX_VALUE, up shows the default hint, and other actions
        // such as cancel do nothing.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Presentation.getInstance().scheduleHideToolbar(Integer.MAX_VALUE);
                        break;
                    case MotionEvent.ACTION_UP:
                        Presentation.getInstance().showDefaultHint();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Presentation.getInstance().scheduleHideToolbar(Integer.MAX_VALUE);
                        break;
                }
                // Returning false leaves the event unconsumed, so each view's own click and
                // selection handling still runs.
                return false;
            }
        };
        // Twelve views get the listener, but only ten are deselected below, so 2131232012 and
        // 2131231746 keep whatever selected state they had.
        Presentation.getInstance().findViewById(2131232012).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131231746).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131231748).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131231751).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131231760).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131231754).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131231757).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131232014).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131232017).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131232026).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131232020).setOnTouchListener(touchListener);
        Presentation.getInstance().findViewById(2131232023).setOnTouchListener(touchListener);
        // Every choice view is deselected before the switch, so at most the two matching ones end
        // up selected. A value outside 1 to 5 leaves all ten deselected and
        // TransitionRandomizer.defaultDuration unchanged.
        Presentation.getInstance().findViewById(2131231748).setSelected(false);
        Presentation.getInstance().findViewById(2131231751).setSelected(false);
        Presentation.getInstance().findViewById(2131231760).setSelected(false);
        Presentation.getInstance().findViewById(2131231754).setSelected(false);
        Presentation.getInstance().findViewById(2131231757).setSelected(false);
        Presentation.getInstance().findViewById(2131232014).setSelected(false);
        Presentation.getInstance().findViewById(2131232017).setSelected(false);
        Presentation.getInstance().findViewById(2131232026).setSelected(false);
        Presentation.getInstance().findViewById(2131232020).setSelected(false);
        Presentation.getInstance().findViewById(2131232023).setSelected(false);
        // Each case selects two views, one from each group of five deselected above, and stores
        // the value itself in TransitionRandomizer.defaultDuration. For example, 3 selects
        // 2131231754 and 2131232020 and stores 3.
        switch (color) {
            case 1:
                Presentation.getInstance().findViewById(2131231748).setSelected(true);
                Presentation.getInstance().findViewById(2131232014).setSelected(true);
                TransitionRandomizer.defaultDuration = 1;
                break;
            case 2:
                Presentation.getInstance().findViewById(2131232017).setSelected(true);
                Presentation.getInstance().findViewById(2131231751).setSelected(true);
                TransitionRandomizer.defaultDuration = 2;
                break;
            case 3:
                Presentation.getInstance().findViewById(2131231754).setSelected(true);
                Presentation.getInstance().findViewById(2131232020).setSelected(true);
                TransitionRandomizer.defaultDuration = 3;
                break;
            case 4:
                Presentation.getInstance().findViewById(2131232023).setSelected(true);
                Presentation.getInstance().findViewById(2131231757).setSelected(true);
                TransitionRandomizer.defaultDuration = 4;
                break;
            case 5:
                Presentation.getInstance().findViewById(2131231760).setSelected(true);
                Presentation.getInstance().findViewById(2131232026).setSelected(true);
                TransitionRandomizer.defaultDuration = 5;
                break;
        }
    }

    /**
     * Applies the choice, then restores the toolbar layout through hideLaserLayout and
     * resetToolbarLayout.
     */
    public static void selectPenColorAndReset(int color) {
        selectPenColor(color);
        hideLaserLayout();
        resetToolbarLayout();
    }

    /**
     * Formats string resource 2131100732 with page as its format argument and writes the result to
     * the TextView that setPageText uses.
     */
    public static void formatPageText(int page) {
        String text = Presentation.getInstance().getString(2131100732, page);
        ((TextView) Presentation.getInstance().findViewById(2131231966)).setText(text);
    }

    /**
     * Formats string resource 2131100733 with time as its format argument and writes the result to
     * the TextView that setTimeText uses.
     */
    public static void formatTimeText(int time) {
        String text = Presentation.getInstance().getString(2131100733, time);
        ((TextView) Presentation.getInstance().findViewById(2131231967)).setText(text);
    }

}
