/*
 * Root frame that infers whether the soft keyboard is shown from its own size changes and tells
 * the registered KeyboardListeners. 800 ms after any size change it also requests a layout and an
 * EventBridge refresh.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.EventBridge;

public class SpecialFrameLayout extends FrameLayout {

    private static final String TAG = null;

    private ArrayList<KeyboardListener> listeners = new ArrayList<KeyboardListener>();

    public interface KeyboardListener {
        public void onKeyboardStateChanged(boolean keyboardShown);
    }

    public SpecialFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyKeyboardShown(boolean shown) {
        for (KeyboardListener listener : listeners) {
            listener.onKeyboardStateChanged(shown);
        }
    }

    public final void addListener(KeyboardListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        // a height change of more than 200px is taken as the soft keyboard opening or closing
        if (width == oldW || height == oldH) {
            if (height < oldH && oldH - height > 200) {
                notifyKeyboardShown(true);
            } else if (height > oldH && height - oldH > 200) {
                notifyKeyboardShown(false);
            }
        }

        postDelayed(new Runnable() {

            @Override
            public void run() {
                requestLayout();
                EventBridge.getInstance().refresh();
            }
        }, 800);
        super.onSizeChanged(width, height, oldW, oldH);
    }
}
