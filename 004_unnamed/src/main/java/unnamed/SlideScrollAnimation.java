/*
 * Scrolls a list by a fixed pixel distance along an ease-out curve, advanced by update calls
 * through the Animation2 base.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.presentation.ui.views.CustomListView;

public class SlideScrollAnimation extends Animation2 {
    private int offset;
    private boolean firstFrame = true;
    private CustomListView list;
    private int distance;

    public SlideScrollAnimation(SlideListManager manager, CustomListView list, int distance) {
        super(manager);
        this.list = list;
        startTime = SystemClock.uptimeMillis();
        this.distance = distance;
    }

    @Override
    public final void update(float time) {
        super.update(time);
        float r = (time - startTime) * 1.0f / duration;
        // Progress is clamped at 1. finished is set only on the second update that reaches the
        // end, so the final full step is applied before stopping.
        if (r >= 1.0f) {
            if (!firstFrame) {
                finished = true;
            }
            firstFrame = false;
            r = 1.0f;
        }
        r = (float) (1 - Math.pow(1 - r, 2));
        // Only the change since the previous offset is scrolled, so truncation does not build up:
        // distance 100 at r 0.5 eases to 75 in total.
        int delta = (int) (distance * r - offset);
        offset = (int) (distance * r);
        list.scrollByOffset(delta);
    }

    @Override
    public void stop() {
        super.stop();
    }
}
