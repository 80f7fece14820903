/*
 * Turns touch gestures into spreadsheet events. It tracks a mode across callbacks and sends drag,
 * tap and long-press ids through manager.dispatchTouch, pinch stages through
 * manager.dispatchEvent, and flings through manager.onFlingEvent. Most gestures are also offered
 * to registered listeners in order, and the first listener that consumes a gesture stops the loop.
 * The pinch zoom is the start zoom scaled by the current pointer spacing over the spacing when the
 * pinch began, clamped to the min and max in the current settings. Every pinch move restarts a 250
 * ms pause check, and ZoomHandler sends the pause event once moves stop.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩放手势处理。
 * <p>
 * mode：0 空闲，1 单指，2 双指缩放，3 滑行，4 缩放结束，5 双击，6 长压。<br>
 * dispatchTouch 事件：0 拖动开始，1 拖动，2 拖动结束，3 双击，4 长压，6 单击。<br>
 * dispatchEvent 事件：0 缩放开始，1 缩放中，2 缩放结束，3 缩放停顿。
 * </p>
 */
public final class ZoomGestureHandler extends DefaultGestureListener
{

    /**
	 * 手势事件监听列表
	 */
    protected List<GestureDispatcher.GestureListener> listeners = new ArrayList<GestureDispatcher.GestureListener>();
    /**
     * zoom的基准距离
     */
    protected float baseZoom = 0;

    /**
     * 双指缩放的原始zoom级别
     */
    protected int startZoom = 0;

    /**
     * zoom 计时器
     */
    private Stopwatch timer = Stopwatch.Factory
            .create();

    /**
     * Built with Handler's no-argument constructor, so it binds to the looper of the thread
     * constructing this object. The delayed checks and the pause message run on that thread.
     */
    private ZoomHandler handler = new ZoomHandler();

    /**
     * 缩放停顿检测任务
     */
    private Runnable longPressTask = new LongPressChecker();

	/**
	 * <p>
	 * 增加手势监听
	 * </p>
	 * 
	 * @param listener
	 */
    public final void addListener(GestureDispatcher.GestureListener listener)
    {
        // Listeners already present (by equals) are skipped, so each listener is called at most
        // once per callback.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public ZoomGestureHandler(Activity context, View view, PinchCallback canvas)
    {
        super(context, view, canvas);
        // baseZoom is replaced with the pointer spacing before any zoom is divided by it.
        baseZoom = 1;
        startZoom = 0;
    }

    /**
     * 两个手指按下
     */
    @Override
    public final boolean onPointerDown(MotionEvent event)
    {
        // Listeners are asked first. One that consumes the event returns early and the pinch does
        // not start.
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onPointerDown(event);
            if (consume)
            {
                return consume;
            }
        }

        // A pinch starts only from single-finger mode. It records the spacing and zoom that later
        // moves scale from, then sends zoom start (0) at the midpoint of the fingers.
        if (mode == 1)
        {
            baseZoom = pointerSpacing(event);
            startZoom = getCurrentSettings().zoom;
            mode = 2;
            PointF mid = midpoint(event);
            int x = (int) mid.x;
            int y = (int) mid.y;
            manager.dispatchEvent(0,
                    getCurrentSettings().minZoom,
                    getCurrentSettings().maxZoom, getCurrentSettings().zoom, x,
                    y);
            // 暂时不判断，默认拦截
            return true;
        }
        return false;
    }

    /**
     * 某个手指单个滑动的的事件处理
     */
    @Override
    public final boolean onPointerMove(MotionEvent event)
    {
        if (mode == 1)
        {
			/*
			 * 如果某个点被按住的同时，还有其他的点抬起，该判断让缩放开始消息可以触发
			 */
            baseZoom = pointerSpacing(event);
            startZoom = getCurrentSettings().zoom;
            mode = 2;
            PointF mid = midpoint(event);
            int x = (int) mid.x;
            int y = (int) mid.y;
            manager.dispatchEvent(0,
                    getCurrentSettings().minZoom,
                    getCurrentSettings().maxZoom, getCurrentSettings().zoom, x,
                    y);
            return true;
        } else if (mode == 2)
        {
            // Cancelling the pause check on each move and rescheduling it at the end keeps the
            // pause event from firing while the fingers still move.
            handler.stopTimer();

            float newBaseZoom = pointerSpacing(event);
            int curZoom = startZoom;
            // A spacing of 10 or less leaves the zoom unchanged, so the zoom is never scaled from
            // a near-zero spread.
            if (newBaseZoom > 10f)
            {
                // Example: startZoom 75, baseZoom 200 and a new spacing of 300 give 75 * 1.5 =
                // 112. A spacing of 500 gives 187, which is clamped to the max of 150.
                curZoom = (int) (startZoom * (newBaseZoom / baseZoom));

                // 修正缩放
                int min = getCurrentSettings().minZoom;
                int max = getCurrentSettings().maxZoom;
                if (curZoom < min)
                {
                    curZoom = min;
                } else if (curZoom > max)
                {
                    curZoom = max;
                }

                // Only a change is dispatched as zoom-in-progress (1). The new zoom is then stored
                // in the settings, while startZoom stays fixed, so scaling is always relative to
                // the start of the pinch.
                if (getCurrentSettings().zoom != curZoom)
                {
                    PointF mid = midpoint(event);
                    int x = (int) mid.x;
                    int y = (int) mid.y;
                    manager.dispatchEvent(1,
                            getCurrentSettings().minZoom,
                            getCurrentSettings().maxZoom, curZoom,
                            x, y);

                    getCurrentSettings().zoom = curZoom;
                }
            }
            handler.startTimer();
            return true;
        } else
        {
            // Outside a pinch, moves go to the listeners only.
            for (GestureDispatcher.GestureListener listener : listeners)
            {
                boolean result = listener.onPointerMove(event);
                if (result)
                {
                    return result;
                }
            }
            return false;
        }
    }

    /**
     * 手指抬起
     */
    @Override
    public final boolean onPointerUp(MotionEvent event)
    {
        // 统计缩放事件
        SpreadsheetTracker.trackEvent("et_zoom");

        for (GestureDispatcher.GestureListener listener : listeners)
        {

            boolean consume = listener.onPointerUp(event);
            if (consume)
            {
                return consume;
            }
        }

        // Only lifting a pointer while exactly two are down during a pinch ends it. The final zoom
        // is sent as zoom end (2) at the midpoint.
        if ((event.getPointerCount() == 2) && (mode == 2))
        {
            handler.stopTimer();
            baseZoom = 1;
            startZoom = getCurrentSettings().zoom;
            mode = 1;
            PointF mid = midpoint(event);
            int x = (int) mid.x;
            int y = (int) mid.y;
            manager.dispatchEvent(2,
                    getCurrentSettings().minZoom,
                    getCurrentSettings().maxZoom, getCurrentSettings().zoom, x,
                    y);
            // Mode 4 lets onTwoFingerScroll recognise the remaining finger and restart the drag
            // with a fresh start event.
            mode = 4;
            return true;
        }
        return false;
    }

    /**
     * 单个手指移动的事件处理
     */
    @Override
    public final boolean onSingleFingerMove(MotionEvent event)
    {
        float DownX = event.getX();
        float DownY = event.getY();
        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onSingleFingerMove(event);
            // The result records whether a listener consumed the event, and the loop stops at the
            // first one that does.
            result = result | consume;
            if (consume)
            {
                break;
            }
        }
        return result;
    }

    /**
     * 手指放下的事件处理
     */
    @Override
    public final boolean onDownGesture(final MotionEvent e)
    {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Every touch down enters single-finger mode and sends drag start (0) before any listener
        // runs, so a listener cannot suppress it.
        mode = 1;
        manager.dispatchTouch(0, x, y, 0);

        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onDownGesture(e);
            result = result | consume;
            if (consume)
            {
                break;
            }
        }
        return result;
    }

    /**
     * 手指/单个手指抬起的事件处理
     */
    @Override
    public final boolean onTouchUp(MotionEvent e)
    {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Drag end (2) is sent on every touch up, whatever the mode.
        manager.dispatchTouch(2, x, y, 0);

        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onTouchUp(e);
            result = result | consume;
            if (consume)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public final boolean onSingleTapUpGesture(final MotionEvent event)
    {
        // Only a tap in single-finger mode sends drag end and returns to idle mode 0.
        if (mode == 1)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();
            manager.dispatchTouch(2, x, y, 0);
            mode = 0;
        }

        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onSingleTapUpGesture(event);
            result = result | consume;
            if (consume)
            {
                break;
            }
        }
        return result;
    }

    /**
     * 长压的事件处理
     */
    @Override
    public final boolean onLongPressTimeout(MotionEvent e)
    {
        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onLongPressTimeout(e);
            result = result | consume;
            if (consume)
            {
                // Mode 6 is set only when a listener consumes the long-press timeout. Otherwise
                // the mode is unchanged.
                mode = 6;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean onLongPressGesture(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean result = false;
        // The long-press id (4) is sent before the listeners are asked and whatever they return.
        manager.dispatchTouch(4, x, y, 0);
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onLongPressGesture(event);
            result = result | consume;
            if (consume)
            {
                break;
            }
        }

        return result;
    }

    /**
     * 双击的事件处理
     */
    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Mode 5 and the double-tap id (3) are set before the listeners run. The method always
        // reports the tap as consumed.
        mode = 5;
        manager.dispatchTouch(3, x, y, 0);

        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onDoubleTap(event);
            if (consume)
            {
                break;
            }
        }

        // 统计编辑事件
        SpreadsheetTracker.trackEvent("et_editing");

        return true;
    }

    /**
     * 单击确认的事件处理
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The confirmed single tap is sent as id 6 before the listeners run.
        manager.dispatchTouch(6, x, y, 0);

        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onSingleTapConfirmed(event);
            result = result | consume;
            if (consume)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public final boolean onTwoFingerScroll(MotionEvent down, MotionEvent move,
                                           float distanceX, float distanceY)
    {

        // 如果双指按下，但是单指已放下，则模式定格为单指滑动
        // 当由双指事件，变为单指滑动时，需要重置一个down事件，否则相对位移不能重置
        if (mode == 4)
        {
            mode = 1;
            int x = (int) move.getX();
            int y = (int) move.getY();
            manager.dispatchTouch(0, x, y, 0);
        } else if (mode == 2)
        {
            // While pinching, scrolls are consumed and ignored, so a drag is not mixed into the
            // zoom.
            return true;
        }
        boolean result = false;
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onTwoFingerScroll(down, move, distanceX,
                    distanceY);
            result = result | consume;
            if (consume)
            {
                break;
            }
        }
        if (!result)
        {
            // When no listener consumed the scroll, the distances, truncated to int, go out as
            // drag id 1 in the coordinate slots. The method returns true either way.
            manager.dispatchTouch(1, (int) distanceX,
                    (int) distanceY, 0);
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                 float velocityY)
    {
        // Mode 3 is set even if a listener consumes the fling, and false is returned on both
        // paths.
        mode = 3;
        int xVelocity = (int) velocityX;
        int yVelocity = (int) velocityY;
        boolean result = false;

        // to dispatch fling event
        for (GestureDispatcher.GestureListener listener : listeners)
        {
            boolean consume = listener.onFling(e1, e2, velocityX, velocityY);
            result = result | consume;
            if (consume)
            {
                return false;
            }
        }

        // Reached only when no listener consumed the fling. Velocities are truncated to int.
        manager.onFlingEvent(xVelocity, yVelocity);
        return false;
    }

    private final class ZoomHandler extends Handler
    {
        public final void startTimer()
        {
            // Restarts the elapsed-time measurement and schedules the first pause check 250 ms
            // later.
            timer.start();
            // 250毫秒后检查缩放是否停顿
            postDelayed(longPressTask, 250L);
        }

        public final void stopTimer()
        {
            // 终止定时器执行
            removeCallbacks(longPressTask);
            // Removing pending checks first ensures an old check cannot send a pause event for a
            // pinch that is still moving.
            timer.cancel();
        }

        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Message 1 from LongPressChecker becomes the zoom pause event (3), carrying
                    // the current zoom and position 0,0.
                    manager.dispatchEvent(3,
                            getCurrentSettings().minZoom,
                            getCurrentSettings().maxZoom,
                            getCurrentSettings().zoom, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 缩放停顿检测，缩放停止超过250毫秒后发送消息
     */
    private final class LongPressChecker implements Runnable
    {
        public final void run()
        {
            synchronized (timer)
            {
                // Elapsed time runs from the last startTimer, so each move resets it. Until it
                // exceeds 250 ms, the check posts itself again every 250 ms, unless stopTimer
                // removes it.
                if (timer.elapsedMillis() > 250L)
                {
                    handler.sendEmptyMessage(1);
                    // 发送后即停止定时器
                    timer.cancel();
                } else
                {
                    handler.postDelayed(this, 250L);
                }
            }
        }
    }

}
