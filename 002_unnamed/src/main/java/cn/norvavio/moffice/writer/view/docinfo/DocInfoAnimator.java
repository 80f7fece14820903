/*
 * Animates the height of a DocInfoView toward the height a child view needs at the current width,
 * capped so the whole dialog still fits in its window. animateHeight stores start and end heights,
 * a 300 ms duration, a start time and a completion action, then requests layout. Each later
 * stepAnimation call writes a linearly interpolated height into the view through
 * setMeasuredHeight. Once the time is up it writes the end height, resets every field to -1 and
 * runs the action. refreshIfAnimating keeps requesting layout passes while an animation is
 * pending.
 */
package cn.norvavio.moffice.writer.view.docinfo;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import cn.norvavio.moffice.common.beans.CustomDialog;

public final class DocInfoAnimator {

    /**
     * A value of -1 in each of these fields means idle, and isAnimating treats any non-negative
     * field as an animation in progress.
     */
    private int startHeight = -1, endHeight = -1;
    private long duration = -1, startTime = -1;
    /**
     * Runs exactly once, either at once when no height change is needed or when the animation
     * ends.
     */
    private Runnable mAction = null;

    DocInfoView mView;

    public DocInfoAnimator(final DocInfoView view) {
        mView = view;
    }

    public final void animateHeight(final View childView, final Runnable act) {
        int targetWidth = childView.getMeasuredWidth();
        if (targetWidth == 0) {
            // 아직 측정되지 않았으면 먼저 한 번 측정해서 너비를 얻는다.
            childView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            targetWidth = childView.getMeasuredWidth();
        }
        // Measuring with an exact width and an unspecified height yields the full content height
        // the child wants at that width.
        childView.measure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        int targetHeight = childView.getMeasuredHeight();

        final CustomDialog dialog = mView.getCallback();
        final View dialogView = dialog.getCustomView();
        final View decorView = dialog.getWindow().getDecorView();
        // compHeight is the space the dialog's custom view uses beyond this view. maxHeight is the
        // window height minus that space and the padding above and below. Example: decor height
        // 1000, dialog view 600, this view 400 and padding 100 give compHeight 200 and maxHeight
        // 1000 - 200 - 200 = 600.
        int compHeight = dialogView.getHeight() - mView.getMeasuredHeight();
        int maxHeight = decorView.getHeight() - compHeight - (mView.getCallback().getDialogPadding() * 2);
        targetHeight = Math.min(targetHeight, maxHeight);

        final int measuredHeight = mView.getMeasuredHeight();
        // When there is no height change, act runs synchronously and the view is simply laid out
        // again.
        if (measuredHeight == targetHeight) {
            act.run();
            mView.requestLayout();
            mView.invalidate();
        } else {
            startHeight = measuredHeight;
            endHeight = targetHeight;
            duration = 300;
            startTime = System.currentTimeMillis();
            mAction = act;

            mView.requestLayout();
            mView.invalidate();
        }
    }

    public final boolean isAnimating() {
        return startHeight >= 0 || endHeight >= 0 || duration >= 0 || startTime >= 0 || mAction != null;
    }

    /**
     * The height moves linearly with elapsed time. Example: start 200, end 500, 150 ms into 300 ms
     * gives a ratio of 0.5 and a height of 200 + 150 = 350.
     */
    public final void stepAnimation() {
        if (isAnimating()) {
            long currTime = System.currentTimeMillis();
            long timeDelta = currTime - startTime;
            if (timeDelta < duration) {
                float ratio = (float) timeDelta / duration;

                // Compute and set new height
                int newHeight = startHeight + (int) ((endHeight - startHeight) * ratio);
                mView.setMeasuredHeight(newHeight);
            } else {
                // Animation finished: set the final height and reset the state
                mView.setMeasuredHeight(endHeight);
                startHeight = endHeight = -1;
                duration = startTime = -1;
                if (mAction != null) {
                    mAction.run();
                    mAction = null;

                    // The layout request is posted rather than made directly, so it runs on a
                    // later turn of the message loop after act has changed the content.
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.requestLayout();
                            mView.invalidate();
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when idle; otherwise it asks for another layout and draw pass.
     */
    public final void refreshIfAnimating() {
        if (isAnimating()) {
            mView.requestLayout();
            mView.invalidate();
        }
    }

}
