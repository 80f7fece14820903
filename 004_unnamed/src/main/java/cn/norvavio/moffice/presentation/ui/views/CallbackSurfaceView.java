package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The canvas view the slide is drawn on and typed into. It keeps the input connection callback
 * the canvas gives it, so the background view can take the same callback
 * (CallbackView.setInputCallBackView), and hands its focus on to the keyboard view.
 */
public class CallbackSurfaceView extends CallbackView {
    private PptInputController.InputConnectionCallback inputConnectionCallback;
    private View keyboardView;

    public CallbackSurfaceView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    public void setInputConnectionCallBack(PptInputController.InputConnectionCallback callBack) {
        super.setInputConnectionCallBack(callBack);
        this.inputConnectionCallback = callBack;
    }

    public final PptInputController.InputConnectionCallback getInputConnectionCallback() {
        return inputConnectionCallback;
    }

    public final void setKeyboardView(View keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && keyboardView != null) {
            keyboardView.requestFocus();
        }
    }
}
