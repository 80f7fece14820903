/*
 * Declares what a slide editing input controller must offer on top of PptEditScrollView's touch
 * and scroll listener roles. It registers drawing, pointer, gesture and keyboard listeners, and
 * manages IME text with composing, committing, replacing and clearing. It also covers keyboard
 * visibility and the editable text area.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface PptInputController extends PptEditScrollView.TouchListener, PptEditScrollView.ScrollListener {

    /**
     * Same callbacks as android.view.GestureDetector's gesture and double tap listeners, except
     * that onLongPress returns a boolean.
     */
    public interface GestureListener {
        public boolean onSingleTapConfirmed(MotionEvent event);

        public boolean onDoubleTap(MotionEvent event);

        public boolean onLongPress(MotionEvent event);

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        public boolean onDown(MotionEvent event);
    }

    public interface PointerListener {
        public boolean onPointerUp(MotionEvent event);

        public boolean onPointerMove(MotionEvent event);

        public boolean onPointerDown(MotionEvent event);
    }

    /**
     * Its four text operations match controller methods of the same names declared below.
     */
    public interface InputConnectionCallback {

        public void commitText(CharSequence text, boolean isCompositionFinish);

        public void setComposingText(CharSequence text);

        public void replaceText(CharSequence text);

        public void clearInput();
    }

    /**
     * 接收画图的消息
     */
    public interface DrawListener {
        /**
         * @param canvas 接收处理到的画布
         */
        void onDraw(Canvas canvas);
    }

    /**
     * 处理按键的监听
     */
    public interface KeyboardListener {
        /**
         * 
         * @return 是否处理
         */
        boolean onKeyEvent();

        /**
         * 处理返回键
         */
        boolean onBackKey();
    }

    /**
     * The listener setters register a single listener each, and the DrawListener one is named just
     * setListener.
     */
    public abstract void setListener(DrawListener listener);

    public abstract void setPointerListener(PointerListener listener);

    public abstract void setGestureListener(GestureListener listener);

    public abstract void setKeyboardListener(KeyboardListener listener);

    public abstract void setInputConnectionCallBack(InputConnectionCallback callback);

    abstract public void setComposingrRange(int count);

    /**
     * 当逻辑中某些操作不应当/可以使用键盘时，需要做出限制。
     * @param isEditable 使用键盘是否合法<br/>
     */
    abstract public void setEditable(boolean isEditable);

    abstract public void resetInput();

    /**
     * 返回键盘输入的文本<br/>
     */
    abstract public CharSequence getText();

    abstract public void commitText(CharSequence cs, boolean isCompositionFinish);

    abstract public void replaceText(CharSequence cs);

    abstract public void setComposingText(CharSequence cs);

    abstract public void commitComposing();

    abstract public void clearText();

    abstract public void clearInput();

    abstract public void setTextBounds(int l, int t, int r, int b);

    abstract public boolean onCheckIsTextEditor();

    abstract public boolean isTextEditorFocused();

    public abstract int getCursorPosition();

    public abstract boolean isComposing();

    public abstract void showInputMethodPicker();

    public abstract void hideKeyboard();
}
