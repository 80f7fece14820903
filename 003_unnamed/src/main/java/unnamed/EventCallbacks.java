package unnamed;

/**
 * <p>
 * 事件回调接口定义类,包括触摸事件回调,动作回调,标签回调
 * </p>
 */
public interface EventCallbacks
{

    /**
     * <p>
     * 触摸事件回调接口
     * </p>
     * 
     */
    interface TouchCallback
    {

        /**
         * 双指缩放开始 <br>
         * 参数<br>
         * 
         * @param value 缩放数值
         * @param x x值
         * @param y y值
         */
        public void onPointerDown(int value, int x, int y);

        /**
         * 设置页面刷新
         */
        public void onRefresh();

        /**
         * 手指按下<br>
         * 参数<br>
         * 
         * @param x x值
         * @param y y值
         */
        public void onDrawStart(int x, int y);

        /**
         * 手指在表格上移动<br>
         * 参数<br>
         * 
         * @param x x值
         * @param y y值
         */
        public void onDrawMove(int x, int y);

        /**
         * 手指抬起<br>
         * 参数<br>
         * 
         * @param x
         * @param y
         */
        public void onDrawEnd(int x, int y);

        /**
         * 滑行<br>
         * 参数<br>
         * 
         * @param x
         * @param y
         */
        public void onScrollTo(int x, int y);

        /**
         * 双指缩放结束<br>
         * 参数<br>
         * 
         * @param value 缩放值
         */
        public void onZoomIn(int value);

        /**
         * 缩放调整<br>
         * 参数<br>
         * 
         * @param value 缩放值
         */
        public void onZoomStep(int value);

        /**
         * 缩放停顿<br>
         * 参数<br>
         * 
         * @param value 缩放值
         */
        public void onZoomOut(int value);
    }

    /**
     * <p>
     * 动作回调接口
     * </p>
     * 
     */
    interface ActionCallback
    {
        /**
         * <p>
         * 事件动作结束的回调接口
         * </p>
         * 
         */
        public void onActionDone();
    }

    /**
     * <p>
     * 标签回调接口
     * </p>
     * 
     */
    interface EventTag
    {

    }

}
