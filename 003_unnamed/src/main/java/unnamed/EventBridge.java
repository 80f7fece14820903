package unnamed;

/**
 * <p>
 * Excel表格的控制桥梁，统一管理事件分发与缩放配置
 * </p>
 * 
 */
public abstract class EventBridge
{
    /**
     * Shared by every caller of getInstance.
     */
    protected static EventBridge instance;

    /**
     * Excel中的事件转发
     */
    protected EventRouter router = null;

    /**
     * Zoom相关的配置
     */
    protected ZoomConfig zoomConfig = null;

    /**
     * 创建实例
     */
    protected EventBridge()
    {
        // The config is created before the router, so it already exists when the router receives
        // this bridge.
        this.zoomConfig = new ZoomConfig();
        this.router = new EventRouter(this);
    }

    /**
     * getInstance:创建实例
     * @return EventBridge
     */
    public static EventBridge getInstance()
    {
        // Created on the first call and reused after that. The concrete type is always
        // EventDispatcher2, and there is no locking around the creation.
        if (null == instance)
        {
            instance = new EventDispatcher2();
        }
        return instance;
    }

    /**
     * <p>
     * 绑定回调函数
     * </p>
     * 
     * @param touchCallback
     * @param tagCallback
     * @param actionCallback
     */
    public abstract void bindCallbacks(EventCallbacks.TouchCallback touchCallback,
            EventCallbacks.EventTag tagCallback, EventCallbacks.ActionCallback actionCallback);

    /**
     * getZoomValues:获取Zoom相关的值<br>
     * @return ZoomValues
     */
    public abstract ZoomConfig.ZoomValues getZoomValues();

    /**
     * <p>
     * 刷新
     * </p>
     */
    public abstract void refresh();

    /**
     * getZoomConfig:获取缩放的配置
     * @return ZoomConfig
     */
    public final ZoomConfig getZoomConfig()
    {
        return this.zoomConfig;
    }

    /**
     * <p>
     * 事件传递
     * </p>
     * 
     * @param msId
     * @param minEv
     * @param maxEv
     * @param curEv
     * @param x
     * @param y
     */
    public abstract void dispatchEvent(int msId, int minEv, int maxEv,
            int curEv, int x, int y);

    /**
     * onFlingEvent:滑行事件回调
     * @param xVelocity
     * @param yVelocity
     */
    public abstract void onFlingEvent(int xVelocity, int yVelocity);

    /**
     * dispatchTouch:简单事件回调
     * @param mId
     * @param x
     * @param y
     * @param index
     */
    public abstract void dispatchTouch(int mId, int x, int y, int index);
}
