/*
 * Shows a Writer document on a drawing surface and turns touch, gesture, key and focus events into
 * selection changes, popups, context menus and zoom. openDocument must run first: it creates the
 * WriterDocument and the shared helpers (selection, layout config, page layout engine, canvas and
 * content renderers, caret, zoom detector) that nearly every other method reads without null
 * checks. Touches pass through dispatchTouchEvent's chain of overlays and then a GestureDetector,
 * whose tap and double-tap callbacks reach selectHit. Zoom flows from ZoomGestureHandler through
 * setNewZoomScale into updateLayoutSize. Rendering runs on a ChangeProcessorThread started by
 * setLayoutMode and fed by requestRenderAt, and dispose tears everything down.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.FileType;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.ProgressModel;
import cn.norvavio.moffice.common.beans.contextmenu.HyperlinkBar;
import cn.norvavio.moffice.common.beans.contextmenu.ItemClickListener;
import cn.norvavio.moffice.shell.ShellCallback;
import cn.norvavio.moffice.writer.view.baseframe.AnchoredPopup;
import cn.norvavio.moffice.writer.view.baseframe.TextSurfaceView;
import cn.norvavio.moffice.writer.view.controller.HandleController;
import cn.norvavio.moffice.writer.view.controller.TextSelectionController;
import cn.norvavio.moffice.writer.view.controller.TwoFingerGestureDetector;
import cn.norvavio.moffice.writer.view.handwrite.GestureView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionCommand;
import unnamed.AppConfig;
import unnamed.ArrowKeyHandler;
import unnamed.BitmapCapture;
import unnamed.BoundsRect;
import unnamed.BuildFlags;
import unnamed.CanvasRenderer2;
import unnamed.ChangeProcessorThread;
import unnamed.ClipShape;
import unnamed.Command;
import unnamed.DocumentCursor;
import unnamed.DocumentView;

import unnamed.EditorInputController2;
import unnamed.EditorKeyHandler;
import unnamed.Environment2;
import unnamed.HitResult;
import unnamed.HyperlinkField;
import unnamed.HyperlinkList;
import unnamed.ImageInfo;
import unnamed.Item;
import unnamed.KeyEventHandler2;
import unnamed.LayoutItem2;
import unnamed.PageState;
import unnamed.PageSize;
import unnamed.PageTheme;
import unnamed.PageViewController;
import unnamed.ParagraphFormatter;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.SelectionState3;
import unnamed.VectorNode;
import unnamed.SizeF;
import unnamed.StateBundle;
import unnamed.StringTable;
import unnamed.TableEditOverlay;
import unnamed.TableHintHelper;
import unnamed.TableUtils;
import unnamed.UnitConverter4;
import unnamed.ViewUtils;
import unnamed.WriterDocument;

/**
 * TextEditor -- The main surface.
 */
public class TextEditor extends TextSurfaceView
        implements GestureDetector.OnGestureListener,
            ActivityController.OrientationListener,
            CommentCallback {

    /**
     * Static, so one value is shared by every editor instance. openDocument resets it to 0,
     * updateLayoutSize or setMinTXTScale recomputes it from the visible size, and setNewZoomScale
     * and endScale clamp zoom to at least this value.
     */
    public static float minScale;

    /**
     * Static upper zoom bound, set by openDocument to six times the display density (a density of
     * 2 gives 12). setNewZoomScale, endScale and applyScale clamp to it.
     */
    public static float maxScale;

    /**
     * Smallest change applyScale acts on: moving from 1.00 to 1.005 is ignored, while 1.00 to 1.02
     * is applied.
     */
    public static float scaleEpsilon = 0.01F;

    /**
     * Static scratch rectangle reused by many methods for the drawing rect and menu bounds, so its
     * contents are only valid until the next such call.
     */
    private static final Rect tempRect = new Rect();

    /**
     * Set by dispose and by stopRenderThread once the worker is gone, and cleared by openDocument;
     * most event handlers return early while it is true.
     */
    private boolean disposed;

    private BorderRulerView borderRuler;

    private BalloonView balloonView;

    private SpellCheckView spellCheckView;

    private LayoutConfig layoutController;

    /**
     * Tracks only this view's own requests: showSoftKeyboard sets it and hideSoftInput clears it.
     * Nothing here reads the input method's real state.
     */
    protected boolean softInputShown;

    /**
     * Changed only through setIsLoading; while true, drawContent skips the cached path and
     * onKeyDown-driven menus add no items.
     */
    private boolean loading;

    /**
     * Created by setLayoutMode when no live worker exists, and dropped by stopRenderThread only
     * after its worker has ended.
     */
    private ChangeProcessorThread renderThread;

    private PageViewController layoutEngine;

    private GestureView gestureView;

    private SelectionController selection;

    private WriterDocument document;

    private TwoFingerGestureDetector scaleDetector;

    /**
     * Cleared while long-press handle dragging owns the touch stream and restored from
     * supportsMultiTouch on the lift, so pinch zoom cannot start mid-drag.
     */
    private boolean useMultiTouchScale;

    /**
     * True between beginScale and endScale; it switches drawContent to direct drawing, blocks
     * popups and long press, and makes setNewZoomScale pass false as the second argument of
     * setZoom.
     */
    private boolean scaling;

    /**
     * Screen point, in view pixels, that setNewZoomScale keeps fixed while zooming; applyScale
     * sets it to the pinch focus in layout mode 0 and to 0 otherwise.
     */
    private float scrollAnchorX;

    private float scrollAnchorY;

    /**
     * Zoom last passed to updateScrollBars from onScrollChanged, used to tell a zoom change from a
     * plain scroll.
     */
    private float lastScale;

    /**
     * Receives message 0 from refreshLayoutState when the selection highlight changed and redraws
     * the surface; recreated on each openDocument and nulled by dispose.
     */
    private Handler selectionHandler;

    private CanvasRenderer2 canvasRenderer;

    private ContentRenderer contentRenderer;

    private SelectionController.ChangeListener selectionListener;

    private TextEditor.ScaleChangedListener scaleListener;

    /**
     * When set and shell feature 2 is on, the context menu offers only the two find-and-replace
     * items.
     */
    private boolean canReplace;

    AnchoredPopup backButton;

    /**
     * Inverse of the last setEnabledState argument.
     */
    public boolean editBlocked;

    ProgressModel progressData;

    private TitleBar titleBar;

    private ArrowKeyHandler keyHandler;

    private Caret caret;

    private ZoomGestureHandler zoomGesture;

    /**
     * Set by onLongPress when the handle controller takes over; while true, dispatchTouchEvent
     * feeds moves to that controller until the finger lifts.
     */
    private boolean longPressing;

    /**
     * Caret handle controller, created lazily by getTouchModeController only when
     * touchModeEnabled; registered as a touch-mode listener and unregistered by hideAllPopups.
     */
    private HandleController topPopup;

    /**
     * Range handle controller created lazily by getSelectPopup; shown when there is a selection
     * and the caret popup is not.
     */
    private HandleController selectPopup;

    ArrowPopupMenu contextMenu;

    /**
     * Copied from caret.isHandleEnabled in openDocument; when false no caret handle controller is
     * ever created.
     */
    private boolean touchModeEnabled;

    /**
     * Set in openDocument; while false getSelectPopup returns null and requestSelectionFocus does
     * nothing.
     */
    private boolean editorReady;

    DividerView divider;

    Handler mHandler;

    /**
     * Zoom setMinTXTScale applies outside layout mode 0; a value of 0 or less makes it fall back
     * to 2.5 when the minimum is below that.
     */
    float preferredScale = 1.0F;

    /**
     * Character position where text selection mode began; -1 means the mode is off, and
     * setSelectModeOff collapses the selection back to this position.
     */
    private int selectModeCp = -1;

    /**
     * Position at the top centre saved by onOrientationChanged, around which onGlobalLayoutChanged
     * re-renders outside layout mode 0.
     */
    private int lastTapCp = -1;

    private ScrollController scrollController2 = new ScrollController(this);

    /**
     * Installed on the gesture detector by openDocument; it handles double taps and confirmed
     * single taps, both measured in content coordinates (view point plus scroll offset).
     */
    private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            // A document still loading cannot be edited, so a double tap only shows the loading
            // toast.
            if (!getDocument().isEditable()) {
                showLoadingToast();
            } else {
                tableHelper.hide();
                // In text input mode without shell edit mode the double tap behaves as a single
                // tap after re-enabling feature 1.
                if (isInTextInputMode() && !isShellInEditMode()) {
                    getShellController().enableFeature(1);
                    tapAt(event);
                } else {
                    cancelLongPress();
                    // While the paragraph indent overlay is enabled, the first double tap just
                    // turns it off and selects nothing.
                    if (touchController.isEnabled()) {
                        touchController.setEnable(false);
                    } else {
                        if (isShellInEditMode() && !isFocused()) {
                            setFocusable(true);
                            setFocusableInTouchMode(true);
                            caret.setVisible(true);
                            requestFocus();
                        }
                        // Without focus nothing below may change the selection, so the tap is
                        // consumed here.
                        if (!isFocusable()) {
                            return true;
                        }
                        HitResult hit = hitTestAt(event.getX() + scrollX, event.getY() + scrollY);
                        // An unselected hit on text goes through showHitSelection, while a shape
                        // or inline shape hit becomes a shape selection and, for an inline
                        // picture, opens its preview.
                        if (hit != null && !hit.isSelected()) {
                            SelectionMode mode = hit.getLineStyle();
                            if (mode != SelectionMode.SHAPE && mode != SelectionMode.INLINESHAPE) {
                                selection.getFormFields().clear();
                                shapeTool.setSelected(false);
                                showHitSelection(hit);
                            } else {
                                selection.getFormFields().clear();
                                setShapeSelection(hit);
                                // a double tap on a picture opens its preview
                                if (shapeTool.isInlineSelected()) {
                                    hideAllPopupMenus();
                                    ImagePreviewDialog preview = new ImagePreviewDialog(getContext());
                                    ImageInfo image = selection.getFormFields().getOverlay()
                                            .getClipPicture(selection.getFormFields().getShape(0));
                                    shapeTool.setSelected(true);
                                    if (image != null) {
                                        preview.showImage(image.getPath());
                                    }
                                    return true;
                                }
                            }
                        } else if (selection.isSpecialType()) {
                            exitHeaderFooter();
                        } else if (layoutEngine.isInHeaderFooterArea((int) event.getX() + scrollX,
                                (int) event.getY() + scrollY)) {
                            HitResult headerHit = hitTestShape(event.getX() + scrollX,
                                    event.getY() + scrollY);
                            selectHit(headerHit, true);
                        } else {
                            // Otherwise the form fields are cleared and showHitSelection runs with
                            // the null or selected hit, which keeps the current selection and
                            // reshows its popups.
                            selection.getFormFields().clear();
                            shapeTool.setSelected(false);
                            showHitSelection(hit);
                        }
                    }
                    refreshShell();
                }
            }
            return true;
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            // In layout mode 0, when the paragraph indent overlay is enabled but idle and no text
            // input is active, the first confirmed tap loads the current paragraph into it before
            // the tap is applied.
            if (layoutController != null && layoutController.getLayoutMode() == 0 && !isInTextInputMode()
                    && touchController.isEnabled() && !touchController.isActive()) {
                touchController.loadParagraph(selection);
                touchController.setActive(true);
            }
            return tapAt(event);
        }
    };

    /**
     * Page width in pixels at the current zoom divided by the screen width, kept by
     * setNewZoomScale. onGlobalLayoutChanged reuses it so the page keeps the same share of the
     * screen: 800 page pixels on a 480 pixel screen give 1.667, and a new 800 pixel screen then
     * shows the page 1333 pixels wide.
     */
    private float baseScale = 1.0F;

    /**
     * Scroll offset as a fraction of content width, saved by onOrientationChanged; 500 of 2000
     * pixels stores 0.25, later multiplied by the new content width.
     */
    private float scrollRatioX = 1.0F;

    /**
     * Vertical counterpart of scrollRatioX, saved and applied the same way.
     */
    private float scrollRatioY = 1.0F;

    /**
     * Single SizeF refilled by every getPageSize call and returned to callers, several of which
     * change its width, so a value read from it is only good until the next getPageSize.
     */
    private SizeF pageSize = new SizeF();

    /**
     * Runs 300 ms after updateLayoutSize saw a zero visible height while the keyboard was up; if
     * the view still has an empty drawing rect, the handle popups are hidden.
     */
    private Runnable recheckRunnable = new Runnable() {
        @Override
        public final void run() {
            getDrawingRect(tempRect);
            if (tempRect.isEmpty()) {
                hideAllPopupMenus();
            }
        }
    };

    /**
     * Holds the vertical offset t from onScrollChanged at the last viewport update; the layout
     * engine's viewport top is updated only after the offset moves more than 100 pixels from it.
     */
    private int lastScrollX = 0;

    /**
     * Debounced by onScrollChanged: 500 ms after scrolling stops, the context menu returns if the
     * view is live, not flinging and the selection is still on screen.
     */
    private Runnable selectionScrollRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!disposed && !isFlinging() && hasVisibleSelection()) {
                showContextMenuNow();
            }
        }
    };

    /**
     * Pointer id from the last ACTION_DOWN in onTouchEvent; during long-press dragging only moves
     * of this pointer reach the handle controller.
     */
    private int activePointerId = -1;

    /**
     * Position of the last single-pointer ACTION_DOWN, compared with lastTouchPoint in onLongPress
     * to tell a still press from a drag.
     */
    private PointF downPoint = new PointF();

    private PointF lastTouchPoint = new PointF();

    /**
     * Receives renderer messages: what 0 carries a dirty Rect that the content renderer
     * invalidates before a redraw, and what 1 marks the shared canvas as ready.
     */
    Handler renderHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 0) {
                Rect dirty = (Rect) message.obj;
                contentRenderer.invalidateRect(dirty);
                refreshSurface();
            } else if (message.what == 1) {
                Environment2.setCanvasReady(true);
            }
        }
    };

    /**
     * Supplies the background colour and caret colour; setColorMode changes it and redraws.
     */
    private PageTheme colorMode = PageTheme.DEFAULT;

    private EditorInputController2 inputHandler = new EditorInputController2(this);

    private ParagraphIndentOverlay touchController = new ParagraphIndentOverlay(this);

    private TableEditOverlay tableHelper = new TableEditOverlay(this);

    ShapeTouchController shapeTool = new ShapeTouchController(this);

    /**
     * Delivers taps, scrolls and long presses back to this view; dispatchTouchEvent feeds it only
     * events no overlay consumed.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), this);

    private BookmarkHighlight overlayPainter = new BookmarkHighlight(this);

    public TextEditor(Context context) {
        this(context, null, android.R.attr.scrollViewStyle);
    }

    public TextEditor(Context context, AttributeSet attrSet) {
        this(context, attrSet, android.R.attr.scrollViewStyle);
    }

    /**
     * Installs the input handler with the text-editor flag, which onCheckIsTextEditor always
     * reports as true.
     */
    public TextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inputHandler.setInputHandler(null, onCheckIsTextEditor());
    }

    /**
     * Returns 0 when the key was not taken, so onKeyDown falls back to the base view; -1 when an
     * editor rule consumed it; 1 when the key handler's onKeyDown took it; and 2 when the arrow
     * key handler moved the caret. A disabled view always returns 0.
     */
    private int dispatchKey(int keyCode, KeyEvent event, KeyEvent shortcutEvent) {
        int result = 0;
        if (isEnabled()) {
            switch (keyCode) {
                // Back unwinds one layer per press, in order: an anchored shape, then a text
                // selection (collapsed and moved past following objects), then an open context
                // menu; otherwise it reaches the base view.
                case KeyEvent.KEYCODE_BACK:
                    if (shapeTool.isEnabled() && shapeTool.isSelected() && shapeTool.isAnchored()) {
                        shapeTool.clearAnchored(selection);
                        return -1;
                    }
                    if (selection.hasSelection()) {
                        // clear selection and go back.
                        clearSelection();
                        moveCaretForward(true);
                        dismissContextMenu();
                        return -1;
                    }
                    if (contextMenu != null && contextMenu.isShowing()) {
                        contextMenu.dismiss();
                        return -1;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // In an email or address field, centre presses return 0 at once and never
                    // reach the key handler.
                    if (inputHandler.isEmailOrUri()) {
                        return result;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Enter without Alt is consumed when an editor action listener takes it, or
                    // when the key carries the editor action flag or the field is an email or
                    // address; plain Enter goes on to the key handler and inserts text there.
                    if ((event.getMetaState() & KeyEvent.META_ALT_ON) == 0) {
                        if (inputHandler.getActionListener() != null
                                && inputHandler.getActionListener().consumeEditorAction()) {
                            inputHandler.setShowFlag(true);
                            return -1;
                        }
                        if ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) == 0
                                && !inputHandler.isEmailOrUri()) {
                            break;
                        }
                        return -1;
                    }
                    break;
                default:
                    break;
            }

            // Every begin of a batch edit is matched by an end on each path, including the early
            // return after a shortcut.
            if (inputHandler != null) {
                boolean delegate;
                if (shortcutEvent != null) {
                    delegate = false;
                    try {
                        inputHandler.beginBatchEdit();
                        if (inputHandler.getHandler().onKeyShortcut(this, shortcutEvent)) {
                            return -1;
                        }
                    } catch (AbstractMethodError error) {
                        delegate = true;
                    } finally {
                        inputHandler.endBatchEdit();
                    }
                } else {
                    delegate = true;
                }
                // call the on-key-down method of key handler.
                if (delegate) {
                    inputHandler.beginBatchEdit();
                    if (inputHandler.getHandler().onKeyDown(this, keyCode, event)) {
                        inputHandler.endBatchEdit();
                        return 1;
                    }
                    inputHandler.endBatchEdit();
                }
            }

            // Arrow keys reach this only when no earlier handler returned; a caret move also
            // dismisses the context menu.
            if (keyHandler != null && keyHandler.handleArrowKey(this, event, keyCode)) {
                dismissContextMenu();
                result = 2;
            }
        }
        return result;
    }

    private boolean tapAt(MotionEvent event) {
        // Event coordinates are view relative, so the scroll offsets are added to hit-test in
        // content coordinates.
        return selectHit(hitTestAt(event.getX() + scrollX, event.getY() + scrollY), false);
    }

    /**
     * Applies a hit to the selection and may raise the keyboard; returns true only when
     * showSoftKeyboard reported success. forced lets exitHeaderFooter and the header double tap
     * pass the story check below.
     */
    private boolean selectHit(HitResult hit, boolean forced) {
        boolean handled = false;
        if (document != null && selection != null) {
            if (!document.isEditable()) {
                showLoadingToast();
            }
            // The selection before the tap is kept so a tap on the existing caret or inside an
            // existing range can be told apart from a move.
            int savedAnchorCp = selection.getStart();
            int savedFocusCp = selection.getEnd();
            int savedDocType = selection.getDocType();
            if (isShellInEditMode() && !isFocused()) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                caret.setVisible(true);
                requestFocus();
            }

            // hide/show soft input
            if (isInTextInputMode()) {
                ShellCallback shell = getShellController();
                if (shell.isFeatureEnabled(2)) {
                    shell.showToolbar();
                } else {
                    shell.hideToolbar();
                }
            }
            // Without forced, a hit in story 2 is accepted only while the selection is already of
            // the special type, and any other hit only while it is not, so a plain tap cannot
            // cross between the two. Example: caret in the main text, tap lands with span count 2,
            // nothing happens.
            if ((isFocused() || isShellInEditMode()) && hit != null
                    && (forced || (hit.getSpanCount() != 2 || selection.isSpecialType())
                            && (hit.getSpanCount() == 2 || !selection.isSpecialType()))) {
                selection.getFormFields().clear();
                SelectionMode selCase = hit.getLineStyle();
                int cp = hit.getRow();
                DocumentView documentView = document.getStory(hit.getSpanCount());
                // A tap the table overlay claims places the caret there and turns off the indent
                // overlay and shape tool.
                if (!selection.isSpecialType() && hit.getSpanCount() != 2 && tableHelper.showForSelection(hit)) {
                    touchController.setActive(false);
                    shapeTool.setSelected(false);
                    setInsertSelection(documentView, hit.getRow(), hit.isMerged());
                    showHyperlinkPopup();
                } else if (selCase == SelectionMode.SHAPE || selCase == SelectionMode.INLINESHAPE) {
                    hideSoftInput(this, null);
                    setShapeSelection(hit);
                    ClipShape clip = hit.getNote();
                    shapeTool.setSelected(true);
                    touchController.setActive(false);
                    touchController.setActive(true);
                    if (clip != null) {
                        LayoutItem2 item = layoutEngine.getLayoutItemNoCache(documentView, hit.getRow());
                        if (item != null && item.isValid()) {
                            shapeTool.setShapeBounds(item.getRect());
                        }
                        final String description = clip.getShape().getDescription();
                        postDelayed(new TimestampRunnable(this, description), 300L);
                    }
                } else if (hit.getBreakType() == HitResult.BreakType.SECTION_BREAK) {
                    hideTouchPopup();
                    hideSelectPopup();
                    selection.selectRangeNotify(documentView, hit.getRow(), hit.getRow() + 1, true);
                    scheduleFindPopup();
                } else {
                    touchController.setActive(false);
                    shapeTool.setSelectedState(false, false);
                    // A tap on the collapsed caret itself (same story, same position, overlays
                    // off) only schedules the context menu.
                    if (savedDocType == hit.getSpanCount() && savedAnchorCp == savedFocusCp && savedAnchorCp == cp
                            && !touchController.isEnabled() && !tableHelper.isEnabled()) {
                        scheduleFindPopup();
                    } else if (savedDocType != hit.getSpanCount() || savedAnchorCp >= savedFocusCp
                            || savedAnchorCp > cp || savedFocusCp < cp || softInputShown) {
                        setInsertSelection(documentView, hit.getRow(), hit.isMerged());
                        showHyperlinkPopup();
                    }
                }
                // The keyboard is raised only for text hits in an editable, writable document
                // outside shell edit mode, the indent overlay and feature 4; shape hits hide the
                // handle popups instead.
                if (document.isEditable() && !touchController.isEnabled() && !BuildFlags.isReadOnly()
                        && !isShellInEditMode() && !getShellController().isFeatureEnabled(4) && !isReadOnly()) {
                    SelectionMode tap = hit.getLineStyle();
                    if (tap != SelectionMode.SHAPE && tap != SelectionMode.INLINESHAPE) {
                        handled = showSoftKeyboard();
                    } else {
                        hideAllPopupMenus();
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Requires clipboard text as well as write access and non-negative selection ends.
     */
    private boolean canPaste() {
        boolean result = false;
        // Paste needs an editable mode and non-negative selection ends.
        if (!BuildFlags.isReadOnly() && !isShellInEditMode() && !isReadOnly()
                && selection.getStart() >= 0 && selection.getEnd() >= 0) {
            // verify whether can paste.
            if (DocumentCursor.clipboardHasText()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * progressData must be set before key events arrive, since onKeyDown and onKeyUp call this.
     */
    private boolean isProgressDone() {
        return progressData.isFinished();
    }

    /**
     * True on any SDK level 8 or newer, whatever the package manager reports.
     */
    private boolean supportsMultiTouch() {
        return getContext().getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch")
                || Build.VERSION.SDK_INT >= 8;
    }

    /**
     * Returns null when touch handles are disabled; otherwise creates the caret handle controller
     * once and registers it for touch-mode changes.
     */
    private HandleController getTouchModeController() {
        HandleController controller;
        if (!touchModeEnabled) {
            controller = null;
        } else {
            if (topPopup == null) {
                topPopup = new TextSelectionController(this);
                ViewTreeObserver obs = getViewTreeObserver();
                if (obs != null) {
                    obs.addOnTouchModeChangeListener(topPopup);
                }
            }
            controller = topPopup;
        }
        return controller;
    }

    /**
     * Reuses one menu: an existing one is dismissed and emptied, so callers always get an empty,
     * hidden menu.
     */
    private void prepareContextMenu() {
        if (contextMenu != null) {
            contextMenu.dismiss();
            contextMenu.clear();
        } else {
            contextMenu = new ArrowPopupMenu(getContext());
        }
    }

    private boolean canCut() {
        return !BuildFlags.isReadOnly() && !isShellInEditMode() && !isReadOnly() && selection.hasSelection();
    }

    private boolean canCopy() {
        return selection.hasSelection();
    }

    private void showHyperlinkPopup() {
        // The hyperlink bar appears 800 ms later, and the selection is read again then because it
        // may have moved during the wait.
        HyperlinkList hyperlinkList = selection.getFieldContainer();
        if (hyperlinkList != null && hyperlinkList.hasValidType()) {
            dismissContextMenu();
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    HyperlinkList current = selection.getFieldContainer();
                    if (current != null && current.hasValidType()) {
                        HyperlinkField holder = current.getHyperlink(0);
                        String address = holder.getAddress();
                        // A hyperlink with no address shows its display text; for type 2 a leading
                        // underscore is stripped before display.
                        if (address == null) {
                            address = holder.getDisplayText();
                        }
                        address.length();
                        // internal links carry a leading underscore
                        String text = holder.getType() == 2 && address.startsWith("_") ? address.substring(1) : address;
                        HyperlinkBar bar = new HyperlinkBar(getContext(), text);
                        prepareContextMenu();
                        contextMenu.addItemView(bar);
                        LayoutItem2 item = layoutEngine.getLayoutItemNoCache(selection.getDocument(), selection.getStart());
                        if (item != null) {
                            contextMenu.showAtPosition(TextEditor.this, (int) item.getX() - getScrollOffsetX(),
                                    (int) item.getY() - getScrollOffsetY(), true);
                        }
                        // Tapping the bar runs action -999, the same id the context menu uses for
                        // its hyperlink item.
                        bar.setOnButtonItemClickListener(new ItemClickListener() {
                            @Override
                            public final void onItemClick(int id) {
                                dismissContextMenu();
                                executeCommand(new ActionCommand(-999));
                            }
                        });
                    }
                }
            }, 800L);
        }
    }

    /**
     * hasVisibleSelection.
     */
    private boolean hasVisibleSelection() {
        // True only for a non-empty selection whose character rectangle overlaps the drawing rect;
        // intersect also trims that rectangle.
        boolean visible = false;
        if (selection.hasSelection()) {
            getDrawingRect(tempRect);
            Rect selRect = layoutEngine.getCharRect(
                    selection.getDocument(), selection.getStart(), selection.getEnd(), 6);
            if (selRect != null) {
                visible = selRect.intersect(tempRect);
            }
        }
        return visible;
    }

    /**
     * Only a visible ruler is updated. A scale of 0 or less (onScrollChanged passes -1 for a
     * horizontal scroll) updates the offset alone; a positive scale also rescales ruler and indent
     * overlay and reloads paragraph and table indents, except in layout mode 1 or text input mode,
     * which return before the ruler is invalidated.
     */
    private void updateScrollBars(float newScrollX, float newScale) {
        if (borderRuler != null && borderRuler.getVisibility() == View.VISIBLE) {
            borderRuler.setScroll_X(newScrollX);
            if (newScale > 0.0F) {
                borderRuler.setScale(newScale);
                touchController.setScale(newScale);
                if (1 == layoutController.getLayoutMode() || isInTextInputMode()) {
                    return;
                }
                ParagraphFormatter formatter = selection.getParagraphFormat();
                borderRuler.setFirstLineIndent(formatter.getFirstLineIndent());
                borderRuler.setHangingIndent(formatter.getLeftIndent());
                borderRuler.setRightIndent(formatter.getRightIndent());
                touchController.loadParagraph(selection);
                /* table indent */
                tableHelper.refreshCurrentCell();
            }
            borderRuler.invalidate();
        }
    }

    /**
     * On gaining focus the caret returns for a collapsed selection, idle popups reappear and the
     * layout refreshes when a non-normal mode or a range needs redrawing; on losing focus
     * composing text is cleared and every popup, the menu and the caret are hidden.
     */
    private void onFocusStateChanged(boolean hasFocus) {
        refreshShell();
        if (hasFocus) {
            if (BuildFlags.isReadOnly()) {
                hideSoftInput(this, null);
            }
            if (!selection.hasSelection()) {
                setCaretVisible(true);
            }
            showPopupsIfIdle();
            if (touchController.isEnabled()) {
                touchController.setActive(true);
            }
            if ((selection.getSelectionMode() != SelectionMode.NORMAL || selection.hasSelection())
                    && layoutEngine != null) {
                layoutEngine.requestRefresh();
            }
        } else {
            inputHandler.clearComposingState();
            hideAllPopupMenus();
            dismissContextMenu();
            if (selectPopup != null) {
                ((cn.norvavio.moffice.writer.view.controller.SelectionController) selectPopup).resetLastPositions();
            }
            setCaretVisible(false);
            if (getShellController().getModeManager().isReadMode()) {
                touchController.setActive(false);
            }
        }
    }

    /**
     * Only a collapsed selection moves; with a range nothing happens.
     */
    private void moveCaretForward(boolean left) {
        // skip the objects that follow the caret
        if (selection.getStart() == selection.getEnd()) {
            // The caret moves past consecutive objects that getCellAt reports in the main view,
            // stopping at null or a hidden one. A range selection is left untouched. The argument is
            // passed as the follow flag of selectRangeNotify.
            int cp = selection.getStart();
            while (true) {
                Item cell = TableUtils.getCellAt(document.getMainStory(), cp);
                if (cell == null || cell.isHidden()) {
                    break;
                }
                cp++;
            }
            selection.selectRangeNotify(selection.getDocument(), cp, cp, left);
            return;
        }
    }

    public final void hideKeyboardFor(View entryBoxView) {
        hideSoftInput(entryBoxView, null);
    }

    /** Returns the view's background color */
    @Override
    protected final int getBackgroundColor() {
        // Taken from the colour mode, so setColorMode changes the surface background.
        return colorMode.getBackgroundColor();
    }

    public final boolean isInTextInputMode() {
        return getShellController().isFeatureEnabled(1);
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * Clears layout caches through refreshLayoutState before the renderer sees the new range; a
     * collapsed change at a real position also resyncs the ruler indents.
     */
    public final void setSelectionRange(int cp, int startCp, int endCp) {
        refreshLayoutState();
        contentRenderer.onSelectionChanged(cp, startCp, endCp);
        if (cp != -1 && startCp == endCp) {
            onCancel();
        }
    }

    public final void hideSoftInput() {
        hideSoftInput(this, null);
    }

    public final boolean isSoftInputShown() {
        return softInputShown;
    }

    public final ClipShape insertShape(PageState page, VectorNode template, RectF bounds, String name) {
        // The bounds are in page coordinates and are turned into offsets inside the page margins
        // before the frame is inserted.
        ClipShape shape = selection.getListHelper().insertFrameShape(page, template, bounds.left - page.getMarginLeft(),
                bounds.top - page.getMarginTop(), bounds.width(), bounds.height(), name);
        refreshShell();
        return shape;
    }

    @Override
    protected final void drawContent(Canvas canvas, boolean needsRefresh, boolean transparent) {
        // Draws nothing unless the render worker is alive. With the handwriting view showing on a
        // transparent pass, only the canvas renderer paints; cached drawing is used when neither
        // zooming nor loading, and direct drawing otherwise.
        if (!disposed && isRendering()) {
            // Fetchs the clip bounds in the surface coordinates.
            Rect clipBounds = canvas.getClipBounds();
            if (isGestureViewShowing() && transparent && !needsRefresh) {
                canvasRenderer.renderScreen(canvas, clipBounds);
            } else if (!scaling && !loading) {
                contentRenderer.drawCached(canvas, clipBounds, !needsRefresh, transparent);
            } else {
                contentRenderer.drawDirect(canvas, clipBounds, needsRefresh, transparent);
            }
            // Overlays are painted after the content in a fixed order, so the bookmark highlight
            // ends up on top of caret, table, indent and shape overlays.
            if (layoutEngine != null) {
                layoutEngine.getEditorHelper().drawHint(canvas);
            }
            caret.draw(canvas, clipBounds);
            tableHelper.drawOverlay(canvas, needsRefresh);
            if (touchController.isEnabled() && touchController.isActive()) {
                touchController.draw(canvas);
            }
            if (shapeTool.isSelected()) {
                shapeTool.drawOverlay(canvas);
            }
            overlayPainter.draw(canvas);
        }
    }

    public final void setBalloonView(BalloonView balloonView) {
        this.balloonView = balloonView;
    }

    public final void executeCommand(Command command) {
        ((ActivityController) getContext()).onStateUpdate(command);
    }

    public final void showHitSelection(HitResult selHit) {
        // A null hit keeps the current selection; the caret, range handles and delayed context
        // menu are still refreshed.
        if (selHit != null) {
            setInsertSelection(document.getStory(selHit.getSpanCount()), selHit.getRow(), selHit.isMerged());
        }
        requestSelectionFocus();
        caret.setCaretPosition(selection.getEnd());
        getSelectPopup().show();
        scheduleFindPopup();
    }

    public final void openDocument(String url, String password, String path, boolean isNew, String templateType,
            WriterDocument.ModeListener modeListener, boolean isRecycled) {
        // Reopening stops the render thread and disposes every helper first, so the checks below
        // build fresh ones.
        if (document != null) {
            stopRenderThread();
            dispose();
        }
        document = new WriterDocument();
        document.getViews().add(this);
        document.setModeListener(modeListener);
        // New documents come from one of four sources: an online template file read from path, a
        // recycled file with or without password, or an application asset at path. The title is
        // the localized new-document or new-memo name with a doc or txt extension.
        if (isNew) {
            try {
                StringTable stringTable = Environment2.getStringTable();
                if ("TEMPLATE_TYPE_ONLINE".equals(templateType)) {
                    String title = stringTable.getString("writer_new_document_name") + "."
                            + FileType.DOC.toString().toLowerCase();
                    FileInputStream in = new FileInputStream(path);
                    document.openStream(path, in, title);
                } else {
                    String title;
                    if ("memo".equals(templateType)) {
                        title = stringTable.getString("writer_new_memo_name") + "."
                                + FileType.TXT.toString().toLowerCase();
                    } else {
                        title = stringTable.getString("writer_new_document_name") + "."
                                + FileType.DOC.toString().toLowerCase();
                    }
                    if (isRecycled) {
                        if (password == null) {
                            document.openFromStream(path, new FileInputStream(path), title);
                        } else {
                            document.openWithOptions(title, path, password, isRecycled);
                        }
                    } else {
                        document.openStream(path, getContext().getAssets().open(path), title);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            document.openWithOptions(url, path, password, isRecycled);
        }
        // Per-document state is reset so nothing from a previous document survives, and minScale 0
        // makes the next layout recompute the zoom floor.
        editBlocked = false;
        disposed = false;
        longPressing = false;
        softInputShown = false;
        selectModeCp = -1;
        scaling = false;
        scrollAnchorX = 0.0F;
        scrollAnchorY = 0.0F;
        lastScale = 0.0F;
        minScale = 0.0F;
        keyHandler = ArrowKeyHandler.getInstance();
        shapeTool.setEnable(BuildFlags.isPictureVersion());
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        // Each helper is created only when missing, so after dispose or on first open they are
        // new, and they are shared with the controllers built later.
        if (selection == null) {
            selection = new SelectionController(this);
        }
        tableHelper.acceptVisitor(selection);
        if (layoutController == null) {
            layoutController = new LayoutConfig(this);
            layoutController.setLayoutModeListener(new LayoutConfig.LayoutModeListener() {
                @Override
                public void onLayoutModeChanged(int layoutMode) {
                    setLayoutMode(layoutMode);
                }
            });
        }
        if (layoutEngine == null) {
            layoutEngine = new PageViewController(this);
        }
        if (canvasRenderer == null) {
            canvasRenderer = CanvasRenderer2.create(this, renderHandler);
        }
        if (contentRenderer == null) {
            contentRenderer = new ContentRenderer(this, canvasRenderer);
        }
        if (selectionListener == null) {
            selectionListener = new SelectionController.ChangeListener() {
                @Override
                public void onSelectionChanged() {
                    refreshLayoutState();
                }
            };
            addSelectionListener(selectionListener);
        }
        layoutController.setForceRedraw(false);
        caret = new Caret(this);
        // The zoom ceiling scales with density: density 1.5 allows zoom 9.
        maxScale = 6.0F * Environment2.getPropertyStore().density;
        useMultiTouchScale = supportsMultiTouch();
        // The pinch detector is created once per editor and needs multi-touch support.
        if (useMultiTouchScale && scaleDetector == null) {
            zoomGesture = new ZoomGestureHandler();
            scaleDetector = new TwoFingerGestureDetector(getContext(), zoomGesture);
        }
        selectionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    refreshSurface();
                }
            }
        };
        /** Sets this view focusable in touch's mode */
        setFocusableInTouchMode(true);
        caret.reload();
        // Caret handles are allowed only when the reloaded caret says so; otherwise any existing
        // caret handle controller is dropped.
        touchModeEnabled = caret.isHandleEnabled();
        editorReady = true;
        if (!touchModeEnabled) {
            topPopup = null;
        }
        if (!editorReady) {
            clearSelection();
            selectPopup = null;
        }
        refreshShell();
    }

    /**
     * The visible area changed with the insets, so the page layout is fitted to it again.
     */
    @Override
    public final void onPaddingChanged(int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (layoutController != null) {
            updateLayoutSize();
        }
    }

    public final LayoutConfig getLayoutController() {
        return layoutController;
    }

    public final PageViewController getLayoutEngine() {
        return layoutEngine;
    }

    public final SelectionController getSelection() {
        return selection;
    }

    /**
     * Unlike hideAllPopupMenus, this also unregisters both handle controllers and drops them, so
     * the getters build new ones; the context menu is dropped only if it was showing.
     */
    public final void hideAllPopups() {
        if (topPopup != null) {
            topPopup.hide();
            ViewTreeObserver obs = getViewTreeObserver();
            if (obs != null) {
                obs.removeOnTouchModeChangeListener(topPopup);
            }
            topPopup = null;
        }
        if (selectPopup != null) {
            selectPopup.hide();
            ViewTreeObserver obs = getViewTreeObserver();
            if (obs != null) {
                obs.removeOnTouchModeChangeListener(selectPopup);
            }
            selectPopup = null;
        }
        if (contextMenu != null && contextMenu.isShowing()) {
            contextMenu.dismiss();
            contextMenu = null;
        }
    }

    public final ContentRenderer getContentRenderer() {
        return contentRenderer;
    }

    public final CanvasRenderer2 getCanvasRenderer() {
        return canvasRenderer;
    }

    /**
     * During a pinch the handler's startScale is the live scale, which may lead the layout zoom
     * outside layout mode 0.
     */
    public final float getEffectiveScale() {
        return zoomGesture != null && zoomGesture.startScale > 0.0F ? zoomGesture.startScale
                : layoutController.getZoom();
    }

    public final ShapeTouchController getShapeTool() {
        return shapeTool;
    }

    public final void hideTouchPopup() {
        if (topPopup != null && topPopup.isShowing()) {
            topPopup.hide();
        }
    }

    public final void hideSelectPopup() {
        if (selectPopup != null && selectPopup.isShowing()) {
            selectPopup.hide();
        }
    }

    /**
     * Returns null until openDocument has set editorReady; otherwise creates the range handle
     * controller once and registers it for touch-mode changes.
     */
    public final HandleController getSelectPopup() {
        HandleController controller;
        if (!editorReady) {
            controller = null;
        } else {
            if (selectPopup == null) {
                selectPopup = new cn.norvavio.moffice.writer.view.controller.SelectionController(this);
                ViewTreeObserver obs = getViewTreeObserver();
                if (obs != null) {
                    obs.addOnTouchModeChangeListener(selectPopup);
                }
            }
            controller = selectPopup;
        }
        return controller;
    }

    public final void requestSelectionFocus() {
        // Selection fields are refreshed only when focus was granted and the selection is
        // collapsed.
        if (editorReady && requestFocus() && !selection.hasSelection()) {
            selection.refreshFields();
        }
    }

    /**
     * A range collapses to its start; a collapsed selection is left alone.
     */
    public final void clearSelection() {
        if (selection.hasSelection()) {
            hideSelectPopup();
            selection.selectRange(selection.getDocument(), selection.getStart(), selection.getStart());
        }
    }

    public final void dismissContextMenu() {
        if (contextMenu != null && contextMenu.isShowing()) {
            contextMenu.dismiss();
        }
    }

    public final void hideAllPopupMenus() {
        hideTouchPopup();
        hideSelectPopup();
    }

    public final void showPopupsIfIdle() {
        // Popups appear only once the size is known and nothing else owns the touch: no composing
        // text, no indent overlay, shell mode 0, no table handle and no selected shape. A
        // collapsed selection gets the caret handles, a range the range handles.
        if (isSizeKnown() && selection != null && !inputHandler.isComposingActive() && !touchController.isEnabled()
                && !(getShellController().getModeManager().getMode() != 0) && !tableHelper.isHandleSelected()
                && !shapeTool.isSelected() && selection.getFormFields().getShapeCount() <= 0) {
            if (!selection.hasSelection()) {
                if (touchModeEnabled) {
                    HandleController pn = getTouchModeController();
                    if (!pn.isShowing()) {
                        pn.show();
                    }
                }
            } else if (editorReady) {
                HandleController pn = getSelectPopup();
                if (!pn.isShowing()) {
                    pn.show();
                }
            }
        }
    }

    public final void refreshPopups() {
        // Re-evaluated on every redraw and scroll. Both controllers are created if allowed, and if
        // either handle is being dragged neither popup is shown nor repositioned, so a drag is not
        // disturbed.
        if (!disposed && !(getShellController().getModeManager().getMode() != 0)
                && (inputHandler == null || !inputHandler.isComposingActive()) && !touchController.isEnabled()
                && !(getShellController().getModeManager().getMode() != 0) && !tableHelper.isHandleSelected()
                && !shapeTool.isSelected() && selection.getFormFields().getShapeCount() <= 0) {
            boolean hasSelection = selection.hasSelection();
            boolean dragging = false;
            if (touchModeEnabled && getTouchModeController() != null) {
                dragging = topPopup.isDragging();
            }
            if (editorReady && getSelectPopup() != null) {
                dragging |= selectPopup.isDragging();
            }
            // While zooming, scrolling or showing the handwriting view, each popup is hidden;
            // otherwise the one matching the selection kind is shown.
            if (touchModeEnabled && topPopup != null) {
                if (!scaling && !isScrolling() && !isGestureViewShowing()) {
                    if (!hasSelection && !topPopup.isShowing() && !dragging) {
                        topPopup.show();
                    }
                } else {
                    topPopup.hide();
                }
            }
            if (editorReady && selectPopup != null) {
                if (!scaling && !isScrolling() && !isGestureViewShowing()) {
                    if (hasSelection && !selectPopup.isShowing() && !dragging) {
                        selectPopup.show();
                    }
                } else {
                    selectPopup.hide();
                }
            }
            // Showing popups follow the layout only when no drag is in progress.
            if (!dragging) {
                if (topPopup != null && topPopup.isShowing()) {
                    topPopup.updateHandlePosition();
                    topPopup.refreshHandle();
                }
                if (selectPopup != null && selectPopup.isShowing()) {
                    selectPopup.updateHandlePosition();
                    selectPopup.refreshHandle();
                }
            }
        }
    }

    public final ShellCallback getShellController() {
        // Requires an ActivityController context, like executeCommand.
        return ((ActivityController) getContext()).getShell();
    }

    public final SizeF getPageSize() {
        // The layout engine fills the shared pageSize object, so every caller receives the same
        // instance.
        layoutEngine.fillViewSize(pageSize);
        return pageSize;
    }

    public final SizeF getTextAreaSize() {
        // Mutates the shared pageSize width: a 600 wide page with margins of 90 and 90 gives 420.
        // The page setup is the one at the selection start.
        SizeF textAreaSize = getPageSize();
        PageSize page = document.getPageSetup(selection.getStart());
        float width = textAreaSize.width;
        float marginLeft = page.getMarginLeft();
        textAreaSize.width = width - (page.getMarginRight() + marginLeft);
        return textAreaSize;
    }

    public final void refreshRenderer() {
        if (contentRenderer != null) {
            contentRenderer.refresh();
        }
    }

    @Override
    public final void onCancel() {
        // The ruler shows the caret paragraph's indents only for a collapsed selection outside
        // layout mode 1 and text input mode.
        if (selection.getStart() == selection.getEnd() && layoutController.getLayoutMode() != 1
                && !isInTextInputMode() && borderRuler != null) {
            ParagraphFormatter formatter = selection.getParagraphFormat();
            borderRuler.setFirstLineIndent(formatter.getFirstLineIndent());
            borderRuler.setHangingIndent(formatter.getLeftIndent());
            borderRuler.setRightIndent(formatter.getRightIndent());
        }
    }

    public final BookmarkHighlight getOverlayPainter() {
        return overlayPainter;
    }

    /**
     * Toggles between the main text and the header story. Leaving rebuilds a forced hit in story 0
     * at the saved start with the last mode, then restores the saved range unless that mode is
     * shape-like; entering needs a header position of 0 or more from the layout engine. Both end
     * by scrolling to the new selection.
     */
    public final void exitHeaderFooter() {
        if (selection.isSpecialType()) {
            int start = selection.getSavedRange().getStart();
            int end = selection.getSavedRange().getEnd();
            SelectionMode mode = selection.getLastSelectionMode();
            HitResult hit = new HitResult();
            hit.setRowNotMerged(start);
            hit.setIndex(document.getMainStory().getPageModel().toIndex(start));
            hit.setSpanCount(0);
            hit.setLineStyle(selection.getLastSelectionMode());
            selectHit(hit, true);
            if (!SelectionMode.isShapeLike(mode)) {
                selection.selectRangeNotify(document.getMainStory(), start, end, true);
            }
            scrollToSelection(selection.getStart());
        } else {
            int headerCp = layoutEngine.getHeaderCp();
            if (headerCp >= 0) {
                DocumentView header = document.getStory(2);
                if (header != null) {
                    HitResult hit = new HitResult();
                    hit.setRowNotMerged(headerCp);
                    hit.setIndex(header.getPageModel().toIndex(headerCp));
                    hit.setSpanCount(2);
                    selectHit(hit, true);
                }
                scrollToSelection(selection.getStart());
            }
        }
    }

    public final GestureView getGestureView() {
        return gestureView;
    }

    public final PageTheme getColorMode() {
        return colorMode;
    }

    public final AnchoredPopup getBackButton() {
        // Built once: a transparent image button that calls the shell's exit, anchored to this
        // view and redrawn with it.
        if (backButton == null) {
            StringTable stringTable = Environment2.getStringTable();
            ImageButton button = new ImageButton(getContext());
            button.setBackgroundColor(stringTable.lookupLabel("color_alpha_00"));
            button.setBackgroundResource(stringTable.lookupLabel("writer_icon_screenback_selector"));
            button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getShellController().onExit();
                }
            });
            backButton = new AnchoredPopup(this, button, 53, -2, -2);
            addDrawListener(backButton);
        }
        return backButton;
    }

    public final DividerView getDividerView() {
        return divider;
    }

    public final boolean isGestureViewShowing() {
        // The handwriting view counts only when set and showing.
        return gestureView != null && gestureView.isShowing();
    }

    public final void resetScroll() {
        scrollController2.resetScroll();
    }

    public final ScrollController getScrollController() {
        return scrollController2;
    }

    @Override
    public final void refreshLayout() {
        // The layout thread sizes the editor only while there is a surface: a layout done before
        // the surface came (a short document) leaves the content size and the zoom unset.
        updateLayoutSize();
        scrollController2.syncScroll();
        refreshPopups();
    }

    protected final float getStartScale() {
        return zoomGesture.startScale;
    }

    public final void refreshLayoutState() {
        // Layout caches are cleared before the selection cache is rebuilt so highlights use fresh
        // geometry.
        layoutEngine.clearLayoutCache();
        layoutEngine.getSelectionCache().clear();
        touchController.clearReady();
        tableHelper.markNeedsUpdate();
        tableHelper.flushPendingUpdate();
        if (touchController.isEnabled() && touchController.isActive() && !touchController.isDragging()) {
            touchController.loadParagraph(selection);
        }
        // The caret is visible only for a collapsed selection in normal mode while focused.
        boolean show = selection.getSelectionMode() == SelectionMode.NORMAL && !selection.hasSelection()
                && isFocused();
        caret.setVisible(show);
        // notify to refresh selection hilite
        if (layoutEngine.getSelectionCache().updateFromSelection(selection, caret.isWideMode()) && selectionHandler != null) {
            selectionHandler.sendEmptyMessage(0);
        }
    }

    public final ZoomGestureHandler getZoomGesture() {
        return zoomGesture;
    }

    /**
     * Sets the scrollable content size from the page size and zoom, never smaller than the visible
     * area. A zero page dimension returns early, leaving content size and scroll untouched.
     */
    public final void updateLayoutSize() {
        int visW = visibleWidth();
        int visH = visibleHeight();
        if (visW > 0 && visH > 0) {
            SizeF textAreaSize = getPageSize();
            if (textAreaSize.width == 0.0F || textAreaSize.height == 0.0F) {
                return;
            }
            // In layout mode 0 the zoom floor fits the page width; for a page wider than tall it
            // is raised to fit the height too. Example: visible width worth 400 units on a 600
            // wide page gives a floor of 0.667.
            if (layoutController.getLayoutMode() == 0) {
                minScale = UnitConverter4.fromPixelsX(visibleWidth()) / textAreaSize.width;
                if (textAreaSize.width > textAreaSize.height) {
                    float scaleY = UnitConverter4.fromPixelsY(visH) / textAreaSize.height;
                    minScale = Math.max(minScale, scaleY);
                }
            } else {
                // Other modes compute the floor once through setMinTXTScale and use the renderer's
                // text width when known.
                if (minScale <= 0.0F) {
                    setMinTXTScale();
                }
                if (contentRenderer != null && contentRenderer.getTextWidth() > 0.0F) {
                    textAreaSize.width = contentRenderer.getTextWidth();
                }
            }
            float zoom = layoutController.getZoom();
            // A zoom under the floor is raised to it without a nested layout pass.
            if (zoom < minScale) {
                zoom = minScale;
                setNewZoomScale(zoom, false);
            }
            int contentWidth = (int) UnitConverter4.toPixelsX(textAreaSize.width * zoom);
            int contentHeight = (int) UnitConverter4.toPixelsY(zoom * textAreaSize.height);
            // Example: zoom 2 on a 420 unit wide text area gives 840 units in pixels; wider than a
            // 600 pixel view, the content width becomes that value.
            if (contentWidth > visW) {
                visW = contentWidth;
            }
            visH = contentHeight <= visH ? visH : contentHeight;
            contentRenderer.setViewport(visW, getMeasuredWidth(),
                    (titleBar != null ? titleBar.getMeasuredHeight() : 0) + getLayoutHeight());
        } else if (visH == 0 && softInputShown && getPageSize().height > 0.0F) {
            // recheck layout parameter.
            removeCallbacks(recheckRunnable);
            postDelayed(recheckRunnable, 300L);
        }
        // Reached also when the visible size is zero, so content size follows the raw visible size
        // then.
        setContentSize(visW, visH);
        scrollController2.resetScroll();
    }

    public final Caret getCaret() {
        return caret;
    }

    public final boolean isCaretBlinking() {
        return caret.isWideMode();
    }

    public final EditorInputController2 getInputHandler() {
        return inputHandler;
    }

    /**
     * Gives taps and selection changes 500 ms to settle before the context menu appears.
     */
    public final void scheduleFindPopup() {
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                showContextMenuNow();
            }
        }, 500L);
    }

    public final boolean showContextMenuNow() {
        // Returns false when disposed, not editable, read-only, the selection is off screen or a
        // handle is being dragged; otherwise true, even if the menu stays empty or finds no place.
        boolean shown;
        if (disposed) {
            shown = false;
        } else if (!document.isEditable()) {
            shown = false;
        } else if (isReadOnly()) {
            shown = false;
        } else if (selection.hasSelection() && !hasVisibleSelection()) {
            shown = false;
        } else if (topPopup != null && topPopup.isShowing() && topPopup.isDragging()) {
            shown = false;
        } else if (selectPopup != null && selectPopup.isShowing() && selectPopup.isDragging()) {
            shown = false;
        } else {
            dismissContextMenu();
            prepareContextMenu();
            if (!loading) {
                StringTable stringTable = Environment2.getStringTable();
                // The menu holds one kind of content: replace items, a delete item for a table
                // cell mark, the select-text item in select mode, or the usual edit items.
                if (getShellController().isFeatureEnabled(2) && canReplace) {
                    contextMenu.addItem(stringTable.getString("writer_find_replace"), 0);
                    contextMenu.addItem(stringTable.getString("writer_find_replaceall"), 1);
                } else if (TableHintHelper.isCellMark(selection.getDocument(), selection.getStart(),
                        selection.getEnd())) {
                    if (canCut()) {
                        contextMenu.addItem(stringTable.getString("public_delete"), -996);
                    }
                } else if (isSelectModeOn()) {
                    contextMenu.addItem(stringTable.getString("public_selectText"),
                            android.R.id.startSelectingText);
                } else {
                    if (selection.hasSelection()) {
                        if (canCopy()) {
                            contextMenu.addItem(stringTable.getString("public_copy"), android.R.id.copy);
                        }
                        if (canCut()) {
                            contextMenu.addItem(stringTable.getString("public_cut"), android.R.id.cut);
                        }
                        if (canPaste()) {
                            contextMenu.addItem(stringTable.getString("public_paste"), android.R.id.paste);
                        }
                        if (getShellController().isFeatureEnabled(4)) {
                            contextMenu.addItem(stringTable.getString("writer_share"), 896);
                        }
                    } else {
                        HyperlinkList hyperlinkList = selection.getFieldContainer();
                        if (hyperlinkList != null && hyperlinkList.hasValidType()) {
                            contextMenu.addItem(stringTable.getString("public_hyperlink"), -999);
                        }
                        contextMenu.addItem(stringTable.getString("public_selectText"),
                                android.R.id.startSelectingText);
                        contextMenu.addItem(stringTable.getString("public_selectAll"), android.R.id.selectAll);
                        if (canPaste()) {
                            contextMenu.addItem(stringTable.getString("public_paste"), android.R.id.paste);
                        }
                    }
                    if (!BuildFlags.isReadOnly()) {
                        if (isShellInEditMode()) {
                            contextMenu.addItem(stringTable.getString("writer_edit"), android.R.id.keyboardView);
                        } else {
                            contextMenu.addItem(stringTable.getString("public_showkeyboard"),
                                    android.R.id.keyboardView);
                        }
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive(this) && !isShellInEditMode()) {
                            contextMenu.addItem(stringTable.getString("public_inputMethod"),
                                    android.R.id.switchInputMethod);
                        }
                    }
                    if (tableHelper.isEnabled() && tableHelper.isVisibleToUser()) {
                        contextMenu.addItem(stringTable.getString("writer_table_attribute"), -991);
                    }
                }
                if (!contextMenu.isEmpty()) {
                    contextMenu.setListener(new ArrowPopupMenu.ItemClickListener() {
                        @Override
                        public void onItemSelected(int id) {
                            onTextContextMenuItem(id);
                            dismissContextMenu();
                        }
                    });
                    // For a range the menu sits one line above its bounds: on a single line from
                    // start x to end x, across lines over the union of both item rectangles.
                    // Example: bounds centre 300 with scroll x 100 gives x 200, then clamped to
                    // the visible size.
                    if (selection.hasSelection()) {
                        DocumentView documentView = selection.getDocument();
                        LayoutItem2 startItem = layoutEngine.getLayoutItemWithFlags(documentView, selection.getStart(), 6);
                        LayoutItem2 endItem = layoutEngine.getLayoutItemWithFlags(documentView, selection.getEnd(), 7);
                        if (startItem != null && endItem != null && startItem.isValid() && endItem.isValid()) {
                            if (startItem.getTop() == endItem.getTop()
                                    && startItem.getLayoutHeight() == endItem.getLayoutHeight()) {
                                tempRect.set((int) startItem.getX(), (int) startItem.getTop(),
                                        (int) endItem.getX(), (int) startItem.getRect().bottom);
                            } else {
                                BoundsRect bounds = new BoundsRect(startItem.getRect());
                                bounds.union(endItem.getRect());
                                tempRect.set((int) bounds.left, (int) bounds.top, (int) bounds.right,
                                        (int) bounds.bottom);
                            }
                            int lineHeight = (int) startItem.getLayoutHeight();
                            float x = Math.max(0, tempRect.centerX() - getScrollOffsetX());
                            float y = Math.max(0, tempRect.top - lineHeight - getScrollOffsetY());
                            float menuX = Math.min(visibleWidth(), x);
                            float menuY = Math.min(visibleHeight(), y);
                            contextMenu.showAtPosition(this, (int) menuX, (int) menuY, true);
                        }
                    } else {
                        // For a caret the menu sits at the caret's item, shifted by the scroll
                        // offsets and clamped to the visible area.
                        LayoutItem2 item = layoutEngine.getLayoutItemWithFlags(selection.getDocument(), selection.getStart(), 6);
                        if (item != null && item.isValid()) {
                            float x = Math.max(0.0F, item.getX() - getScrollOffsetX());
                            float y = Math.max(0.0F, item.getY() - getScrollOffsetY());
                            float menuX = Math.min(visibleWidth(), x);
                            float menuY = Math.min(visibleHeight(), y);
                            contextMenu.showAtPosition(this, (int) menuX, (int) menuY, true);
                        }
                    }
                }
            }
            shown = true;
        }
        return shown;
    }

    public final boolean showShapeMenu() {
        return showShapeMenu(false);
    }

    public final void showLoadingToast() {
        StringTable stringTable = Environment2.getStringTable();
        Toast toast = Toast.makeText(getContext(), stringTable.getString("writer_file_loading_unedit_tips"),
                Toast.LENGTH_SHORT);
        // The toast is centred and lifted 100 pixels.
        toast.setGravity(Gravity.CENTER, 0, -100);
        toast.show();
    }

    public final int getFirstVisibleCp() {
        // Hit-tests the left edge at the current vertical scroll; returns 0 when nothing is laid
        // out there.
        HitResult hit = layoutEngine.getPositionAtPoint(0, getScrollOffsetY(), false, false);
        return hit != null ? hit.getRow() : 0;
    }

    public final boolean showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean shown;
        if (imm != null) {
            // The flag is set before asking the input method, even if the request then fails.
            softInputShown = true;
            shown = imm.showSoftInput(this, 0);
        } else {
            shown = false;
        }
        return shown;
    }

    public final void exitShapeSelection() {
        if (shapeTool != null && shapeTool.isEnabled()) {
            // Does nothing when the shape tool is disabled.
            shapeTool.clearAnchored(selection);
        }
    }

    public final boolean isReadOnly() {
        return getShellController().isFeatureEnabled(6);
    }

    public final TitleBar getTitleBar() {
        return titleBar;
    }

    public final ParagraphIndentOverlay getTouchController() {
        return touchController;
    }

    public final TableEditOverlay getTableHelper() {
        return tableHelper;
    }

    public final Handler getWriterHandler() {
        return mHandler;
    }

    /**
     * Posts message 15 to the render thread and blocks the calling thread for 200 ms. Only if the
     * worker has ended by then is the thread disposed and the view marked disposed; otherwise the
     * thread stays referenced.
     */
    public final void stopRenderThread() {
        if (renderThread != null && renderThread.isAlive()) {
            Message message = Message.obtain();
            message.what = 15;
            renderThread.enqueue(message);
            try {
                Thread.sleep(200L);
            } catch (Exception e) {
            }
            if (!renderThread.isWorkerAlive()) {
                disposed = true;
                renderThread.dispose();
                renderThread = null;
            }
        }
    }

    public final boolean isRendering() {
        // drawContent paints nothing while this is false.
        return renderThread != null && renderThread.isWorkerAlive();
    }

    public final boolean isSelectModeOn() {
        return selectModeCp >= 0;
    }

    @Override
    public final void cancelPendingRedraw() {
        super.cancelPendingRedraw();
        refreshPopups();
    }

    @Override
    public final void scheduleRedraw() {
        // The viewport top is the pixel scroll offset divided by zoom and converted to layout
        // units; a 1000 pixel offset at zoom 2 uses 500 pixels. A zero zoom skips it.
        super.scheduleRedraw();
        refreshPopups();
        if (layoutEngine != null && layoutController.getZoom() != 0.0F) {
            float top = UnitConverter4.fromPixels(getScrollOffsetY() / layoutController.getZoom());
            layoutEngine.setViewportTop(top);
        }
    }

    public final HitResult hitTestAt(float xf, float yf) {
        // Coordinates are clamped to 0 so touches in padding still hit the first row or column.
        boolean touchMode = touchController.isEnabled();
        boolean sel = selection.isSpecialType();
        return layoutEngine.getPositionAtPoint(Math.max(0, (int) xf), Math.max(0, (int) yf), touchMode, sel);
    }

    /**
     * Same hit test, always passing true as the fourth argument, as when the selection is of the
     * special type.
     */
    public final HitResult hitTestShape(float xf, float yf) {
        boolean touchMode = touchController.isEnabled();
        return layoutEngine.getPositionAtPoint(Math.max(0, (int) xf), Math.max(0, (int) yf), touchMode, true);
    }

    public final boolean isShellInEditMode() {
        return getShellController().isFeatureEnabled(3);
    }

    @Override
    public final void refreshSurface() {
        redrawPartial(loading, true);
    }

    public final BorderRulerView getBorderRuler() {
        return borderRuler;
    }

    public final BalloonView getBalloonView() {
        return balloonView;
    }

    public final SpellCheckView getSpellCheckView() {
        return spellCheckView;
    }

    public final WriterDocument getDocument() {
        return document;
    }

    public final void showInsertSelection(DocumentView documentView, int cp, boolean followNextCp) {
        // A position of 0 or less keeps the current selection; the follow flag is inverted before
        // it reaches setInsertSelection.
        if (cp > 0) {
            setInsertSelection(documentView, cp, !followNextCp);
        }
        requestSelectionFocus();
        caret.setCaretPosition(selection.getEnd());
        getSelectPopup().show();
        scheduleFindPopup();
    }

    public final boolean hideSoftInput(View view, ResultReceiver receiver) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean hidden;
        if (imm != null) {
            // The flag clears whatever the input method returns.
            hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0, receiver);
            softInputShown = false;
        } else {
            hidden = false;
        }
        return hidden;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        if (!disposed) {
            updateDisplayMetrics();
            scrollController2.saveScroll();
            HitResult centerHit = layoutEngine.getPositionAtPoint(getScrollOffsetX() + visibleWidth() / 2,
                    getScrollOffsetY(), true, false);
            if (centerHit != null) {
                lastTapCp = centerHit.getRow();
            }
            float zoom = layoutController.getZoom();
            SizeF textAreaSize = getPageSize();
            scrollRatioX = getScrollOffsetX() / UnitConverter4.toPixelsX(textAreaSize.width * zoom);
            scrollRatioY = getScrollOffsetY() / UnitConverter4.toPixelsY(zoom * textAreaSize.height);
            if (balloonView != null && balloonView.isBalloonEnabled()) {
                balloonView.captureWidth();
            }
        }
    }

    @Override
    public final void onGlobalLayoutChanged(int capInsets) {
        if (!disposed && isSizeKnown()) {
            // Layout mode 0 recomputes zoom so the page keeps the screen share held in baseScale.
            // Example: an 800 pixel screen, baseScale 1.0 and a 600 pixel page give zoom 1.333.
            if (layoutController.getLayoutMode() == 0) {
                hideSoftInput(this, null);
                SizeF textAreaSize = getPageSize();
                float zoom = ViewUtils.getScreenWidth(getContext()) * baseScale
                        / UnitConverter4.toPixelsX(textAreaSize.width);
                layoutController.setZoom(zoom, false);
                if (borderRuler != null) {
                    borderRuler.setScale(zoom);
                }
                touchController.setScale(zoom);
                // refresh the scroll position for the new zoom.
                float newZoom = layoutController.getZoom();
                SizeF textAreaSize2 = getPageSize();
                // Scroll is restored from the saved fractions 300 ms later, after updateLayoutSize
                // below has resized the content.
                final int newScrollX = (int) (scrollRatioX * UnitConverter4.toPixelsX(textAreaSize2.width * newZoom));
                final int newScrollY = (int) (UnitConverter4.toPixelsY(newZoom * textAreaSize2.height) * scrollRatioY);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(newScrollX, newScrollY);
                    }
                }, 300L);
                onCancel();
                updateLayoutSize();
                layoutEngine.requestRefresh();
                layoutController.updateLayout();
                if (balloonView != null && balloonView.isBalloonEnabled()) {
                    balloonView.fitToWidth();
                }
            } else {
                // Other modes reflow the text, reset the renderer and render around the saved
                // position.
                hideSoftInput(this, null);
                layoutController.updateLayout();
                if (balloonView != null && balloonView.isBalloonEnabled()) {
                    balloonView.fitToWidth();
                }
                contentRenderer.resetLayout();
                requestRenderAt(lastTapCp, false);
                onCancel();
            }
        }
    }

    @Override
    public final void attachComment(StateBundle state, String id) {
        SelectionState3 saved = selection.saveState();
        // The key is the instance's identity hash plus id, so each editor instance stores its own
        // entry. Detach restores only if an entry exists but always clears the cache.
        state.put(System.identityHashCode(this) + id, saved);
        onCancel();
    }

    /**
     * Puts the caret at cp of the main story and scrolls there; loading ends once the position
     * is shown. Used to continue reading at a saved position.
     */
    public final void jumpTo(int cp) {
        DocumentView main = document.getMainStory();
        setInsertSelection(main, cp, false);
        scrollToCpVisible(main, cp, false, true);
    }

    public final void scrollToCp(DocumentView documentView, int cp, boolean smooth) {
        scrollToCpVisible(documentView, cp, smooth, false);
    }

    @Override
    public final void onSelect(DocumentCursor cursor) {
        selection.selectRange(cursor.getRange(), cursor.getStart(), cursor.getEnd());
        scrollToCpVisible(cursor.getRange(), cursor.getStart(), false, true);
    }

    public final void addSelectionListener(SelectionController.ChangeListener listener) {
        selection.addChangeListener(listener);
    }

    /**
     * Returns true only when the item at cp is laid out and scrolled into view; a negative cp does
     * nothing. With finishLoading, loading ends on success, while an unlaid position requests
     * rendering around it, which starts loading again.
     */
    public final boolean scrollToCpVisible(DocumentView documentView, int cp, boolean smooth, boolean finishLoading) {
        boolean scrolled = false;
        if (cp >= 0) {
            // The flag word adds bit 1 while the caret follows the previous position, on top of
            // bits 4 and 2.
            int flags = (caret.isWideMode() ? 1 : 0) | 4 | 2;
            LayoutItem2 item = layoutEngine.getLayoutItemWithFlags(documentView, cp, flags);
            if (item != null && item.isValid()) {
                scrollToVisible((int) item.getX(), (int) item.getY(), (int) item.getHeight(), smooth);
                if (finishLoading) {
                    setIsLoading(false);
                }
                scrolled = true;
            } else if (finishLoading) {
                // not laid out yet: render around the position first
                requestRenderAt(cp, false);
            }
        }
        return scrolled;
    }

    public final Bitmap captureBitmap(int width, int height) {
        return BitmapCapture.capture(this, width, height);
    }

    @Override
    public void cancelLongPress() {
        longPressing = false;
        hideAllPopupMenus();
        super.cancelLongPress();
    }

    /**
     * Scrolls the least amount that brings a zero-width target into view with a margin. The
     * vertical margin is 20 dp, or 70 dp when feature 2 is on; the horizontal margin is 20 dp.
     */
    public final void scrollToVisible(int x, int y, int height, boolean smooth) {
        getDrawingRect(tempRect);
        Rect target = new Rect(x, y, x, y + height);
        int margin;
        if (getShellController().isFeatureEnabled(2)) {
            margin = 50;
        } else {
            margin = 0;
        }
        margin += 20;
        int verticalMargin = (int) (margin * Environment2.getPropertyStore().density);
        int horizontalMargin = (int) (20.0F * Environment2.getPropertyStore().density);
        // The vertical margin is dropped when the viewport cannot hold the target plus the margin.
        if (tempRect.height() <= target.height() + verticalMargin * 2) {
            verticalMargin = 0;
        }
        if (tempRect.height() <= target.height() + verticalMargin) {
            verticalMargin = 0;
        }
        // Example at density 2 (margin 40): viewport 1000 to 1800 and a target at 1020 scrolls by
        // 1020-1000-40 = -20; a target from 1790 to 1820 scrolls by 40+20 = 60.
        int dy = target.top <= tempRect.top + verticalMargin ? target.top - tempRect.top - verticalMargin
                : target.top >= tempRect.bottom - verticalMargin ? verticalMargin + (target.bottom - tempRect.bottom) : 0;
        int[] delta = {target.left <= tempRect.left + horizontalMargin ? target.left - tempRect.left - horizontalMargin
                : target.left >= tempRect.right - horizontalMargin ? target.left - tempRect.right + horizontalMargin : 0,
                dy};
        int scrollX = delta[0];
        int scrollY = delta[1];
        if (scrollX != 0 || scrollY != 0) {
            if (smooth) {
                smoothScrollBy(scrollX, scrollY);
            } else {
                scrollBy(scrollX, scrollY);
            }
        }
        // Once the view is scrolled more than 10 pixels the title bar collapses to height 0.
        if (titleBar != null && getScrollOffsetY() > 10) {
            titleBar.setTitleHeight(0);
        }
    }

    public final void sendRenderMessage(Message msg) {
        // Messages are dropped when no render thread exists, as before the first setLayoutMode.
        if (renderThread != null) {
            renderThread.enqueue(msg);
        }
    }

    @Override
    public final void detachComment(StateBundle state, String id) {
        // The key matches attachComment's, identity hash of this view plus id.
        SelectionState3 saved = (SelectionState3) state.get(System.identityHashCode(this) + id);
        if (saved != null) {
            selection.restoreState(saved);
        }
        selection.clearCache();
        onCancel();
    }

    public final void removeSelectionListener(SelectionController.ChangeListener listener) {
        selection.removeChangeListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (!disposed) {
            // Coordinates are shifted by the padding first, so every handler below works in
            // content-area coordinates.
            event.offsetLocation(-getPaddingLeft(), -getPaddingTop());
            // A down event at or above the top edge is ignored as a whole and returns false, so no
            // gesture starts there.
            if (event.getAction() != MotionEvent.ACTION_DOWN || !(event.getY() <= 0.0F)) {
                if (event.getPointerCount() == 1) {
                    lastTouchPoint.set(event.getX(), event.getY());
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downPoint.set(event.getX(), event.getY());
                    }
                }
                dispatch: {
                    // Handlers get the event in priority order: table overlay, selected shape,
                    // long-press handle dragging, pinch zoom, then the indent overlay or title bar
                    // drag; only an event none of them handled goes to the gesture detector and
                    // the base view.
                    if (!disposed) {
                        if (tableHelper.dispatchTouchEvent(event)) {
                            handled = true;
                        } else if (shapeTool.isEnabled() && shapeTool.isSelected() && !touchController.isEnabled()
                                && !isInTextInputMode() && !isShellInEditMode() && document != null
                                && document.isEditable() && shapeTool.dispatchTouch(event, true)) {
                            handled = true;
                        } else if (longPressing) {
                            // the touch handles follow the finger after a long press
                            useMultiTouchScale = false;
                            clearSelection();
                            int action = event.getAction();
                            // The upper byte of the action holds the pointer index, mapped here to
                            // the pointer's id.
                            int pointerId = event.getPointerId((event.getAction() & 0xff00) >> 8);
                            switch (action & 0xff) {
                                // Lifting or cancelling ends the drag: pinch is allowed again, the
                                // controller gets the final event, the caret popup hides and
                                // onTouchEvent receives the event.
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    activePointerId = -1;
                                    useMultiTouchScale = supportsMultiTouch();
                                    longPressing = false;
                                    getTouchModeController().onTouchEvent(event);
                                    hideTouchPopup();
                                    onTouchEvent(event);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (pointerId == activePointerId) {
                                        getTouchModeController().onTouchEvent(event);
                                    }
                                    break;
                                case MotionEvent.ACTION_POINTER_UP:
                                    if (pointerId == activePointerId) {
                                        hideTouchPopup();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            handled = true;
                        } else {
                            // With two or more pointers the pinch detector owns the event; if it
                            // does not consume it, the method returns false without reaching the
                            // gesture detector.
                            if (useMultiTouchScale && event.getPointerCount() > 1) {
                                cancelLongPress();
                                boolean consumed = scaleDetector.onTouchEvent(event);
                                if (!consumed) {
                                    handled = consumed;
                                    break dispatch;
                                }
                                if (scaleDetector.isInProgress()) {
                                    handled = true;
                                    break dispatch;
                                }
                            }
                            if (touchController.isEnabled()) {
                                handled = touchController.onTouchEvent(event, true);
                            } else if (titleBar != null) {
                                titleBar.handleDrag(event);
                            }
                        }
                    }
                }
                if (!handled) {
                    gestureDetector.onTouchEvent(event);
                    handled = super.dispatchTouchEvent(event);
                }
            }
        }
        return handled;
    }

    @Override
    public final void dispose() {
        // Set first so handlers running during teardown return early.
        disposed = true;
        // The selection listener is removed before the selection itself is disposed.
        if (selectionListener != null) {
            removeSelectionListener(selectionListener);
            selectionListener = null;
        }
        hideAllPopups();
        if (selection != null) {
            selection.dispose();
            selection = null;
        }
        if (layoutEngine != null) {
            layoutEngine.dispose();
            layoutEngine = null;
        }
        if (canvasRenderer != null) {
            canvasRenderer.dispose();
            canvasRenderer = null;
        }
        if (contentRenderer != null) {
            contentRenderer.dispose();
            contentRenderer = null;
        }
        if (contentRenderer != null) {
            contentRenderer.dispose();
            contentRenderer = null;
        }
        if (layoutController != null) {
            layoutController.dispose();
            layoutController = null;
        }
        // The document is closed only after the render worker has stopped, so the worker never
        // reads a closed document; if it is still alive the document is dropped unclosed.
        stopRenderThread();
        if (!isRendering() && document != null) {
            document.close();
        }
        document = null;
        if (selectionHandler != null) {
            selectionHandler = null;
        }
        super.dispose();
    }

    /**
     * With layoutOptions the menu offers picture style, wrap and layers; otherwise hyperlink, crop
     * for an inline picture, rotation unless the first shape is locked, delete and wrap. Returns
     * false when the shape tool is off or another mode owns the touch.
     */
    public final boolean showShapeMenu(boolean layoutOptions) {
        boolean shown = false;
        if (shapeTool.isEnabled() && !isSelectModeOn() && !touchController.isEnabled() && !isShellInEditMode()) {
            StringTable stringTable = Environment2.getStringTable();
            prepareContextMenu();
            if (layoutOptions) {
                contextMenu.addItem(stringTable.getString("documentmanager_picstyle"), -994);
                contextMenu.addItem(stringTable.getString("documentmanager_wrap"), -993);
                contextMenu.addItem(stringTable.getString("documentmanager_layers"), -992);
            } else {
                HyperlinkList hyperlinkList = selection.getFieldContainer();
                if (hyperlinkList != null && hyperlinkList.hasValidType()) {
                    contextMenu.addItem(stringTable.getString("public_hyperlink"), -999);
                }
                if (shapeTool.isInlineSelected()) {
                    contextMenu.addItem(stringTable.getString("documentmanager_crop"), -998);
                }
                ClipShape shape = selection.getListHelper().getShape(0);
                if (shape == null || !shape.isLocked()) {
                    contextMenu.addItem(stringTable.getString("documentmanager_rotation"), -997);
                }
                contextMenu.addItem(stringTable.getString("public_delete"), -996);
                contextMenu.addItem(stringTable.getString("documentmanager_wrap"), -993);
            }
            if (contextMenu != null && contextMenu.isShowing()) {
                contextMenu.dismiss();
            }
            // The anchor is moved into view coordinates and clamped at 0.
            Point point = shapeTool.getShapeAnchorPoint();
            point.x = Math.max(0, point.x - getScrollOffsetX());
            point.y = Math.max(0, point.y - getScrollOffsetY());
            contextMenu.showAtPosition(this, point.x, point.y, true);
            contextMenu.setListener(new ArrowPopupMenu.ItemClickListener() {
                @Override
                public final void onItemSelected(int id) {
                    // Rotation runs with the shape tool in resizing mode and leaves the menu open;
                    // every other item dismisses it after running.
                    if (id == -997) {
                        shapeTool.setResizing(true);
                        executeCommand(new ActionCommand(id));
                        shapeTool.setResizing(false);
                    } else {
                        executeCommand(new ActionCommand(id));
                        contextMenu.dismiss();
                    }
                }
            });
            shown = true;
        }
        return shown;
    }

    public final void showShapeMenuDelayed(final boolean layoutOptions) {
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                showShapeMenu(layoutOptions);
            }
        }, 300L);
    }

    public final void pageScroll(boolean upOrNot) {
        getDrawingRect(tempRect);
        // Scrolls seven eighths of the visible height so one eighth stays in view: 800 pixels
        // scroll 700.
        int ht = (tempRect.bottom - tempRect.top) * 7 / 8;
        if (upOrNot) {
            smoothScrollBy(0, -ht);
        } else {
            smoothScrollBy(0, ht);
        }
    }

    @Override
    public final void setEnabledState(boolean state) {
        editBlocked = !state;
    }

    public final int getLayoutMode() {
        return layoutController.getLayoutMode();
    }

    public final boolean showShapeDescription(String description) {
        // Returns true only when a popup with the description was shown; it needs the shape tool
        // enabled, no select mode, indent overlay or shell edit mode, and a description of at
        // least two lines.
        boolean shown = true;
        if (shapeTool.isEnabled() && !isSelectModeOn() && !touchController.isEnabled() && !isShellInEditMode()) {
            if (description != null && !description.equals("")) {
                String[] lines = description.split("\n");
                if (lines.length >= 2) {
                    Context context = getContext();
                    LinearLayout layout = new LinearLayout(context);
                    layout.setGravity(Gravity.CENTER);
                    layout.setPadding(5, 1, 15, 1);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    TextView nameView = new TextView(context);
                    // The first line is shown as the name.
                    nameView.setText(lines[0]);
                    nameView.setTextColor(Color.BLACK);
                    nameView.setGravity(Gravity.CENTER);
                    layout.addView(nameView);
                    if (!AppConfig.uiLanguage.equals(AppConfig.UiLanguage.UILanguage_Arabic)) {
                        // pick the date and time stamp out of the second line
                        Matcher matcher = Pattern.compile("(\\d{2}|\\d{4})(?:\\-)?([0]{1}\\d{1}|[1]{1}[0-2]{1})(?:\\-)?([0-2]{1}\\d{1}|[3]{1}[0-1]{1})(?:\\s)?([0-1]{1}\\d{1}|[2]{1}[0-3]{1})(?::)?([0-5]{1}\\d{1})(?::)?([0-5]{1}\\d{1})")
                                .matcher(lines[1]);
                        // The pattern looks for a year of two or four digits, month 01 to 12, day
                        // 00 to 31, hour 00 to 23, minute and second, with optional dash, space
                        // and colon separators; only the matched part is shown, and nothing when
                        // it does not match.
                        if (matcher.find()) {
                            String stamp = lines[1].substring(matcher.start(), matcher.end());
                            TextView stampView = new TextView(context);
                            stampView.setText(stamp);
                            stampView.setTextColor(Color.BLACK);
                            layout.addView(stampView);
                        }
                    } else {
                        // For an Arabic interface the whole second line is shown unchanged.
                        String stamp = lines[1];
                        TextView stampView = new TextView(context);
                        stampView.setText(stamp);
                        stampView.setTextColor(Color.BLACK);
                        layout.addView(stampView);
                    }
                    prepareContextMenu();
                    contextMenu.addItemView(layout);
                    Point point = shapeTool.getShapeAnchorPoint();
                    point.x = Math.max(0, point.x - getScrollOffsetX());
                    point.y = Math.max(0, point.y - getScrollOffsetY());
                    contextMenu.showAtPosition(this, point.x, point.y, true);
                } else {
                    shown = false;
                }
            } else {
                shown = false;
            }
        } else {
            shown = false;
        }
        return shown;
    }

    public final void insertPicture(String path) {
        if (path != null) {
            ClipShape shape;
            // In a special-type story the picture goes inline at the caret; elsewhere it fills a
            // rectangle equal to the visible area in content coordinates.
            if (selection.isSpecialType()) {
                shape = selection.getListHelper().insertInlinePicture(path, false, false);
            } else {
                // centre the picture in the visible area
                int halfWidth = visibleWidth() / 2;
                int halfHeight = visibleHeight() / 2;
                int centerX = getScrollOffsetX() + halfWidth;
                int centerY = getScrollOffsetY() + halfHeight;
                BoundsRect bounds = new BoundsRect(centerX - halfWidth, centerY - halfHeight, halfWidth + centerX,
                        halfHeight + centerY);
                shape = selection.getListHelper().insertImageInRect(path, false, false, bounds);
            }
            if (shape == null) {
                StringTable stringTable = Environment2.getStringTable();
                Toast.makeText(getContext(), stringTable.getString("documentmanager_addPic_failed"),
                        Toast.LENGTH_LONG).show();
            } else {
                // The new shape is the first form-field shape, and the shape tool's inline flag
                // follows whether it is a picture.
                boolean picture = selection.getFormFields().getShape(0).isPicture();
                shapeTool.setInlineSelected(picture);
                shapeTool.setSelected(true);
            }
            // The window flag is cleared 100 ms later whether or not the insertion succeeded.
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ((ActivityController) getContext()).getWindow().clearFlags(1024);
                }
            }, 100L);
        } else {
            StringTable stringTable = Environment2.getStringTable();
            Toast.makeText(getContext(), stringTable.getString("documentmanager_addPic_failed"),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // After dispose no input connection is offered.
        return !disposed && inputHandler != null ? inputHandler.onCreateInputConnection(outAttrs) : null;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The batch depth is reset so an edit cut short by the focus change cannot leave the input
        // handler inside a batch.
        if (!disposed && inputHandler != null) {
            inputHandler.clearBatchDepth();
            onFocusStateChanged(gainFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until progress is finished every key is consumed; afterwards only keys dispatchKey
        // returns 0 for reach the base view.
        return isProgressDone() && dispatchKey(keyCode, event, null) == 0 ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (!isEnabled()) {
            handled = super.onKeyUp(keyCode, event);
        } else if ((inputHandler.getHandler() == null || !inputHandler.getHandler().onKeyUp(this, keyCode, event))
                && isProgressDone()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    showSoftKeyboard();
                    return super.onKeyUp(keyCode, event);
                case KeyEvent.KEYCODE_ENTER:
                    // The show flag is cleared on every Enter release.
                    inputHandler.setShowFlag(false);
                    if (inputHandler.getActionListener() != null
                            && inputHandler.getActionListener().consumeEditorAction()) {
                        return handled;
                    }
                    // An editor action moves focus to the next view below; with none, the keyboard
                    // is hidden instead.
                    if ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0) {
                        View next = focusSearch(View.FOCUS_DOWN);
                        if (next != null) {
                            if (!next.requestFocus(View.FOCUS_DOWN)) {
                                throw new IllegalStateException("focus search returned a view that wasn't able to take focus!");
                            }
                            super.onKeyUp(keyCode, event);
                            return handled;
                        }
                        hideSoftInput(this, null);
                    }
                    break;
                default:
                    break;
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Long press is ignored in select mode, while zooming, when the table overlay takes it, or
        // in text input mode outside shell edit mode.
        if (!isSelectModeOn() && !scaling && !tableHelper.handleTouch(event)
                && (!isInTextInputMode() || isShellInEditMode())) {
            if (isShellInEditMode() && !isFocused()) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                caret.setVisible(true);
                requestFocus();
            }
            // With a shape selected, a long press on a shape does nothing and one elsewhere
            // deselects it first.
            if (shapeTool.isSelected()) {
                HitResult hit = hitTestAt(event.getX() + scrollX, event.getY() + scrollY);
                SelectionMode mode = hit != null ? hit.getLineStyle() : null;
                if (mode == SelectionMode.SHAPE || mode == SelectionMode.INLINESHAPE) {
                    return;
                }
                shapeTool.setSelected(false);
            }
            if (!touchController.isEnabled() && !touchController.onTouchEvent(event, false)) {
                if (!scaling) {
                    // only a press that stayed in place starts the touch handles
                    float dx = downPoint.x - lastTouchPoint.x;
                    float dy = downPoint.y - lastTouchPoint.y;
                    if (FloatMath.sqrt(dy * dy + dx * dx) < 10.0F) {
                        HandleController controller = getTouchModeController();
                        if (controller != null) {
                            longPressing = true;
                            controller.onLongPress(event);
                        }
                    }
                }
                dismissContextMenu();
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any scroll cancels a pending long press and hides the handle popups.
        cancelLongPress();
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        if (!disposed) {
            // t is the vertical offset; the layout engine learns the new viewport top only after
            // more than 100 pixels of movement.
            if (Math.abs(lastScrollX - t) > 100) {
                if (layoutEngine != null && layoutController.getZoom() != 0.0F) {
                    float top = UnitConverter4.fromPixels(getScrollOffsetY() / layoutController.getZoom());
                    layoutEngine.setViewportTop(top);
                }
                lastScrollX = t;
            }
            // The handwriting view redraws without a full refresh, zooming redraws with one, and
            // plain scrolling goes through refreshSurface.
            if (isGestureViewShowing()) {
                redrawPartial(false, true);
            } else if (scaling) {
                redrawPartial(true, true);
            } else {
                refreshSurface();
            }
            LayoutConfig layout = layoutController;
            // The ruler gets the negated left offset. With an unchanged left offset only a zoom
            // change can reach here; a changed offset with a new zoom also passes the scale, and a
            // changed offset alone passes -1 for an offset-only update.
            if (l != oldL || lastScale != layout.zoom) {
                if (l == oldL) {
                    // vertical scrolled
                    lastScale = layout.zoom;
                    updateScrollBars(-l, lastScale);
                } else if (l != oldL && lastScale != layout.zoom) {
                    // zoom
                    lastScale = layout.zoom;
                    updateScrollBars(-l, lastScale);
                } else {
                    // horizontal scrolled.
                    updateScrollBars(-l, -1.0F);
                }
            }
            if (balloonView != null && balloonView.getVisibility() == View.VISIBLE) {
                balloonView.scrollBubbleTo(t, oldT);
            }
            // show selection context menu
            if (isFocused() && hasVisibleSelection() && !shapeTool.isSelected()
                    && selection.getFormFields().getShapeCount() <= 0) {
                if (selection.hasSelection() && !inputHandler.isComposingActive()) {
                    removeCallbacks(selectionScrollRunnable);
                    postDelayed(selectionScrollRunnable, 500L);
                } else {
                    dismissContextMenu();
                }
            }
        }
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Returns true for every id it knows, even when cut, copy or paste is not currently allowed
     * and nothing runs. Known ids become ActionCommands sent to the activity.
     */
    public final boolean onTextContextMenuItem(int id) {
        boolean handled;
        switch (id) {
            case -1002:
            case -1001:
            case -999:
            case -996:
            case -991:
            case -900:
            case -899:
            case -898:
            case -897:
            case -896:
            case -895:
            case -894:
            case -893:
            case -892:
            case -891:
            case -890:
            case 0:
            case 1:
            case 896:
            case android.R.id.keyboardView:
            case android.R.id.startSelectingText:
                executeCommand(new ActionCommand(id));
                handled = true;
                break;
            case android.R.id.selectAll:
                executeCommand(new ActionCommand(id));
                handled = true;
                break;
            case android.R.id.cut:
                if (canCut()) {
                    executeCommand(new ActionCommand(id));
                }
                handled = true;
                break;
            case android.R.id.copy:
                if (canCopy()) {
                    executeCommand(new ActionCommand(id));
                }
                handled = true;
                break;
            case android.R.id.paste:
                if (canPaste()) {
                    executeCommand(new ActionCommand(id));
                }
                handled = true;
                break;
            case android.R.id.switchInputMethod:
                // The input method item only raises the keyboard.
                showSoftKeyboard();
                handled = true;
                break;
            default: {
                StringTable stringTable = Environment2.getStringTable();
                // Undo, redo and more are looked up by toolbar name; save also clears the key
                // handler's Ctrl state. Any other id returns false.
                if (id != stringTable.lookupTitle("writer_edittoolbar_undoBtn")
                        && id != stringTable.lookupTitle("writer_edittoolbar_redoBtn")
                        && id != stringTable.lookupTitle("writer_edittoolbar_textMoreBtn")) {
                    if (id == stringTable.lookupTitle("writer_edittoolbar_saveBtn")) {
                        executeCommand(new ActionCommand(id));
                        KeyEventHandler2 handler = inputHandler.getHandler();
                        if (handler instanceof EditorKeyHandler) {
                            ((EditorKeyHandler) handler).setCtrlPressed(false);
                        }
                        handled = true;
                        break;
                    }
                    handled = false;
                    break;
                }
                executeCommand(new ActionCommand(id));
                handled = true;
                break;
            }
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the first pointer of each gesture for long-press drag tracking.
            activePointerId = event.getPointerId(0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus is treated as held only when both window and view have it; losing window focus
        // also clears the show flag.
        if (!disposed && caret != null) {
            caret.onWindowFocusChanged(hasWindowFocus);
            onFocusStateChanged(hasWindowFocus && isFocused());
            if (!hasWindowFocus) {
                inputHandler.setShowFlag(false);
            }
        }
    }

    public final boolean isDisposed() {
        return disposed;
    }

    public final void refreshShell() {
        getShellController().refreshState();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Spell check and balloon views are relaid out with the editor when they are enabled.
        if (spellCheckView != null && spellCheckView.isSpellCheckEnabled()) {
            spellCheckView.requestLayout();
        }
        if (balloonView != null && balloonView.isBalloonEnabled()) {
            balloonView.requestLayout();
        }
    }

    public final void setLayoutMode(int mode) {
        // Starts a render worker whenever none is alive, so rendering only begins after the first
        // call; the layout engine always receives the current thread.
        if (layoutController != null && mode != layoutController.getLayoutMode()) {
            layoutController.setLayoutMode(mode);
        }
        requestLayout();
        if (renderThread == null || !renderThread.isWorkerAlive()) {
            renderThread = new ChangeProcessorThread(this, mHandler);
            renderThread.start();
        }
        layoutEngine.setRenderThread(renderThread);
    }

    public final void renderAt(int cp) {
        requestRenderAt(cp, false);
    }

    public final void scrollToSelection(int cp) {
        // Scrolls smoothly within the story of the current selection.
        scrollToCpVisible(document.getStory(selection.getDocType()), cp, true, false);
    }

    /**
     * Returns a full-width band for the characters, clipped to the drawing rect joined with the
     * renderer's scroll bounds and padded one pixel above and below; with no character rect, the
     * whole area. Example: characters 120 to 140 tall give a band from 119 to 141 spanning the
     * layout width.
     */
    final Rect getVisibleRectFor(DocumentView docView, int startCp, int endCp) {
        // scroll range.
        Rect scrollRange = contentRenderer.getScrollBounds();
        getDrawingRect(tempRect);
        if (scrollRange != null) {
            tempRect.union(scrollRange);
        }
        Rect rect = layoutEngine.getCharRect(docView, startCp, endCp, 2);
        if (rect == null) {
            rect = new Rect(tempRect);
        } else {
            rect.intersect(tempRect);
            rect.top--;
            rect.left = 0;
            rect.bottom++;
            rect.right = getLayoutWidth();
        }
        return rect;
    }

    public void setBorderRulerView(BorderRulerView ruler) {
        this.borderRuler = ruler;
    }

    public void setCanReplace(boolean canReplace) {
        this.canReplace = canReplace;
    }

    public void setCaretFollowPrevCp(boolean yes) {
        caret.setWideMode(yes);
    }

    public void setCaretVisible(boolean visible) {
        SelectionMode mode = selection.getSelectionMode();
        // The caret stays hidden while a shape is selected, whatever is asked.
        boolean show = mode == SelectionMode.INLINESHAPE || mode == SelectionMode.SHAPE ? false : visible;
        caret.setVisible(show);
    }

    /** Sets the color mode with the given color mode */
    public void setColorMode(PageTheme colorMode) {
        if (colorMode != this.colorMode) {
            // A theme change clears the surface, draws the page anew and recolours the caret.
            this.colorMode = colorMode;
            clearSurface();
            refreshSurface();
            if (caret != null) {
                caret.setPaintColor(colorMode.getLineColor());
            }
        }
    }

    public void setDividerView(DividerView divider) {
        this.divider = divider;
    }

    public void setFirstPageVisible(boolean focused) {
        // Only true moves the caret, past following objects without following the next position.
        if (focused) {
            moveCaretForward(false);
        }
    }

    public void setGestureView(GestureView view) {
        gestureView = view;
    }

    public void setHandlerOfWriter(Handler handler) {
        mHandler = handler;
    }

    public void setInsertSelection(DocumentView documentView, int cp, boolean followPrevCp) {
        // The selection is collapsed at cp, and the range handles are hidden if a range existed.
        caret.setWideMode(followPrevCp);
        if (selection.hasSelection()) {
            hideSelectPopup();
        }
        selection.selectRangeNotify(documentView, cp, cp, false);
    }

    public void setIsLoading(boolean loadingNow) {
        // Only a real change notifies the shell; starting to load also forces a full redraw.
        if (loading != loadingNow) {
            loading = loadingNow;
            if (loadingNow) {
                getShellController().onSaveStart();
            } else {
                getShellController().onSaveEnd();
            }
            if (loadingNow) {
                redrawPartial(true, true);
            }
        }
    }

    /**
     * Zoom floor for non-page layout, the larger of the width and height fits, with the width
     * capped at the page width. Then the preferred scale is applied, or zoom 2.5 when there is
     * none and the floor is below 2.5; setNewZoomScale still clamps both.
     */
    public void setMinTXTScale() {
        int visW = visibleWidth();
        int visH = visibleHeight();
        SizeF textAreaSize = getPageSize();
        PageSize page = document.getPageSetup(selection.getStart());
        if (textAreaSize.width > page.getWidth()) {
            textAreaSize.width = page.getWidth();
        }
        minScale = Math.max(UnitConverter4.fromPixelsX(visW) / textAreaSize.width,
                UnitConverter4.fromPixelsY(visH) / textAreaSize.height);
        if (preferredScale > 0.0F) {
            setNewZoomScale(preferredScale, false);
        } else if (minScale < 2.5F) {
            setNewZoomScale(2.5F, false);
        }
    }

    public void setNewZoomScale(float scale) {
        setNewZoomScale(scale, true);
    }

    /**
     * Clamps the scale, and when it differs from the current zoom, applies it and scrolls so the
     * anchor stays put; an unchanged zoom only redraws. refresh false skips the content resize for
     * callers that do it themselves.
     */
    public void setNewZoomScale(float scale, boolean refresh) {
        LayoutConfig layout = layoutController;
        if (scale < minScale) {
            scale = minScale;
        } else if (scale > maxScale) {
            scale = maxScale;
        }
        float scale2 = layout.getZoom();
        if (scale2 != scale) {
            layout.setZoom(scale, !scaling);
            if (zoomGesture != null) {
                zoomGesture.startScale = scale;
            }
            SizeF pageSize2 = getPageSize();
            float newZoom = layoutController.getZoom();
            baseScale = UnitConverter4.toPixelsX(pageSize2.width * newZoom) / ViewUtils.getScreenWidth(getContext());
            int visX = getScrollOffsetX();
            int visY = getScrollOffsetY();
            // keep the scroll anchor at the same place on screen
            float sf = 1.0F / scale2 * scale;
            int sx2 = Math.round(visX * sf + (sf - 1.0F) * scrollAnchorX);
            int sy2 = Math.round(visY * sf + (sf - 1.0F) * scrollAnchorY);
            updateScrollBars(sx2, scale);
            if (refresh) {
                updateLayoutSize();
            }
            scrollTo(sx2, sy2);
        } else {
            // do redraw.
            refreshSurface();
        }
    }

    public void setNewZoomScaleFromCenter(float scale) {
        // Anchors the zoom at the centre of the visible area.
        scrollAnchorX = visibleWidth() * 0.5F;
        scrollAnchorY = visibleHeight() * 0.5F;
        setNewZoomScale(scale);
    }

    public void setOnEditorActionListener(EditorInputController2.EditorActionListener listener) {
        inputHandler.setOnEditorActionListener(listener);
    }

    public void setOnScaleChangedListener(TextEditor.ScaleChangedListener listener) {
        scaleListener = listener;
    }

    public void setPreferredScale(float preferredScale) {
        this.preferredScale = preferredScale;
    }

    public void setProgressData(ProgressModel progressData) {
        this.progressData = progressData;
    }

    public void setScrollCpLater() {
        scrollController2.setScrollCpLater();
    }

    public void setSelectModeOff() {
        // Collapses to the position saved when select mode started, not the current selection.
        selection.selectRange(selection.getDocument(), selectModeCp, selectModeCp);
        selectModeCp = -1;
    }

    public void setSelectModeOn() {
        selectModeCp = selection.getStart();
        requestSelectionFocus();
        getSelectPopup().show();
    }

    /**
     * Selects the shape as a one-character range in the hit's story and hides the caret. An inline
     * shape takes its index from the hit position; a hit without a note builds a shape from the
     * cell item at that position.
     */
    public void setShapeSelection(HitResult hit) {
        DocumentView documentView = document.getStory(hit.getSpanCount());
        if (documentView != null) {
            int index = hit.getIndex();
            if (hit.getLineStyle() == SelectionMode.INLINESHAPE) {
                int cp = hit.getRow();
                index = documentView.getPageModel().toIndex(cp);
            }
            ClipShape shape = hit.getNote();
            if (shape == null) {
                Item anchor = TableUtils.getCellAt(documentView, hit.getRow());
                assert anchor != null;
                shape = new ClipShape(anchor);
            }
            shapeTool.setInlineSelected(shape.isPicture());
            selection.getFormFields().addShape(shape);
            int cp = documentView.getPageModel().toPosition(index);
            selection.setRangeWithMode(documentView, cp, cp + 1, hit.getLineStyle());
            caret.setVisible(false);
        }
    }

    public void setShowTitleBar(boolean show) {
        if (titleBar != null) {
            // The title bar is hidden while the indent overlay is enabled, even when asked to
            // show.
            if (show && !touchController.isEnabled()) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    protected final void layoutSurface(int contentLeft, int contentTop, int contentRight, int contentBottom) {
        if (!disposed) {
            // With a known size the content is resized before the base layout; otherwise the base
            // layout runs first so the size becomes known.
            if (isSizeKnown()) {
                updateLayoutSize();
                super.layoutSurface(contentLeft, contentTop, contentRight, contentBottom);
            } else {
                super.layoutSurface(contentLeft, contentTop, contentRight, contentBottom);
                updateLayoutSize();
            }
        }
    }

    @Override
    public final void onSurfaceScrolled(int left, int top, int right, int bottom) {
        // Handles reposition, the scroll controller sees the new bottom, and the renderer learns
        // the visible range.
        refreshPopups();
        scrollController2.onScroll(bottom);
        if (balloonView != null && balloonView.getVisibility() == View.VISIBLE) {
            balloonView.requestLayout();
        }
        contentRenderer.onScroll(top, bottom);
    }

    public final void setSpellCheckView(SpellCheckView spellCheckView) {
        this.spellCheckView = spellCheckView;
    }

    public final void scrollToPosition(DocumentView documentView, int cp) {
        scrollToCpVisible(documentView, cp, true, false);
    }

    public final boolean onScaleTouch(MotionEvent event) {
        // Routes an event straight to the pinch detector after cancelling any long press.
        cancelLongPress();
        return scaleDetector.onTouchEvent(event);
    }

    public final void requestRenderAt(int cp, boolean fixOrScale) {
        // Enters loading, then sends message 17 with cp in arg1 and in arg2 either -1 or cp, per
        // fixOrScale.
        setIsLoading(true);
        Message message = Message.obtain();
        message.what = 17;
        message.arg1 = cp;
        message.arg2 = !fixOrScale ? -1 : cp;
        sendRenderMessage(message);
    }

    /**
     * Carries pinch state: startScale is the live scale during a gesture, and savedCp is the
     * position at the top-left corner when the pinch began, rendered around afterwards outside
     * layout mode 0.
     */
    public final class ZoomGestureHandler implements TwoFingerGestureDetector.Listener {

        protected float startScale = 0.0F;

        public int savedCp = -1;

        @Override
        public final boolean onScale(TwoFingerGestureDetector detector) {
            // truncate the scale to two decimals.
            return applyScale((float) (Math.round(detector.getScaleFactor() * startScale * 100.0F) / 100.0),
                    detector.getFocusX(), detector.getFocusY());
        }

        @Override
        public final boolean onScaleBegin() {
            return beginScale();
        }

        @Override
        public final void onScaleEnd() {
            endScale();
        }

        /**
         * Starts zooming, snapshots the zoom and the top-left position, and switches the renderer
         * to scaling mode.
         */
        public final boolean beginScale() {
            scaling = true;
            startScale = layoutController.getZoom();
            contentRenderer.beginScale();
            HitResult hitResult = layoutEngine.getPositionAtPoint(getScrollOffsetX(), getScrollOffsetY(), true, false);
            if (hitResult != null) {
                savedCp = hitResult.getRow();
            }
            return true;
        }

        /**
         * In layout mode 0 the zoom was applied live, so only a refresh remains; other modes apply
         * the clamped gesture scale once and re-render around savedCp, or just redraw if
         * unchanged.
         */
        public final void endScale() {
            contentRenderer.endScale();
            scaling = false;
            if (layoutController.getLayoutMode() == 0) {
                layoutEngine.requestRefresh();
            } else {
                float newScale = startScale;
                if (newScale < minScale) {
                    newScale = minScale;
                } else if (newScale > maxScale) {
                    newScale = maxScale;
                }
                if (layoutController.getZoom() != newScale) {
                    layoutController.setZoomWithRefresh(newScale);
                    renderAt(savedCp);
                } else {
                    refreshSurface();
                }
            }
        }

        public final boolean applyScale(float scale, float focusX, float focusY) {
            boolean applied;
            // Each step may grow by at most a quarter or shrink to four fifths: from 2.0, a
            // request of 3.0 gives 2.5 and 1.0 gives 1.6.
            if (Math.abs(scale - startScale) >= scaleEpsilon) {
                // limit each step to a quarter of the current scale
                float newScale;
                if (scale > startScale) {
                    newScale = Math.min(scale, startScale * 1.25F);
                } else {
                    newScale = Math.max(scale, startScale * 0.8F);
                }
                // Layout mode 0 zooms live around the pinch focus; other modes only record the
                // clamped scale for endScale and redraw.
                if (layoutController.getLayoutMode() == 0) {
                    scrollAnchorX = focusX;
                    scrollAnchorY = focusY;
                    setNewZoomScale(newScale);
                } else {
                    scrollAnchorX = 0.0F;
                    scrollAnchorY = 0.0F;
                    if (newScale < minScale) {
                        newScale = minScale;
                    } else if (newScale > maxScale) {
                        newScale = maxScale;
                    }
                    startScale = newScale;
                    refreshSurface();
                }
                if (scaleListener != null) {
                    scaleListener.onScaleChanged();
                }
                applied = true;
            } else {
                applied = false;
            }
            return applied;
        }
    }

    /**
     * Told after every pinch step applyScale accepts.
     */
    public interface ScaleChangedListener {
        void onScaleChanged();
    }
}
