/*
 * A focusable view that links the soft keyboard, hardware keys and touch gestures to the slide
 * editor. Touches arrive through handleTouch and pass to a GestureDetector. The detector's
 * callbacks go to the GestureListener, while raw down, move and up events go to the
 * PointerListener. Text calls from the input connection built by EditorInputController go to the
 * InputConnectionCallback, and each one schedules a delayed scroll that keeps the caret on screen.
 * Key events go to the editor helper's key handler first, aimed at surfaceView when one is set.
 * softInputShown records keyboard visibility, both when the keyboard is shown or hidden and when
 * it is inferred from bounds changes.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

import unnamed.BlinkCursor;
import unnamed.CoordinateMapper;
import unnamed.EditorInputController;
import unnamed.FloatRectangle;
import unnamed.ScreenUtil;
import unnamed.SlideCanvasController;
import unnamed.TextRange;
import unnamed.TextSelectionTool;

public class CallbackView extends View implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, PptEditScrollView.ScrollListener, PptEditScrollView.TouchListener,
        PptInputController {

    /**
     * Set by setInputCallBackView; when non-null it is the view passed to the key handler instead
     * of this view.
     */
    private CallbackSurfaceView surfaceView;
    /**
     * Every text call is a no-op while this is null; whichever of setInputCallBackView or
     * setInputConnectionCallBack runs last decides the target.
     */
    private PptInputController.InputConnectionCallback inputConnectionCallback;
    private PptInputController.KeyboardListener keyboardListener;
    private PptInputController.PointerListener pointerListener;
    /**
     * Our own record of keyboard visibility, set before the show request returns and adjusted by
     * onBoundsChanged; isComposing reports it.
     */
    private boolean softInputShown;
    /**
     * Gates commitComposing, resetInput and the DPAD_CENTER keyboard show in onKeyUp; it defaults
     * to false until setEditable is called.
     */
    private boolean editable;
    private GestureDetector gestureDetector;
    /**
     * Position of the last pointer event passed to the PointerListener, used as the origin of the
     * 10 px move threshold.
     */
    private float downX;
    private float downY;
    /**
     * Only stored and returned: setComposingrRange writes it and getCursorPosition reads it.
     */
    private int composingRange;

    //需要移动视图的距离
    private final float marginPx;
    private PptInputController.DrawListener drawListener;
    private EditorInputController editorHelper;
    private CharSequence composingText;
    private boolean composing;
    private PptInputController.GestureListener gestureListener;

    public CallbackView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        drawListener = null;
        gestureDetector = null;
        gestureListener = null;
        composingRange = 0;
        // 20 dp in pixels, for example 40 px at density 2, added past the caret edge when
        // scrolling it into view.
        marginPx = 20F * OfficeApp.density;

        // The detector gets only the events that onTouchEvent feeds it, because dispatchTouchEvent
        // never calls super.
        this.gestureDetector = new GestureDetector(Presentation.getInstance(), this);

        setFocusable(true);
        setFocusableInTouchMode(true);

        editorHelper = new EditorInputController(this);
        // Passes true because onCheckIsTextEditor always returns true.
        editorHelper.setKeyHandlerClass(null, onCheckIsTextEditor());
    }

    private void setDownPosition(float x, float y) {
        downX = x;
        downY = y;
    }

    /**
     * Returns 0 when the key is unhandled, so the caller falls back to super. It returns 1 when
     * the key handler's onKeyDown took the key and -1 when the key was consumed here or as a
     * shortcut. Every beginBatchEdit is paired with endBatchEdit on each exit path, including the
     * rethrow.
     */
    private int handleKeyEvent(int keyCode, KeyEvent event, KeyEvent shortcutEvent) {
        byte byte0 = -1;
        boolean isSucceed = true;

        if (!isEnabled()) {
            return 0;
        }

        switch (keyCode) {
            default:
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                // On a multi-line editor the center key is left to default handling, and the key
                // handler is never asked.
                if (editorHelper.isMultiLine()) {
                    return 0;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                // Enter with Alt held skips the action checks and goes to normal key handling.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    break;
                }

                if (editorHelper.getActionListener() != null &&
                        editorHelper.getActionListener().consumeAction()) {
                    // Blocks fullscreen until the matching key-up in onKeyUp sets it back to
                    // false.
                    editorHelper.setFullscreenDisabled(true);
                    return byte0;
                }

                // Enter from an editor action, or Enter on a multi-line editor, is reported
                // consumed here without reaching the key handler's onKeyDown.
                if ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0 || editorHelper.isMultiLine()) {
                    return byte0;
                }
                break;
        }

        if (editorHelper != null) {
            // onKeyDown always passes null, so this shortcut path runs only for callers that
            // supply a shortcut event.
            if (shortcutEvent != null) {
                boolean result = false;
                //按键处理器不支持该方法时，改用按下事件处理
                boolean unsupported = false;

                try {
                    editorHelper.beginBatchEdit();
                    View view = (surfaceView != null) ? surfaceView : this;

                    result = editorHelper.getKeyHandler().onKeyShortcut(view, shortcutEvent);
                } catch (AbstractMethodError abstractmethoderror) {
                    editorHelper.endBatchEdit();
                    unsupported = true;
                } catch (Throwable throwable) {
                    editorHelper.endBatchEdit();
                    throw throwable;
                }

                if (!unsupported) {
                    if (result) {
                        editorHelper.endBatchEdit();
                        return byte0;
                    }

                    editorHelper.endBatchEdit();
                    // When the shortcut was tried and refused, onKeyDown is skipped and the method
                    // returns 0.
                    isSucceed = false;
                }
            }

            if (isSucceed) {
                editorHelper.beginBatchEdit();
                View view = (surfaceView != null) ? surfaceView : this;

                if (editorHelper.getKeyHandler().onKeyDown(view, keyCode, event)) {
                    editorHelper.endBatchEdit();
                    return 1;
                }

                editorHelper.endBatchEdit();
            }
        }

        return 0;
    }

    //保证光标可见
    private void ensureCursorVisible() {
        // Runs 100 ms later on the UI thread, so each text call in a quick burst queues its own
        // check.
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                SlideCanvasController slideCanvasController;
                FloatRectangle floatRectangle;
                float bFlag = 0.0F;

                Rect rect = new Rect();
                Presentation.getInstance().getScrollView().getDrawingRect(rect);
                slideCanvasController = Presentation.getInstance().getPresentationController();
                if (slideCanvasController.getActiveTool() instanceof TextSelectionTool) {
                    TextRange textRange = ((TextSelectionTool)(slideCanvasController.
                            getActiveTool())).getTextSelection();

                    if (textRange != null) {
                        //闪烁的
                        BlinkCursor blinkCursor = (BlinkCursor)(slideCanvasController.getToolbarItem(0x2712));

                        // A blinking cursor means a collapsed caret, so its bounds at the
                        // selection start are used. Otherwise the last rectangle of the selection
                        // is used, which follows its far end.
                        if (blinkCursor.isBlinking()) {
                            floatRectangle = slideCanvasController.getGestureHandler()
                                    .caretBounds(textRange.getStart());
                        } else if (((TextSelectionTool) (slideCanvasController.getActiveTool()))
                                .collectRanges(textRange).size() > 0) {
                            //获取列表对象，列表有多个浮点对象，取出最后面的那个
                            TextSelectionTool textSelectionTool =
                                    ((TextSelectionTool)(slideCanvasController.getActiveTool()));
                            floatRectangle = (FloatRectangle) textSelectionTool.collectRanges(textRange).get(
                                    ((TextSelectionTool)(slideCanvasController.getActiveTool()))
                                            .collectRanges(textRange).size() - 1);
                        } else {
                            floatRectangle = null;
                        }
                    } else {
                        floatRectangle = null;
                    }
                } else {
                    floatRectangle = null;
                }

                if (floatRectangle != null) {
                    //坐标转换
                    CoordinateMapper coordinateMapper = slideCanvasController.getMetrics();
                    //floatRectangle转换成像素单位
                    FloatRectangle floatRectangleEdit = coordinateMapper.copyToPixelRect(floatRectangle);
                    FloatRectangle floatRectanglePic =
                            coordinateMapper.copyToPixelRect(slideCanvasController.
                                    getFocusShape().measureInto(new FloatRectangle()));
                    if (floatRectangleEdit != null) {
                        // Both tests use the same formula, so the second one wins when it applies.
                        // For example, with visible height 800, caret bottom 850 and margin 40,
                        // the offset is 850 - 800 + 40 = 90, and the content scrolls 90 px. A
                        // caret above the status bar with bottom 60 gives 60 - 800 + 40 = -700.
                        if (floatRectangleEdit.getTop() < PresentationViewHelper.getStatusBarHeight()) {
                            bFlag = floatRectangleEdit.getBottom() - rect.height() + marginPx;
                        }
                        if (floatRectangleEdit.getBottom() > rect.height()) {
                            bFlag = floatRectangleEdit.getBottom() - rect.height() + marginPx;
                        }
                    } else {
                        bFlag = 0.0F;
                    }

                    //小于200像素，要隐藏侧面的Panel的View
                    if (rect.height() < 200F * OfficeApp.density &&
                            !Presentation.getInstance().isPortrait()) {
                        PresentationViewHelper.hideSidePanel();
                    }
                    // Zero means the caret is already within the visible rectangle, so no scroll
                    // or refresh happens.
                    if (bFlag != 0.0F) {
                        //滚动
                        slideCanvasController.scrollToPoint(-0.0F, -bFlag);
                        Presentation.getInstance().getPresentationController().
                                getToolbarItem(0x2713).onPointEvent(null);
                        Presentation.getInstance().getPresentationController().updateShape(null);
                    }
                }
            }
        }, 100L);
    }

    @Override
    public final int getCursorPosition() {
        return composingRange;
    }

    @Override
    public final void commitComposing() {
        if (editable) {
            // The ResultReceiver is bound to this view's handler, so any result arrives on the UI
            // thread.
            ResultReceiver resultreceiver = new ResultReceiver(getHandler());
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)  {
                // The flag is set before the request, whatever the input method then does.
                softInputShown = true;
                // The input method serves only the focused view; touches never focus this view.
                requestFocus();
                //显示输入法
                inputMethodManager.showSoftInput(this, 0, resultreceiver);
            }
        }
    }

    //隐藏输入法
    @Override
    public final void resetInput() {
        if (editable) {
            InputMethodManager imm =
                    (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                //从窗口隐藏输入法
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                softInputShown = false;
            }
        }
    }

    //键盘是否可见
    @Override
    public final boolean isComposing() {
        return softInputShown;
    }

    @Override
    public final void clearInput() {
        if (inputConnectionCallback != null) {
            inputConnectionCallback.clearInput();
        }
    }

    @Override
    public final void commitText(CharSequence charsequence, boolean flag) {
        if (inputConnectionCallback != null) {
            ensureCursorVisible();
            // Keeps the last committed text and flag so that getText and isTextEditorFocused can
            // return them later.
            composingText = charsequence;
            composing = flag;
            inputConnectionCallback.commitText(charsequence, flag);
        }
    }

    @Override
    public final void clearText() {
        // postInvalidate may be called from any thread; the redraw happens on the UI thread.
        postInvalidate();
    }

    @Override
    public final CharSequence getText() {
        return composingText;
    }

    @Override
    public final void hideKeyboard() {
        composingText = "";
    }

    @Override
    public final boolean isTextEditorFocused() {
        return composing;
    }

    @Override
    public final void setComposingText(CharSequence charsequence) {
        if (inputConnectionCallback != null) {
            ensureCursorVisible();
            inputConnectionCallback.setComposingText(charsequence);
        }
    }

    @Override
    public final boolean handleTouch(MotionEvent event) {
        // This is the only path by which touches reach onTouchEvent, because dispatchTouchEvent
        // returns false.
        return onTouchEvent(event);
    }

    @Override
    public final void replaceText(CharSequence charsequence) {
        if (inputConnectionCallback != null) {
            ensureCursorVisible();
            inputConnectionCallback.replaceText(charsequence);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super stops the framework from delivering touches to
        // this view, so its own listeners never see them.
        return false;
    }

    @Override
    public final void setTextBounds(int left, int top, int right, int bottom) {
        // Redraws only the given rectangle, and like postInvalidate it may be called off the UI
        // thread.
        postInvalidate(left, top, right, bottom);
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom) {
        // Keyboard visibility is inferred only when left equals right.
        // Presentation.sGlobalFlag makes exactly one such change skip detection and then
        // clears itself.
        if (left == right) {
            if (Presentation.sGlobalFlag) {
                Presentation.sGlobalFlag = false;
            } else {
                // At density 2, a drop of more than 240 px counts as the keyboard hiding, and a
                // rise of more than 200 px counts as it showing. For example, top 1000 and bottom
                // 700 differ by 300 and report onBackKey.
                if (top > bottom && top - bottom > 120F * OfficeApp.density) {
                    softInputShown = false;
                    if (keyboardListener != null) {
                        keyboardListener.onBackKey();
                    }
                }
                if (bottom > top && bottom - top > 100F * OfficeApp.density) {
                    softInputShown = true;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyEvent();
                    }
                }
            }
        }

        Presentation instance = Presentation.getInstance();
        SlideCanvasController slideCanvasController = instance.getPresentationController();
        // Runs after every bounds change, whether or not keyboard detection ran: it re-centres the
        // focused shape and then schedules the caret check.
        if (slideCanvasController.getFocusShape() != null) {
            instance = Presentation.getInstance();
            instance.getPresentationController().
                    centerOnShape((Presentation.getInstance().getPresentationController().
                            getFocusShape()));
            Presentation.getInstance().getPresentationController().updateShape(null);

            //保证光标可见
            ensureCursorVisible();
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    //用于连接本视图和输入法
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorinfo) {
        // Delegates so that the helper owns the input connection through which keyboard text
        // reaches commitText and related calls.
        if (editorHelper != null) {
            return editorHelper.onCreateInputConnection(editorinfo);
        } else {
            return super.onCreateInputConnection(editorinfo);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (gestureListener != null) {
            // In edit mode on non-phone screens the tap is shifted down by the window's visible
            // top before forwarding, so the listener receives window-relative y.
            if (Presentation.getInstance().getPresentationController().isEditMode() &&
                    !ScreenUtil.isPhone(Presentation.getInstance())) {
                event.setLocation(event.getX(), event.getY() +
                        PresentationViewHelper.getWindowVisibleTop());
            }
            gestureListener.onDoubleTap(event);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (gestureListener != null) {
            gestureListener.onDown(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawListener != null) {
            drawListener.onDraw(canvas);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (gestureListener != null) {
            gestureListener.onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleKeyEvent(keyCode, event, null) == 0) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (!isEnabled()) {
            return super.onKeyUp(keyCode, keyEvent);
        } else {
            // The key handler gets the key-up first; only if it declines does the switch below
            // run.
            if (editorHelper.getKeyHandler() != null) {
                View view;
                if (surfaceView != null) {
                    view = surfaceView;
                } else {
                    view = this;
                }

                if (editorHelper.getKeyHandler().onKeyUp(view, keyCode, keyEvent)) {
                    return true;
                }
            }

            switch (keyCode) {
                default:
                    break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (editable) {
                        InputMethodManager imm =
                                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (imm != null) {
                            softInputShown = true;
                            //显示输入法
                            imm.showSoftInput(this, 0);
                        }
                    }
                    return super.onKeyUp(keyCode, keyEvent);

                case KeyEvent.KEYCODE_ENTER:
                    // Clears the fullscreen block that handleKeyEvent may have set on the matching
                    // key-down.
                    editorHelper.setFullscreenDisabled(false);

                    if (editorHelper.getActionListener() != null &&
                            editorHelper.getActionListener().consumeAction()) {
                        return true;
                    }

                    if ((keyEvent.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0) {
                        // An editor-action Enter moves focus to the next view below. If there is
                        // none, the keyboard is hidden, and a view that refuses focus throws.
                        View view = focusSearch(View.FOCUS_DOWN);

                        if (view != null) {
                            if (!view.requestFocus(View.FOCUS_DOWN)) {
                                throw new IllegalStateException("focus search returned a view "
                                        + "that wasn't able to take focus!");
                            }

                            super.onKeyUp(keyCode, keyEvent);
                            return true;
                        }

                        resetInput();
                    }
                    break;
            }
            return super.onKeyUp(keyCode, keyEvent);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (gestureListener != null) {
            gestureListener.onLongPress(event);
        }
    }

    @Override
    public void onMeasure(int width, int height) {
        // Always measures as the full display size in pixels and ignores the parent's measure
        // specs.
        setMeasuredDimension(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureListener != null) {
            gestureListener.onScroll(e1, e2, distanceX, distanceY);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (gestureListener != null) {
            if (Presentation.getInstance().getPresentationController().isEditMode() &&
                    !ScreenUtil.isPhone(Presentation.getInstance())) {
                event.setLocation(event.getX(), event.getY() + 0.0F);
            }
            gestureListener.onSingleTapConfirmed(event);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (gestureListener != null) {
            PptInputController.GestureListener listener = gestureListener;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, and the raw pointer callbacks below follow
        // it.
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                setDownPosition(event.getX(), event.getY());
                if (pointerListener != null) {
                    if (Presentation.getInstance().getPresentationController().isEditMode()) {
                        event.setLocation(event.getX(), event.getY() + 0.0F);
                    }
                    pointerListener.onPointerDown(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pointerListener != null) {
                    pointerListener.onPointerUp(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pointerListener != null) {
                    float dx = x - downX;
                    float dy = y - downY;

                    // Moves within 10 px of the last reported point on both axes are dropped, and
                    // each reported move becomes the new origin. For example, after a down at
                    // (100,100), a move to (105,108) is ignored, while (112,100) is reported and
                    // becomes the origin.
                    if (dx > 10F || dx < -10F || dy > 10F || dy < -10F) {
                        if (Presentation.getInstance().getPresentationController().isEditMode()) {
                            event.setLocation(event.getX(), event.getY() + 0.0F);
                        }
                        setDownPosition(event.getX(), event.getY());
                        pointerListener.onPointerMove(event);
                    }
                }
                break;
        }
        // Always claims the event, so the gesture detector keeps receiving the rest of the stream.
        return true;
    }

    @Override
    public void setComposingrRange(int cursorPosition) {
        composingRange = cursorPosition;
    }

    @Override
    public void setEditable(boolean isSucceed) {
        editable = isSucceed;
    }

    @Override
    public void setGestureListener(PptInputController.GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Call this before using the text methods, or follow it with setInputConnectionCallBack, which
     * replaces the callback taken from the surface view.
     */
    public void setInputCallBackView(CallbackSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        inputConnectionCallback = this.surfaceView.getInputConnectionCallback();
    }

    @Override
    public void setInputConnectionCallBack(PptInputController.InputConnectionCallback callBack) {
        inputConnectionCallback = callBack;
    }

    @Override
    public void setKeyboardListener(PptInputController.KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void setListener(PptInputController.DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    public void setPointerListener(PptInputController.PointerListener pointerListener) {
        this.pointerListener = pointerListener;
    }

    //显示输入法
    @Override
    public final void showInputMethodPicker() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }
    
}
