package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that reloads when pulled down from its top: a drag down that starts on the first row and
 * is released far enough asks the listener to refresh, if it allows one. The list adds no rows of
 * its own, so positions stay those of the adapter.
 */
public class PullToRefreshListView extends ListView {

    /** Told when a pull was released far enough. */
    public interface OnRefreshListener {
        void onRefresh();

        boolean canRefresh();
    }

    private OnRefreshListener refreshListener;
    private boolean pulling;
    private float pullStartY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pulling = refreshListener != null && getFirstVisiblePosition() == 0;
            pullStartY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a release past the threshold refreshes; a cancelled gesture never does.
            boolean refresh = pulling && event.getAction() == MotionEvent.ACTION_UP
                    && event.getY() - pullStartY > threshold() && refreshListener.canRefresh();
            pulling = false;
            if (refresh) {
                refreshListener.onRefresh();
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }
}
