package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that follows a {@link ProgressModel}: registered as its listener, it
 * shows the model's progress and hides itself when the model is finished. While shown it can
 * keep touches from reaching the views below.
 */
public class CustomProgressBar extends FrameLayout implements SelectionHolder.SelectionListener {

    private final ProgressBar bar;

    private boolean interruptTouchEvent = true;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /** Whether touches on the shown bar stop there (true by default). */
    public void setInterruptTouchEvent(boolean interrupt) {
        interruptTouchEvent = interrupt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interruptTouchEvent || super.onTouchEvent(event);
    }

    /** Takes the progress of a {@link ProgressModel} that changed, on the UI thread. */
    @Override
    public void onChosen(SelectionHolder selection) {
        if (!(selection instanceof ProgressModel)) {
            return;
        }
        final ProgressModel model = (ProgressModel) selection;
        post(new Runnable() {
            @Override
            public void run() {
                bar.setMax(model.getMax());
                bar.setProgress(model.getProgress());
                if (model.isFinished()) {
                    dismiss();
                }
            }
        });
    }
}
