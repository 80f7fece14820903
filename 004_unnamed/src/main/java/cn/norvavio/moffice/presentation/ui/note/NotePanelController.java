/*
 * Drives the slide-notes UI with two sets of views: every isPortrait() branch uses the land*
 * fields, and the other branch uses the port* fields. Each set has a sliding panel with an editor,
 * two icons, a button and two slide images. The constructor looks up all views from the shared
 * Presentation and wires show/hide animations whose listeners restore or set a negative left
 * padding. Mode and slide callbacks decide whether marker image A is placed through
 * showNoteSlideImages. loadNoteText and saveNote move note text between the slide's notes map and
 * the editor, and saveNote sends the edit through onAction.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.EditorView;
import unnamed.IntStringPair;
import unnamed.ScreenUtil;
import unnamed.SlideListManager;
import unnamed.ViewMode;

public final class NotePanelController {
    /**
     * Cleared by updateNotePosition only after it has handled slide 0 with notes once; until then
     * that method may call showNoteSlideImages.
     */
    private boolean firstRun = true;
    /**
     * Singleton captured once at construction; every view lookup, mode query and notes query in
     * this class goes through it.
     */
    Presentation presentation = Presentation.getInstance();

    private LinearLayout landNotePanel;
    private Animation showLandAnimation;
    private Animation hideLandAnimation;
    private SlideImageView landSlideImageA;
    private SlideImageView landSlideImageB;
    private LinedEditText landNoteEditor;
    private ImageView landNoteIconLeft;
    private ImageView landNoteIconRight;
    private ImageTextButton landNoteButton;

    private LinearLayout portNotePanel;
    private Animation showPortAnimation;
    private Animation hidePortAnimation;
    private SlideImageView portSlideImageA;
    private SlideImageView portSlideImageB;
    private ImageView portNoteIconLeft;
    private ImageView portNoteIconRight;
    private LinedEditText portNoteEditor;
    private ImageTextButton portNoteButton;

    /**
     * All views come from the presentation's hierarchy, and landNotePanel is dereferenced right
     * away, so the layout holding these ids must already be set when this constructor runs.
     */
    public NotePanelController() {
        landNotePanel = ((LinearLayout) presentation.findViewById(2131231985));
        // Returning true consumes every touch on the panel, so taps do not fall through to the
        // slide views beneath it.
        landNotePanel.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        showLandAnimation = AnimationUtils.loadAnimation(presentation, 2130968611);
        hideLandAnimation = AnimationUtils.loadAnimation(presentation, 2130968608);
        showLandAnimation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
                // Undoes the negative left padding set when the panel was last hidden, so its
                // content is back in place as the slide-in begins.
                landNotePanel.setPadding(0, 0, 0, 0);
                landNotePanel.requestLayout();
            }

            public final void onAnimationEnd(Animation animation) {
            }
        });
        hideLandAnimation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation)
            {
                // The panel collapsed is picked by the orientation at the moment the animation
                // ends, not by which animation this is.
                if (presentation.isPortrait()) {
                    // A negative left padding equal to the panel's height pushes its content out
                    // of view until the show listener resets it to 0; e.g. a 750 px tall panel
                    // gets left padding -750.
                    landNotePanel.setPadding(-landNotePanel.getHeight(), 0, 0, 0);
                    landNotePanel.setVisibility(View.GONE);
                    // After the panel is gone, marker image A comes back only if the current slide
                    // has notes.
                    if (presentation.getPresentationController().getPresentation().hasNotes(((EditorView) presentation.getPresentationController()).getCurrentIndex())) {
                        landSlideImageA.setVisibility(View.VISIBLE);
                    }
                    landNotePanel.requestLayout();
                } else {
                    // The landscape panel uses its width rather than its height for the negative
                    // padding; e.g. a 500 px wide panel gets -500.
                    portNotePanel.setPadding(-portNotePanel.getWidth(), 0, 0, 0);
                    portNotePanel.setVisibility(View.GONE);
                    if (presentation.getPresentationController().getPresentation().hasNotes(((EditorView) presentation.getPresentationController()).getCurrentIndex())) {
                        portSlideImageA.setVisibility(View.VISIBLE);
                    }
                    portNotePanel.requestLayout();
                }
            }
        });

        // Assigned after the listeners above are built; those listeners only read these fields
        // when an animation ends, which cannot happen before startAnimation is called after
        // construction.
        landSlideImageA = ((SlideImageView) presentation.findViewById(2131232005));
        landSlideImageB = ((SlideImageView) presentation.findViewById(2131231986));
        landNoteEditor = ((LinedEditText) presentation.findViewById(2131231988));
        landNoteIconLeft = ((ImageView) presentation.findViewById(2131231989));
        landNoteIconRight = ((ImageView) presentation.findViewById(2131231990));
        landNoteButton = ((ImageTextButton) presentation.findViewById(2131231987));

        portNotePanel = ((LinearLayout) presentation.findViewById(2131231719));
        portNotePanel.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        showPortAnimation = AnimationUtils.loadAnimation(presentation, 2130968610);
        hidePortAnimation = AnimationUtils.loadAnimation(presentation, 2130968607);
        showPortAnimation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
                portNotePanel.setPadding(0, 0, 0, 0);
                portNotePanel.requestLayout();
            }

            public final void onAnimationEnd(Animation animation) {
            }
        });
        // Same body as the land hide listener: the current orientation, not this animation,
        // selects the panel that is collapsed.
        hidePortAnimation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation)
            {
                if (presentation.isPortrait()) {
                    landNotePanel.setPadding(-landNotePanel.getHeight(), 0, 0, 0);
                    landNotePanel.setVisibility(View.GONE);
                    if (presentation.getPresentationController().getPresentation().hasNotes(((EditorView) presentation.getPresentationController()).getCurrentIndex())) {
                        landSlideImageA.setVisibility(View.VISIBLE);
                    }
                    landNotePanel.requestLayout();
                } else {
                    portNotePanel.setPadding(-portNotePanel.getWidth(), 0, 0, 0);
                    portNotePanel.setVisibility(View.GONE);
                    if (presentation.getPresentationController().getPresentation().hasNotes(((EditorView) presentation.getPresentationController()).getCurrentIndex())) {
                        portSlideImageA.setVisibility(View.VISIBLE);
                    }
                    portNotePanel.requestLayout();
                }
            }
        });
        portSlideImageA = ((SlideImageView) presentation.findViewById(2131231739));
        portSlideImageB = ((SlideImageView) presentation.findViewById(2131231724));
        portNoteIconLeft = ((ImageView) presentation.findViewById(2131231722));
        portNoteIconRight = ((ImageView) presentation.findViewById(2131231723));
        portNoteEditor = ((LinedEditText) presentation.findViewById(2131231720));
        portNoteButton = ((ImageTextButton) presentation.findViewById(2131231721));
    }

    public final void saveNote(final int slideIndex, int noteId)
    {
        // Only slides that already have notes are saved; for any other slide the call does
        // nothing.
        if (presentation.getPresentationController().getPresentation().hasNotes(slideIndex)) {
            // Collapses both panels without animation before the text is reloaded and read back.
            resetNotePanels();
            // Rebuilds the editor text from the slide's notes map: each value followed by "\n", in
            // the map's key iteration order, which HashMap does not fix. Any exception leaves the
            // editor as it was.
            presentation.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        HashMap noteMap = presentation.getPresentationController().getPresentation().getNotesTexts(slideIndex);
                        String str = "";
                        Iterator iterator = noteMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            str = str + noteMap.get(iterator.next()) + "\n";
                        }
                        if (str != null) {
                            getNoteEditor().setText(str);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            String noteText = getNoteEditor().getText().toString();
            // Example: "first\nsecond\n" becomes "first\nsecond"; a text of exactly one character,
            // such as a lone "\n", is sent unchanged because only lengths above 1 are trimmed.
            if (noteText.length() > 1) {
                noteText = noteText.substring(0, noteText.length() - 1);
            }
            // Commits the editor's text under noteId, less the "\n" the reload put after the last value.
            IntStringPair pair = new IntStringPair(noteId, noteText);
            presentation.getPresentationController().onAction(pair);
        }
    }

    /**
     * In portrait the land editor is returned and in landscape the port editor, matching the view
     * choice in every isPortrait() branch of this class.
     */
    public final LinedEditText getNoteEditor() {
        return presentation.isPortrait() ? this.landNoteEditor : this.portNoteEditor;
    }

    /**
     * Same join as in saveNote, but for the slide from getCurrentIndex() and without a hasNotes
     * check; an empty notes map gives an empty editor, and any exception is ignored.
     */
    public final void loadNoteText() {
        presentation.runOnUiThread(new Runnable() {
            public final void run() {
                try {
                    HashMap noteMap = presentation.getPresentationController().getPresentation().getNotesTexts(((EditorView) presentation.getPresentationController()).getCurrentIndex());
                    String noteText = "";
                    Iterator iterator = noteMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        noteText = ((noteText + noteMap.get(iterator.next())) + "\n");
                    }
                    if (noteText != null) {
                        getNoteEditor().setText(noteText);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Positions and binds the two slide images for the current slide's item in the slide list,
     * then calls updateShape(null); nothing happens when that item or its bounds is null.
     */
    public final void showNoteSlideImages() {
        int index = ((EditorView) presentation.getPresentationController()).getCurrentIndex();
        SlideListManager slideListManager = presentation.getSlideController().getSlideList();
        if (slideListManager.getItem(index) != null && slideListManager.getItem(index).getBounds() != null) {
            int left = slideListManager.getItem(index).getBounds().left;
            int top = slideListManager.getItem(index).getBounds().top;
            if (presentation.isPortrait()) {
                // In portrait, image A keeps the slide's left but its y is the view-bounds height
                // minus the panel height plus the visible window top; e.g. 1600 - 400 + 50 = 1250.
                int height = (int) presentation.getViewBounds().getHeight() - PresentationViewHelper.getPanelHeight() + PresentationViewHelper.getWindowVisibleTop();
                landSlideImageA.setVisibility(View.VISIBLE);
                landSlideImageA.setTemp(left, height);
                landSlideImageA.bindSlide(presentation, true);
                // Image B is shifted down from the slide's top by the visible window top and the
                // status bar; e.g. slide top 300 with 50 and 60 gives y 410.
                landSlideImageB.setTemp(left, top + PresentationViewHelper.getWindowVisibleTop() + PresentationViewHelper.getStatusBarHeight());
                landSlideImageB.bindSlide(presentation, false);
            } else {
                // In landscape both images take the slide's left and top unchanged; as in
                // portrait, A is bound with true and B with false.
                portSlideImageA.setVisibility(View.VISIBLE);
                portSlideImageA.setTemp(left, top);
                portSlideImageB.setTemp(left, top);
                portSlideImageA.bindSlide(presentation, true);
                portSlideImageB.bindSlide(presentation, false);
            }
            presentation.getPresentationController().updateShape(null);
        }
    }

    /**
     * Makes the current orientation's panel visible and starts its slide-in. In read-only
     * documents both icons are set INVISIBLE, so they keep their layout space but are not drawn.
     */
    public final void showNotePanel() {
        if (presentation.isPortrait()) {
            landNotePanel.setVisibility(View.VISIBLE);
            if (presentation.isReadOnly()) {
                landNoteIconLeft.setVisibility(View.INVISIBLE);
                landNoteIconRight.setVisibility(View.INVISIBLE);
            } else {
                landNoteIconLeft.setVisibility(View.VISIBLE);
                landNoteIconRight.setVisibility(View.VISIBLE);
            }
            landNotePanel.startAnimation(showLandAnimation);
        } else {
            portNotePanel.setVisibility(View.VISIBLE);
            if (presentation.isReadOnly()) {
                portNoteIconLeft.setVisibility(View.INVISIBLE);
                portNoteIconRight.setVisibility(View.INVISIBLE);
            } else {
                portNoteIconLeft.setVisibility(View.VISIBLE);
                portNoteIconRight.setVisibility(View.VISIBLE);
            }
            portNotePanel.startAnimation(showPortAnimation);
        }
    }

    /**
     * Starts the hide animation only if the panel is visible; the panel becomes GONE in the
     * animation's end listener, not here.
     */
    public final void hideNotePanel()
    {
        if (presentation.isPortrait()) {
            if (landNotePanel.getVisibility() == View.VISIBLE) {
                landNotePanel.startAnimation(hideLandAnimation);
            }
        } else if (portNotePanel.getVisibility() == View.VISIBLE) {
            portNotePanel.startAnimation(hidePortAnimation);
        }
    }

    /**
     * Hides both panels at once without animation. Only the port panel gets its negative padding
     * here; the land panel keeps its padding until its next show begins. Exceptions are ignored.
     */
    public final void resetNotePanels() {
        try {
            if (portNotePanel != null) {
                portNotePanel.setVisibility(View.GONE);
                portNotePanel.setPadding(-portNotePanel.getWidth(), 0, 0, 0);
            }
            if (landNotePanel != null) {
                landNotePanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports on the panel of the current orientation only.
     */
    public final boolean isNotePanelVisible() {
        return presentation.isPortrait() ? landNotePanel.getVisibility() == View.VISIBLE : portNotePanel.getVisibility() == View.VISIBLE;

    }

    /**
     * Shared-play, play, fullscreen and WEIBO modes hide both panels and both A images, and modes
     * not listed return unchanged. EDIT hides the A images when the slide has no notes and
     * otherwise calls showNoteSlideImages; a null presentation skips the check and also reaches
     * showNoteSlideImages.
     */
    public final void updateNoteVisibility() {
        switch (presentation.getPresentationController().getModeManager().getMode()) {
            case SHAREDPLAY_SERVICE:
            case SHAREDPLAY_CLIENT:
            case PLAY:
            case FULLSCREEN:
            case WEIBO:
                resetNotePanels();
                // INVISIBLE rather than GONE keeps the images' layout space while the slides are
                // played.
                portSlideImageA.setVisibility(View.INVISIBLE);
                landSlideImageA.setVisibility(View.INVISIBLE);
                break;
            default:
                return;
            case EDIT:
                int index = ((EditorView) presentation.getPresentationController()).getCurrentIndex();
                if (presentation.getPresentationController().getPresentation() != null && !presentation.getPresentationController().getPresentation().hasNotes(index)) {
                    landSlideImageA.setVisibility(View.GONE);
                    portSlideImageA.setVisibility(View.GONE);
                    break;
                }
                showNoteSlideImages();
        }
    }

    /**
     * Moves image A to follow the current slide item's bounds. Unlike showNoteSlideImages, it
     * reads the item and its bounds without a null check.
     */
    public final void updateNotePosition() {
        int index = ((EditorView) presentation.getPresentationController()).getCurrentIndex();
        int left = presentation.getSlideController().getSlideList().getItem(index).getBounds().left;
        if (presentation.isPortrait()) {
            int height = (int) presentation.getViewBounds().getHeight() - PresentationViewHelper.getPanelHeight() + PresentationViewHelper.getWindowVisibleTop();
            landSlideImageA.setTemp(left, height);
        } else {
            int top = presentation.getSlideController().getSlideList().getItem(index).getBounds().top;
            portSlideImageA.setTemp(left, top);
        }
        // The rest runs once: only while firstRun is set, on slide 0, with a non-null presentation
        // that has notes there. The flag is then cleared even outside edit mode, so a later return
        // to edit mode on slide 0 does not show the images through this path.
        if ((!firstRun) || (index != 0) || (presentation.getPresentationController().getPresentation() == null) || (!presentation.getPresentationController().getPresentation().hasNotes(index))) {
            return;
        }
        if (presentation.getPresentationController().isEditMode()) {
            showNoteSlideImages();
        }
        this.firstRun = false;
    }

    /**
     * Hides only marker image A of the current orientation; image B and the panel are left as they
     * are.
     */
    public final void hideSlideImage() {
        if (presentation.isPortrait()) {
            landSlideImageA.setVisibility(View.GONE);
        } else {
            portSlideImageA.setVisibility(View.GONE);
        }
    }

    /**
     * Checks image A of the current orientation only; the other orientation's image is ignored.
     */
    public final boolean isSlideImageVisible() {
        if (presentation.isPortrait()) {
            if (landSlideImageA.getVisibility() == View.VISIBLE) {
                return true;
            }
        } else if (portSlideImageA.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public final SlideImageView getPortSlideImageB() {
        return portSlideImageB;
    }

    public final SlideImageView getLandSlideImageB() {
        return landSlideImageB;
    }

    public final ImageTextButton getLandNoteButton() {
        return landNoteButton;
    }

    public final ImageTextButton getPortNoteButton() {
        return portNoteButton;
    }

    /**
     * Sizes and places the current orientation's panel, editor and icons from the display metrics,
     * plus image B in portrait; lineHeight sets only image B's height, as lineHeight + 3.
     */
    public final void layoutNoteViews(int lineHeight) {
        int screenWidth = presentation.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = presentation.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = PresentationViewHelper.getStatusBarHeight();
        if (presentation.isPortrait()) {
            Rect slideViewVisibleRect = new Rect();
            presentation.getSlideController().getActiveList().getGlobalVisibleRect(slideViewVisibleRect);
            Rect sidePanelViewVisibleRect = new Rect();
            PresentationViewHelper.getSidePanelView().getGlobalVisibleRect(sidePanelViewVisibleRect);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = screenWidth;
            // Portrait panel height is the gap between the side panel's top and the slide list's
            // top, less the status bar; e.g. 900 - 100 - 50 = 750.
            params.height = slideViewVisibleRect.top - sidePanelViewVisibleRect.top - statusBarHeight;
            landNotePanel.setLayoutParams(params);

            RelativeLayout.LayoutParams slideImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Image B starts an eighth of the screen down, less 8 px; e.g. 1600 / 8 - 8 = 192.
            slideImageLayoutParams.setMargins(0, screenHeight / 8 - 8, 0, 0);
            slideImageLayoutParams.width = screenWidth;
            slideImageLayoutParams.height = lineHeight + 3;
            landSlideImageB.setLayoutParams(slideImageLayoutParams);

            RelativeLayout.LayoutParams noteIconLeftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Icon top margin is the panel height from above minus screenHeight / 8, the status
            // bar again and 60; e.g. 750 - 200 - 50 - 60 = 440.
            noteIconLeftLayoutParams.setMargins(10, slideViewVisibleRect.top - (sidePanelViewVisibleRect.top + statusBarHeight) - screenHeight / 8 - statusBarHeight - 60, 0, 0);
            landNoteIconLeft.setLayoutParams(noteIconLeftLayoutParams);

            RelativeLayout.LayoutParams noteIconRightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The right icon shares that top margin and starts 60 px from the screen's right edge;
            // e.g. 1080 - 60 = 1020.
            noteIconRightLayoutParams.setMargins(screenWidth - 60, slideViewVisibleRect.top - (sidePanelViewVisibleRect.top + statusBarHeight) - screenHeight / 8 - statusBarHeight - 60, 0, 0);
            landNoteIconRight.setLayoutParams(noteIconRightLayoutParams);

            RelativeLayout.LayoutParams editorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            editorLayoutParams.topMargin = 50;
            editorLayoutParams.width = screenWidth;
            // Editor height is the panel height less screenHeight / 8 and 250; e.g. 750 - 200 -
            // 250 = 300, below a fixed 50 px top margin.
            editorLayoutParams.height = slideViewVisibleRect.top - (statusBarHeight + sidePanelViewVisibleRect.top) - screenHeight / 8 - 250;
            landNoteEditor.setLayoutParams(editorLayoutParams);
        } else {
            // The left margin equal to the panel
            // width places this panel beside the side panel.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(PresentationViewHelper.getPanelWidth(), 0, 0, 0);
            portNotePanel.setLayoutParams(params);

            RelativeLayout.LayoutParams editorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The landscape editor is a third of the screen wide and half its height plus 40; e.g.
            // a 2400 × 1200 screen gives 800 × 640.
            editorLayoutParams.width = screenWidth / 3;
            editorLayoutParams.height = screenHeight / 2 + 40;
            editorLayoutParams.setMargins(10, 40, 0, 0);
            portNoteEditor.setLayoutParams(editorLayoutParams);

            RelativeLayout.LayoutParams noteIconLeftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Both icons sit 60 px above the bottom of the list view found by this id; its height
            // is read at call time, and before layout it is 0, giving a top margin of -60.
            noteIconLeftLayoutParams.setMargins(20, ((CustomListView) presentation.findViewById(2131231737)).getHeight() - 60, 0, 0);
            portNoteIconLeft.setLayoutParams(noteIconLeftLayoutParams);

            RelativeLayout.LayoutParams noteIconRightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The right icon's left edge is the editor's right edge less 38 times
            // ScreenUtil.getDensity; e.g. 800 + 10 - 38 × 2.0 = 734 px.
            noteIconRightLayoutParams.setMargins((int) (screenWidth / 3 + 10 - 38.0F * ScreenUtil.getDensity(presentation)), ((CustomListView) presentation.findViewById(2131231737)).getHeight() - 60, 0, 0);
            portNoteIconRight.setLayoutParams(noteIconRightLayoutParams);
        }
    }

    /**
     * In EDIT mode on a slide with notes, any open panel is collapsed at once and the marker
     * images are placed for the new slide. In any other case both A images are hidden and the
     * current panel is animated out. The two orientation branches do the same thing.
     */
    public final void onNoteSlideChanged(int index)
    {
        if ((ViewMode.EDIT == presentation.getPresentationController().getModeManager().getMode()) && (presentation.getPresentationController().getPresentation().hasNotes(index))) {
            if (presentation.isPortrait()) {
                if (isNotePanelVisible()) {
                    resetNotePanels();
                }
            } else if (isNotePanelVisible()) {
                resetNotePanels();
            }
            showNoteSlideImages();
        } else {
            portSlideImageA.setVisibility(View.GONE);
            landSlideImageA.setVisibility(View.GONE);
            hideNotePanel();
        }
    }

    public final void onNoteShown(int index)
    {
        // Only for slides with notes: animates the current panel out and hides image A.
        if (presentation.getPresentationController().getPresentation().hasNotes(index)) {
            hideNotePanel();
            hideSlideImage();
        }
    }

    public final void onNoteRemoved(int index)
    {
        // Like onNoteShown, but collapses both panels at once instead of animating.
        if (presentation.getPresentationController().getPresentation().hasNotes(index)) {
            resetNotePanels();
            hideSlideImage();
        }
    }
}
