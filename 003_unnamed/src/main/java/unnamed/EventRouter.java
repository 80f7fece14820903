package unnamed;

/**
 * Maps the numeric ids from the gesture handler to the bound callbacks. An event whose callback is
 * null is dropped.
 */
final class EventRouter
{
    private EventBridge owner = null;

    protected EventCallbacks.ActionCallback actionCallback = null;

    protected EventCallbacks.EventTag tagCallback = null;

    protected EventCallbacks.TouchCallback touchCallback = null;

    EventRouter(EventBridge bridge)
    {
        DebugAssert.checkNotNull("EvInterface 不可以为空", bridge);
        this.owner = bridge;
    }

    final void routeTouch(int msId, int x, int y)
    {
        // Ids 0 to 2 go to the touch callback as drag start, move and end; a move (1) carries the
        // scroll distances, which the views scroll by in onDrawEnd, and the touch up (2) ends the
        // drag in onDrawMove. Ids 3 and 6 both go to
        // the action callback. Long press (4) and any other id are dropped.
        switch (msId)
        {
            // 拖动开始
            case 0:
                if (null != touchCallback)
                {
                    touchCallback.onDrawStart(x, y);
                }
                break;

            // 拖动
            case 1:
                if (null != touchCallback)
                {
                    touchCallback.onDrawEnd(x, y);
                }
                break;

            // 拖动结束
            case 2:
                if (null != touchCallback)
                {
                    touchCallback.onDrawMove(x, y);
                }
                break;

            // 双击
            case 3:
                if (null != actionCallback)
                {
                    actionCallback.onActionDone();
                }
                break;

            // 单击
            case 6:
            {
                if (null != actionCallback)
                {
                    actionCallback.onActionDone();
                }
                break;
            }

            default:
                // 其他未响应的事件，都直接抛弃
                break;
        }
    }

    /**
     * notifyRefresh: 通知界面刷新重绘
     */
    public final void notifyRefresh()
    {
        // Unlike the other routes, this has no null check, so bindCallbacks must have set a touch
        // callback before a refresh.
        touchCallback.onRefresh();
    }

    final void setCallbacks(EventCallbacks.TouchCallback touchCallback, EventCallbacks.EventTag tagCallback,
            EventCallbacks.ActionCallback actionCallback)
    {
        DebugAssert.checkNotNull("EvInterface 接口不可以为空", owner);

        // Callbacks are replaced, not merged; passing null turns that route off.
        this.touchCallback = touchCallback;
        this.tagCallback = tagCallback;
        this.actionCallback = actionCallback;
    }

    /**
     * <p>
     * 用于Fling动作
     * </p>
     * 
     * @param nextScrollX
     * @param nextScrollY
     */
    public final void onFling(int nextScrollX, int nextScrollY)
    {
        if (null != touchCallback)
        {
            // Fling velocities arrive here unchanged and are passed on as scroll values.
            touchCallback.onScrollTo(nextScrollX, nextScrollY);
        }
    }

    public final void dispatchEvent(int msId, int minEv, int maxEv, int curEv,
            int x, int y)
    {
        // Only start (0) passes x and y. Step (1), end (2) and pause (3) pass just the level, and
        // minEv and maxEv are never forwarded.
        switch (msId)
        {
            // 缩放开始
            case 0:
            {
                if (null != touchCallback)
                {
                    touchCallback.onPointerDown(curEv, x, y);
                }
                break;
            }

            // 缩放中
            case 1:
            {
                if (null != touchCallback)
                {
                    touchCallback.onZoomStep(curEv);
                }
                break;
            }

            // 缩放结束
            case 2:
            {
                if (null != touchCallback)
                {
                    touchCallback.onZoomIn(curEv);
                }
                break;
            }

            // 缩放停顿
            case 3:
            {
                if (null != touchCallback)
                {
                    touchCallback.onZoomOut(curEv);
                }
                break;
            }

            default:
                break;
        }
    }
}
